/*
 * Feeds InstitutionType entries to a spinner using the contacts_item_layout_for_spinner row. The
 * closed view and the open-list rows show the same Bengali name with no label and differ only in
 * the dropdown icon, which is visible when closed and hidden in the list. Every method reads
 * types, the list also passed to ArrayAdapter.
 */
package com.brinetor.mydss.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brinetor.mydss.R;
import com.brinetor.mydss.model.InstitutionType;

import java.util.ArrayList;

public class InstitutionTypeSelectorAdapter extends ArrayAdapter<InstitutionType> {
    ArrayList<InstitutionType> types = null;

    public InstitutionTypeSelectorAdapter(Context context, ArrayList<InstitutionType> list) {
        // The -1 resource is never used, since both view methods inflate their own layout.
        super(context, -1, list);
        this.types = list;
        // Makes ArrayAdapter's add, insert, remove and clear notify observers without an explicit
        // call.
        setNotifyOnChange(true);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Nullable
    @Override
    public InstitutionType getItem(int position) {
        return types.get(position);
    }

    /**
     * convertView is ignored, so each call inflates a new row; positions beyond types.size() throw
     * IndexOutOfBoundsException.
     */
    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.contacts_item_layout_for_spinner, parent, false);

        ((TextView) view.findViewById(R.id.textView)).setText(types.get(position).getName_bn());

        (view.findViewById(R.id.dropdown_icon)).setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.contacts_item_layout_for_spinner, parent, false);

        ((TextView) view.findViewById(R.id.textView)).setText(types.get(position).getName_bn());
        (view.findViewById(R.id.dropdown_icon)).setVisibility(View.GONE);
        return view;
    }
}
