package com.brinetor.mydss.fragments;

import android.support.v7.widget.RecyclerView;

import com.brinetor.mydss.R;
import com.brinetor.mydss.adapters.AboutTextsAdapter;

/**
 * The first screen: the department's about texts. MainActivity leaves the app on back from here.
 */
public class AboutFragment extends TextsFragment {

    public static AboutFragment newInstance(String title) {
        return withTitle(new AboutFragment(), title);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new AboutTextsAdapter(getActivity(), getResources().getStringArray(R.array.about_texts));
    }
}
