package com.brinetor.mydss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinetor.mydss.R;
import com.brinetor.mydss.interfaces.OnFragmentInteractionListener;

/**
 * The shape of the drawer's text screens: the title travels in the arguments and is reported to
 * the host in onAttach, and the screen is one list filled by the adapter that the subclass gives.
 */
public abstract class TextsFragment extends Fragment {

    static final String ARG_TITLE = "title";

    private OnFragmentInteractionListener mListener;

    /**
     * Puts the title in the arguments, where onAttach reads it.
     */
    static <T extends TextsFragment> T withTitle(T fragment, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    protected abstract RecyclerView.Adapter createAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView textsView = (RecyclerView) inflater.inflate(R.layout.fragment_texts, container, false);
        textsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        textsView.setAdapter(createAdapter());
        return textsView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        mListener.onFragmentInteraction(getClass().getSimpleName(), getArguments().getString(ARG_TITLE));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
