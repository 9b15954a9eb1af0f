package com.brinetor.mydss.fragments;

import android.support.v7.widget.RecyclerView;

import com.brinetor.mydss.R;
import com.brinetor.mydss.adapters.ServicesTextsAdapter;

/**
 * The services, one header each; a tap on a header opens or closes its body.
 */
public class ServicesFragment extends TextsFragment {

    public static ServicesFragment newInstance(String title) {
        return withTitle(new ServicesFragment(), title);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new ServicesTextsAdapter(getActivity(), getResources().getStringArray(R.array.services_headers),
                getResources().getStringArray(R.array.services_bodies));
    }
}
