/*
 * Shows institution contacts filtered by a single institution-type spinner. onResume binds the
 * views, then either rebinds the cached type adapter or starts a DbAsyncTask with identifier 7.
 * Choosing a real type starts a task with identifier 8 for that type's contacts, and the
 * DatabaseCallListener callbacks branch on those two identifiers. The type list starts with a "-1"
 * prompt row; selecting that row clears the contact list instead of querying.
 */
package com.brinetor.mydss.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.brinetor.mydss.R;
import com.brinetor.mydss.adapters.ContactsViewAdapter;
import com.brinetor.mydss.adapters.InstitutionTypeSelectorAdapter;
import com.brinetor.mydss.database.DatabaseCallListener;
import com.brinetor.mydss.database.DbAsyncTask;
import com.brinetor.mydss.interfaces.OnFragmentInteractionListener;
import com.brinetor.mydss.model.ContactItem;
import com.brinetor.mydss.model.InstitutionType;

import java.util.ArrayList;

public class InstitutionsFragment extends Fragment implements DatabaseCallListener, AdapterView.OnItemSelectedListener {

    private static final String ARG_TITLE = "title";

    /**
     * Only the latest task is kept; each new type choice overwrites this reference.
     */
    DbAsyncTask dbAsyncTask = null;
    ArrayList<ContactItem> contactItems = null;
    /**
     * Cached across resumes. Once loaded, index 0 is the "-1" prompt and the real institution
     * types follow it.
     */
    ArrayList<InstitutionType> types = null;
    ContactsViewAdapter contactsViewAdapter = null;
    InstitutionTypeSelectorAdapter typeSelectorAdapter = null;
    Spinner type_selector;
    RecyclerView contactsView;

    private String mTitle;

    private OnFragmentInteractionListener mListener;

    public InstitutionsFragment() {
        // Required empty public constructor
    }

    /**
     * The title travels in the argument bundle, where onAttach reads it back to report to the
     * host.
     */
    public static InstitutionsFragment newInstance(String title) {
        InstitutionsFragment fragment = new InstitutionsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_institutions, container, false);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Views are bound in onResume, so the callbacks below depend on it having run first.
        type_selector = (Spinner) getView().findViewById(R.id.type_selector);
        type_selector.setOnItemSelectedListener(this);
        contactsView = (RecyclerView) getView().findViewById(R.id.contactsView);
        contactsView.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        contactsView.setLayoutManager(linearLayoutManager);
        contactsView.setNestedScrollingEnabled(false);

        // A loaded type list is rebound without a query; otherwise identifier 7 requests the
        // types.
        if(types!=null && types.size()!=0){
            type_selector.setAdapter(typeSelectorAdapter);
        }else {
            // 7: load institution types
            dbAsyncTask = new DbAsyncTask(getActivity(), this, 7);
            dbAsyncTask.execute();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host implementing OnFragmentInteractionListener is accepted; any other context
        // makes attaching throw.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        mListener.onFragmentInteraction(InstitutionsFragment.class.getSimpleName(), getArguments().getString(ARG_TITLE));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void beforeCallingDb(int identifier) {
        // Only a contact load clears the list beforehand; the type query leaves the views alone.
        if(identifier == 8){
            contactsView.setAdapter(null);
        }
    }

    @Override
    public void afterReturnedFromDbcall(int identifier, Object data) {
        // Each branch needs non-null data; a null result changes nothing. Exceptions from the
        // unchecked casts are caught and ignored.
        if(identifier == 7 && data!=null){
            try{
                types = new ArrayList<>();
                // The prompt row sits at position 0. A Spinner reports that position once it gets
                // an adapter, and because its id is "-1" that report starts no contact query.
                types.add(new InstitutionType("-1","প্রতিষ্ঠানের ধরণ নির্বাচন করুন","প্রতিষ্ঠানের ধরণ নির্বাচন করুন"));
                types.addAll((ArrayList<InstitutionType>)data);
                typeSelectorAdapter = new InstitutionTypeSelectorAdapter(getActivity(), types);
                type_selector.setAdapter(typeSelectorAdapter);
                // The snackbar asks the user to pick a type once the list is ready.
                Snackbar.make(getActivity().getWindow().getDecorView(), "প্রতিষ্ঠানের ধরণ নির্বাচন করুন", Snackbar.LENGTH_LONG).show();
            }catch (Exception e){
            }
        }else if(identifier == 8 && data!=null){
            try{
                // Contacts have no prompt row. A fresh list and adapter replace the previous ones
                // on each load.
                contactItems = new ArrayList<>();
                contactItems.addAll((ArrayList<ContactItem>)data);
                contactsViewAdapter = new ContactsViewAdapter(getActivity(), contactItems);
                contactsView.setAdapter(contactsViewAdapter);
            }catch (Exception e){}
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Example: position 3 reads types.get(3), the third real type after the prompt, and
        // queries its contacts with identifier 8.
        if(adapterView.getId() == R.id.type_selector){
            if(!types.get(position).getId().equals("-1")){
                // 8: load contacts of the selected institution type
                dbAsyncTask = new DbAsyncTask(getActivity(), this, 8);
                dbAsyncTask.execute(types.get(position).getId());
            }else {
                // Going back to the prompt row empties the contact list without querying.
                contactsView.setAdapter(null);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
