package com.brinetor.mydss.fragments;

import android.support.v7.widget.RecyclerView;

import com.brinetor.mydss.R;
import com.brinetor.mydss.adapters.ServicesTextsAdapter;

/**
 * The e-services, one header each; a tap on a header opens or closes its body.
 */
public class EservicesFragment extends TextsFragment {

    public static EservicesFragment newInstance(String title) {
        return withTitle(new EservicesFragment(), title);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new ServicesTextsAdapter(getActivity(), getResources().getStringArray(R.array.eservices_headers),
                getResources().getStringArray(R.array.eservices_bodies));
    }
}
