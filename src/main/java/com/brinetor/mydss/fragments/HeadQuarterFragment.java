/*
 * Shows headquarters contacts through a section spinner, a sub-section spinner and a contact list.
 * onResume binds the views, then either rebinds the cached section adapter or starts a DbAsyncTask
 * with identifier 3. The DatabaseCallListener callbacks branch on identifiers 3, 4 and 5: the
 * section list, the chosen section's sub-sections, and the chosen sub-section's contacts. Unlike
 * the district and institution screens, these lists carry no "-1" prompt row. So every selection
 * starts a query for the next level, including the one a Spinner reports when it first receives an
 * adapter.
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
import android.widget.AdapterView;
import android.widget.Spinner;

import com.brinetor.mydss.R;
import com.brinetor.mydss.adapters.ContactsViewAdapter;
import com.brinetor.mydss.adapters.SectionSelectorAdapter;
import com.brinetor.mydss.adapters.SubSectionSelectorAdapter;
import com.brinetor.mydss.database.DatabaseCallListener;
import com.brinetor.mydss.database.DbAsyncTask;
import com.brinetor.mydss.interfaces.OnFragmentInteractionListener;
import com.brinetor.mydss.model.ContactItem;
import com.brinetor.mydss.model.Section;
import com.brinetor.mydss.model.SubSection;

import java.util.ArrayList;

public class HeadQuarterFragment extends Fragment implements DatabaseCallListener, AdapterView.OnItemSelectedListener {

    private static final String ARG_TITLE = "title";

    /**
     * Only the latest task is referenced; each selection replaces it.
     */
    DbAsyncTask dbAsyncTask = null;
    ArrayList<ContactItem> contactItems = null;
    /**
     * Cached across resumes. It stays null until identifier 3 returns; if it is still null or
     * empty on resume, the sections are queried again.
     */
    ArrayList<Section> sections = null;
    ArrayList<SubSection> subSections = null;
    ContactsViewAdapter contactsViewAdapter = null;
    SectionSelectorAdapter sectionSelectorAdapter = null;
    SubSectionSelectorAdapter subSectionSelectorAdapter = null;
    Spinner section_selector;
    Spinner sub_section_selector;
    RecyclerView contactsView;

    private String mTitle;

    private OnFragmentInteractionListener mListener;

    public HeadQuarterFragment() {
        // Required empty public constructor
    }

    /**
     * The title is kept in the argument bundle so it survives re-creation; onAttach reads it back
     * from there.
     */
    public static HeadQuarterFragment newInstance(String title) {
        HeadQuarterFragment fragment = new HeadQuarterFragment();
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
        View view = inflater.inflate(R.layout.fragment_head_quarter, container, false);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The views are bound on every resume, and the callbacks below expect these fields to be
        // set before they run.
        section_selector = (Spinner) getView().findViewById(R.id.section_selector);
        section_selector.setOnItemSelectedListener(this);
        sub_section_selector = (Spinner) getView().findViewById(R.id.sub_section_selector);
        sub_section_selector.setOnItemSelectedListener(this);
        contactsView = (RecyclerView) getView().findViewById(R.id.contactsView);
        contactsView.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        contactsView.setLayoutManager(linearLayoutManager);
        contactsView.setNestedScrollingEnabled(false);

        // A non-empty cache is rebound directly and no query is made; otherwise identifier 3
        // requests the section list.
        if(sections!=null && sections.size()!=0){
            section_selector.setAdapter(sectionSelectorAdapter);
        }else {
            // 3: load sections
            dbAsyncTask = new DbAsyncTask(getActivity(), this, 3);
            dbAsyncTask.execute();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement OnFragmentInteractionListener throws.
        // Otherwise the host receives this class's simple name and the title argument.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        mListener.onFragmentInteraction(HeadQuarterFragment.class.getSimpleName(), getArguments().getString(ARG_TITLE));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // With no prompt row, position indexes real entries directly: position 0 is the first
        // section. Example: once sections load, the Spinner reports position 0, which queries that
        // section's sub-sections with identifier 4. Their adapter then reports its own position 0,
        // which queries contacts with identifier 5.
        if(adapterView.getId() == R.id.section_selector){
            // 4: load sub-sections of the selected section
            dbAsyncTask = new DbAsyncTask(getActivity(), this, 4);
            // Any section choice, including the first automatic one, starts a sub-section query.
            dbAsyncTask.execute(sections.get(position).getId());
        }else if(adapterView.getId() == R.id.sub_section_selector){
            // 5: load contacts of the selected sub-section
            dbAsyncTask = new DbAsyncTask(getActivity(), this, 5);
            dbAsyncTask.execute(subSections.get(position).getId());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void beforeCallingDb(int identifier) {
        // A new section makes both the sub-section spinner and the list stale; a new sub-section
        // makes only the list stale.
        if(identifier == 4){
            sub_section_selector.setAdapter(null);
            contactsView.setAdapter(null);
        }else if(identifier == 5){
            contactsView.setAdapter(null);
        }
    }

    @Override
    public void afterReturnedFromDbcall(int identifier, Object data) {
        // Null data leaves the current views as they are. Exceptions from the unchecked casts are
        // caught and ignored, so a failed load shows nothing new.
        if(identifier == 3 && data!=null){
            try{
                sections = new ArrayList<>();
                // Sections are stored as returned, with nothing prepended, which is why positions
                // map one-to-one onto rows.
                sections.addAll((ArrayList<Section>)data);
                sectionSelectorAdapter = new SectionSelectorAdapter(getActivity(), sections);
                section_selector.setAdapter(sectionSelectorAdapter);
            }catch (Exception e){
            }
        }else if(identifier == 4 && data!=null){
            try{
                subSections = new ArrayList<>();
                subSections.addAll((ArrayList<SubSection>)data);
                subSectionSelectorAdapter = new SubSectionSelectorAdapter(getActivity(), subSections);
                // Setting this adapter makes the spinner report its first sub-section as selected,
                // which requests that sub-section's contacts.
                sub_section_selector.setAdapter(subSectionSelectorAdapter);
            }catch (Exception e){
            }
        }else if(identifier == 5 && data!=null){
            try{
                // Each contact load builds a fresh list and adapter, replacing the previous ones.
                contactItems = new ArrayList<>();
                contactItems.addAll((ArrayList<ContactItem>)data);
                contactsViewAdapter = new ContactsViewAdapter(getActivity(), contactItems);
                contactsView.setAdapter(contactsViewAdapter);
            }catch (Exception e){}
        }
    }
}
