/*
 * Fills the TextsFragment list with the innovation_texts string array through AboutTextsAdapter.
 */
package com.brinetor.mydss.fragments;

import android.support.v7.widget.RecyclerView;

import com.brinetor.mydss.R;
import com.brinetor.mydss.adapters.AboutTextsAdapter;

/**
 * The innovation texts.
 */
public class InnovationFragment extends TextsFragment {

    public static InnovationFragment newInstance(String title) {
        // The title passed here is what TextsFragment.onAttach later reports to the host activity.
        return withTitle(new InnovationFragment(), title);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new AboutTextsAdapter(getActivity(), getResources().getStringArray(R.array.innovation_texts));
    }
}
