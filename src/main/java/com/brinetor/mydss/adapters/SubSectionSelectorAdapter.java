/*
 * Feeds SubSection entries to a spinner. The closed view prefixes the Bengali name with a fixed
 * label and keeps the dropdown icon visible; each open-list row shows the bare name with the icon
 * hidden. subSections, the list also given to ArrayAdapter, supplies the count, the items and both
 * views.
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
import com.brinetor.mydss.model.SubSection;

import java.util.ArrayList;

public class SubSectionSelectorAdapter extends ArrayAdapter<SubSection> {

    ArrayList<SubSection> subSections = null;

    public SubSectionSelectorAdapter(Context context, ArrayList<SubSection> list) {
        // The -1 resource is never inflated, since getView and getDropDownView inflate
        // spinner_item themselves.
        super(context, -1, list);
        this.subSections = list;
        // ArrayAdapter's add, insert, remove and clear then refresh the attached spinner on their
        // own.
        setNotifyOnChange(true);
    }

    @Override
    public int getCount() {
        return subSections.size();
    }

    @Nullable
    @Override
    public SubSection getItem(int position) {
        return subSections.get(position);
    }

    /**
     * A new view is inflated for every call, and convertView is discarded. A position outside the
     * list makes subSections.get throw IndexOutOfBoundsException.
     */
    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.spinner_item, parent, false);

        ((TextView) view.findViewById(R.id.textView)).setText("শাখা: " + subSections.get(position).getName_bn());

        (view.findViewById(R.id.dropdown_icon)).setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.spinner_item, parent, false);

        ((TextView) view.findViewById(R.id.textView)).setText(subSections.get(position).getName_bn());
        (view.findViewById(R.id.dropdown_icon)).setVisibility(View.GONE);
        return view;
    }
}
