/*
 * Shows the about_app_texts string array through AboutTextsAdapter in the single list that
 * TextsFragment builds.
 */
package com.brinetor.mydss.fragments;

import android.support.v7.widget.RecyclerView;

import com.brinetor.mydss.R;
import com.brinetor.mydss.adapters.AboutTextsAdapter;

/**
 * About the app.
 */
public class AboutAppFragment extends TextsFragment {

    public static AboutAppFragment newInstance(String title) {
        // withTitle puts the title in the arguments, and TextsFragment.onAttach reports it to the
        // host.
        return withTitle(new AboutAppFragment(), title);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new AboutTextsAdapter(getActivity(), getResources().getStringArray(R.array.about_app_texts));
    }
}
