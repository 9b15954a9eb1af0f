/*
 * Fills the TextsFragment list with the child_help_texts string array through AboutTextsAdapter,
 * the adapter the about screens also use.
 */
package com.brinetor.mydss.fragments;

import android.support.v7.widget.RecyclerView;

import com.brinetor.mydss.R;
import com.brinetor.mydss.adapters.AboutTextsAdapter;

/**
 * The child help line texts.
 */
public class ChildHelpLineFragment extends TextsFragment {

    public static ChildHelpLineFragment newInstance(String title) {
        return withTitle(new ChildHelpLineFragment(), title);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // TextsFragment calls this from onCreateView, which runs after onAttach, so getActivity()
        // and getResources() are ready.
        return new AboutTextsAdapter(getActivity(), getResources().getStringArray(R.array.child_help_texts));
    }
}
