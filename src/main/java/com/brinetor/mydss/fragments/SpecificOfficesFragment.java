/*
 * Lists the contacts of one office. onResume passes the office name from the arguments to a
 * DbAsyncTask with identifier 10, and afterReturnedFromDbcall copies the returned list into
 * contactItems and binds a ContactsViewAdapter to the RecyclerView. Once contacts are loaded, a
 * later onResume on the same instance only rebinds the kept adapter; with none loaded it queries
 * again. The title is reported to the host activity in onAttach, as the other screens do.
 */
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
import com.brinetor.mydss.adapters.ContactsViewAdapter;
import com.brinetor.mydss.database.DatabaseCallListener;
import com.brinetor.mydss.database.DbAsyncTask;
import com.brinetor.mydss.interfaces.OnFragmentInteractionListener;
import com.brinetor.mydss.model.ContactItem;

import java.util.ArrayList;

/**
 * The contacts of one office, opened from its marker on the map. MainActivity shows it on the
 * back stack, so back returns to the map.
 */
public class SpecificOfficesFragment extends Fragment implements DatabaseCallListener {

    /**
     * newInstance writes both keys; onAttach reads the title and onResume the office name.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_OFFICE_NAME = "office_name";

    DbAsyncTask dbAsyncTask = null;
    /**
     * Kept on the instance, so after a return from the back stack the loaded contacts are reused
     * without a query.
     */
    ArrayList<ContactItem> contactItems = null;
    ContactsViewAdapter contactsViewAdapter = null;
    /**
     * Looked up again on every onResume because the view can be rebuilt; the callback binds to the
     * last one found.
     */
    RecyclerView contactsView;

    private OnFragmentInteractionListener mListener;

    public SpecificOfficesFragment() {
        // Required empty public constructor
    }

    /**
     * onAttach reads the title and onResume the office name from these arguments, so create
     * instances here.
     */
    public static SpecificOfficesFragment newInstance(String title, String officeName) {
        SpecificOfficesFragment fragment = new SpecificOfficesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_OFFICE_NAME, officeName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_specific_offices, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has returned the view by the time onResume runs, so getView() is set here.
        contactsView = (RecyclerView) getView().findViewById(R.id.contactsView);
        contactsView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // An empty result counts as not loaded, so an office with no contacts is queried again on
        // every resume.
        if (contactItems != null && contactItems.size() != 0) {
            contactsView.setAdapter(contactsViewAdapter);
        } else {
            // 10: load the contacts of the office
            dbAsyncTask = new DbAsyncTask(getActivity(), this, 10);
            // The office name is the only query argument; the task answers through this fragment's
            // DatabaseCallListener methods.
            dbAsyncTask.execute(getArguments().getString(ARG_OFFICE_NAME));
        }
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
        mListener.onFragmentInteraction(SpecificOfficesFragment.class.getSimpleName(), getArguments().getString(ARG_TITLE));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void beforeCallingDb(int identifier) {
    }

    @Override
    public void afterReturnedFromDbcall(int identifier, Object data) {
        // A null result or another identifier leaves the list, the adapter and the view unchanged.
        if (identifier == 10 && data != null) {
            contactItems = new ArrayList<>();
            // The result is copied into a new list that this fragment owns; the cast expects the
            // task to return an ArrayList of ContactItem for identifier 10.
            contactItems.addAll((ArrayList<ContactItem>) data);
            contactsViewAdapter = new ContactsViewAdapter(getActivity(), contactItems);
            // contactsView is the one onResume found, and onResume started the task, so it is set
            // before this runs.
            contactsView.setAdapter(contactsViewAdapter);
        }
    }
}
