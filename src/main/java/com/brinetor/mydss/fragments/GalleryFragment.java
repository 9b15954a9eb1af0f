/*
 * Shows a fixed gallery layout and, on attach, reports its class name and title to the host
 * activity. The title travels in the arguments Bundle that newInstance sets, which Android
 * restores when the fragment is recreated. The listener reference is held only between onAttach
 * and onDetach.
 */
package com.brinetor.mydss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinetor.mydss.R;
import com.brinetor.mydss.interfaces.OnFragmentInteractionListener;

/**
 * The photo gallery; its photos are part of the layout.
 */
public class GalleryFragment extends Fragment {

    /**
     * newInstance and onAttach share this key; if the two drift apart, onAttach reports a null
     * title.
     */
    private static final String ARG_TITLE = "title";

    private OnFragmentInteractionListener mListener;

    public GalleryFragment() {
        // Required empty public constructor
    }

    /**
     * onAttach reads the title from these arguments, so create instances here.
     */
    public static GalleryFragment newInstance(String title) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that is not the listener fails here, before the report below is attempted.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // getArguments() is null for a fragment built with the bare constructor, so this line
        // relies on newInstance having made the instance.
        mListener.onFragmentInteraction(GalleryFragment.class.getSimpleName(), getArguments().getString(ARG_TITLE));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the activity.
        mListener = null;
    }
}
