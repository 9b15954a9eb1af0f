/*
 * Shows district-office contacts through a two-level choice: a division spinner, then a district
 * spinner, then a contact list. onResume binds the views, then either rebinds the cached division
 * adapter or starts a DbAsyncTask with identifier 0. The DatabaseCallListener callbacks branch on
 * the identifier given to each task: 0 loads divisions, 1 loads the chosen division's districts
 * and 6 loads the chosen district's contacts. Each selector list starts with a prompt row whose id
 * is "-1". onItemSelected treats that row as no choice and clears the views below it instead of
 * querying.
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
import com.brinetor.mydss.adapters.DistrictSelectorAdapter;
import com.brinetor.mydss.adapters.DivisionSelectorAdapter;
import com.brinetor.mydss.database.DatabaseCallListener;
import com.brinetor.mydss.database.DbAsyncTask;
import com.brinetor.mydss.interfaces.OnFragmentInteractionListener;
import com.brinetor.mydss.model.ContactItem;
import com.brinetor.mydss.model.District;
import com.brinetor.mydss.model.Division;

import java.util.ArrayList;

public class DistrictOfficesFragment extends Fragment implements DatabaseCallListener, AdapterView.OnItemSelectedListener {

    private static final String ARG_TITLE = "title";

    /**
     * Only the latest task is kept; each new selection overwrites this reference without touching
     * the earlier task.
     */
    DbAsyncTask dbAsyncTask = null;
    ArrayList<ContactItem> contactItems = null;
    /**
     * Cached across resumes. Once loaded, index 0 is the "-1" prompt row and the real divisions
     * follow it.
     */
    ArrayList<Division> divisions = null;
    ArrayList<District> districts = null;
    ContactsViewAdapter contactsViewAdapter = null;
    DivisionSelectorAdapter divisionSelectorAdapter = null;
    DistrictSelectorAdapter districtSelectorAdapter = null;
    Spinner division_selector;
    Spinner district_selector;
    RecyclerView contactsView;

    private String mTitle;

    private OnFragmentInteractionListener mListener;

    public DistrictOfficesFragment() {
        // Required empty public constructor
    }

    /**
     * The title goes into the argument bundle so it survives fragment re-creation; onAttach reads
     * it back from there to report to the host activity.
     */
    public static DistrictOfficesFragment newInstance(String title) {
        DistrictOfficesFragment fragment = new DistrictOfficesFragment();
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
        View view = inflater.inflate(R.layout.fragment_district_offices, container, false);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Views are looked up here rather than in onCreateView, so the selection and database
        // callbacks below rely on onResume having already run.
        division_selector = (Spinner) getView().findViewById(R.id.division_selector);
        division_selector.setOnItemSelectedListener(this);
        district_selector = (Spinner) getView().findViewById(R.id.district_selector);
        district_selector.setOnItemSelectedListener(this);
        contactsView = (RecyclerView) getView().findViewById(R.id.contactsView);
        contactsView.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        contactsView.setLayoutManager(linearLayoutManager);
        contactsView.setNestedScrollingEnabled(false);

        // A non-empty cached list means divisions were loaded before, so the adapter is rebound
        // without another query; otherwise identifier 0 requests them.
        if(divisions!=null && divisions.size()!=0){
            division_selector.setAdapter(divisionSelectorAdapter);
        }else {
            // 0: load divisions
            dbAsyncTask = new DbAsyncTask(getActivity(), this, 0);
            dbAsyncTask.execute();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; any other context makes
        // attaching throw. On success the fragment reports its class name and title to the host.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        mListener.onFragmentInteraction(DistrictOfficesFragment.class.getSimpleName(), getArguments().getString(ARG_TITLE));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference on detach stops the fragment from calling into an activity it no
        // longer belongs to.
        mListener = null;
    }

    @Override
    public void beforeCallingDb(int identifier) {
        // Choosing a new division clears the district selector, so a district from the previous
        // division cannot stay selectable while its replacement loads; the old contacts go too.
        if(identifier == 1){
            district_selector.setAdapter(null);
            contactsView.setAdapter(null);
        }else if(identifier == 6){
            // A district change only makes the contact list stale, so the district selector keeps
            // its entries.
            contactsView.setAdapter(null);
        }
    }

    @Override
    public void afterReturnedFromDbcall(int identifier, Object data) {
        // Each branch needs non-null data; a null result leaves the current selectors and list
        // unchanged. Exceptions from the unchecked casts are caught and ignored.
        if(identifier == 0 && data!=null){
            try{
                divisions = new ArrayList<>();
                // The prompt comes first because a Spinner reports position 0 as selected once it
                // gets an adapter. Position 0 maps to id "-1", so that first report starts no
                // district query.
                divisions.add(new Division("-1","বিভাগ নির্বাচন করুন","বিভাগ নির্বাচন করুন"));
                divisions.addAll((ArrayList<Division>)data);
                divisionSelectorAdapter = new DivisionSelectorAdapter(getActivity(), divisions);
                division_selector.setAdapter(divisionSelectorAdapter);
                Snackbar.make(getActivity().getWindow().getDecorView(), "বিভাগ নির্বাচন করুন", Snackbar.LENGTH_LONG).show();
            }catch (Exception e){
            }
        }else if(identifier == 1 && data!=null){
            try{
                districts = new ArrayList<>();
                // Same shape as the division list: a "-1" prompt row at position 0, followed by
                // the districts of the chosen division.
                districts.add(new District("-1","জেলা নির্বাচন করুন","জেলা নির্বাচন করুন","-1"));
                districts.addAll((ArrayList<District>)data);
                districtSelectorAdapter = new DistrictSelectorAdapter(getActivity(), districts);
                district_selector.setAdapter(districtSelectorAdapter);
                Snackbar.make(getActivity().getWindow().getDecorView(), "জেলা নির্বাচন করুন", Snackbar.LENGTH_LONG).show();
            }catch (Exception e){
            }
        }else if(identifier == 6 && data!=null){
            try{
                // Contacts get no prompt row. Each load builds a fresh list and adapter that
                // replace the previous ones.
                contactItems = new ArrayList<>();
                contactItems.addAll((ArrayList<ContactItem>)data);
                contactsViewAdapter = new ContactsViewAdapter(getActivity(), contactItems);
                contactsView.setAdapter(contactsViewAdapter);
            }catch (Exception e){}
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Both spinners share this listener, so the view id decides which level changed. Example:
        // position 2 in the division spinner reads divisions.get(2), the second real division
        // after the prompt, and queries its districts with identifier 1.
        if(adapterView.getId() == R.id.division_selector){
            if(!divisions.get(position).getId().equals("-1")){
                // 1: load districts of the selected division
                dbAsyncTask = new DbAsyncTask(getActivity(), this, 1);
                dbAsyncTask.execute(divisions.get(position).getId());
            }else {
                // Going back to the prompt row clears both levels below it without a query.
                district_selector.setAdapter(null);
                contactsView.setAdapter(null);
            }
        }else if(adapterView.getId() == R.id.district_selector){
            if(!districts.get(position).getId().equals("-1")){
                // 6: load contacts of the selected district
                dbAsyncTask = new DbAsyncTask(getActivity(), this, 6);
                dbAsyncTask.execute(districts.get(position).getId());
            }else {
                // Going back to the district prompt clears only the contact list.
                contactsView.setAdapter(null);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
