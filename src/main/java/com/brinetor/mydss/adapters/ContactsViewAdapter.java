/*
 * Lists contact entries as rows with a name and address plus mobile, landline and email fields,
 * each shown only when the entry has a non-empty value. Rows with a mobile number get call and SMS
 * buttons, and rows with an email get an email button. Each button carries its number or address
 * in its view tag and has the adapter itself as its click listener. onClick reads the clicked
 * button's id and tag and starts a dialer, messaging or email intent through the stored context.
 */
package com.brinetor.mydss.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetor.mydss.R;
import com.brinetor.mydss.model.ContactItem;

import java.util.ArrayList;
import java.util.List;

public class ContactsViewAdapter extends RecyclerView.Adapter<ContactsViewAdapter.ContactItemViewHolder> implements View.OnClickListener {
    Context context;
    LayoutInflater layoutInflater;

    /**
     * Both fields point to the list passed to the constructor; getItemCount reads
     * filteredContactItems.
     */
    List<ContactItem> contactItems, filteredContactItems = null;

    public ContactsViewAdapter(Context context, ArrayList<ContactItem> contactItems) {
        this.context = context;
        this.contactItems = contactItems;
        this.filteredContactItems = contactItems;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ContactItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.contacts_item_layout, parent, false);
        return new ContactItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactItemViewHolder holder, int position) {
        ContactItem contactItem = filteredContactItems.get(position);
        // The row title is the name and the address joined by " : ".
        holder.name.setText(contactItem.getName_bn() + " : " + contactItems.get(position).getAddress());

        // A null or empty number hides the mobile text and both of its buttons. The else branch is
        // needed because a recycled row may still show the previous contact's number and buttons.
        if (contactItem.getCell_no() != null && !contactItem.getCell_no().isEmpty()) {
            holder.cell.setText(contactItem.getCell_no());
            holder.cell.setVisibility(View.VISIBLE);


            // The tag holds the raw number, which onClick appends after "tel:" or "sms:".
            holder.phone_call_button.setTag(contactItem.getCell_no());

            holder.phone_call_button.setVisibility(View.VISIBLE);
            holder.phone_call_button.setOnClickListener(this);

            holder.sms_button.setVisibility(View.VISIBLE);
            holder.sms_button.setTag(contactItem.getCell_no());
            holder.sms_button.setOnClickListener(this);


        } else {
            holder.cell.setVisibility(View.GONE);
            holder.phone_call_button.setVisibility(View.GONE);
            holder.sms_button.setVisibility(View.GONE);
        }
        // Email follows the same show-or-hide rule, and the button's tag keeps the address for the
        // mailto intent.
        if (contactItem.getEmail() != null && !contactItem.getEmail().isEmpty()) {


            holder.email.setText(contactItem.getEmail());
            holder.email.setVisibility(View.VISIBLE);
            holder.email_button.setVisibility(View.VISIBLE);
            holder.email_button.setTag(contactItem.getEmail());

            holder.email_button.setOnClickListener(this);

        } else {
            holder.email.setVisibility(View.GONE);
            holder.email_button.setVisibility(View.GONE);
        }
        // The landline number is shown as text only; no button acts on it.
        if (contactItem.getPhone_number() != null && !contactItem.getPhone_number().isEmpty()) {

            holder.phone_no.setText(contactItem.getPhone_number());
            holder.phone_no.setVisibility(View.VISIBLE);
        } else {
            holder.phone_no.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return filteredContactItems.size();
    }



    /**
     * Dispatches on the clicked view's id, so only the three button ids do anything and any other
     * view is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phone_call_button) {
            // ACTION_DIAL opens the dialer with the tagged number filled in; the user still places
            // the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + v.getTag()));
            context.startActivity(callIntent);
        } else if (v.getId() == R.id.sms_button) {
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.setData(Uri.parse("sms:" + v.getTag()));
            context.startActivity(smsIntent);
        } else if (v.getId() == R.id.email_button) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:")); // only email apps should handle this
            // The address goes in EXTRA_EMAIL as a one-element array because that extra takes a
            // String array of recipients.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{(String) v.getTag()});
            // resolveActivity returns null when no installed app handles the intent. The click
            // then does nothing instead of calling startActivity, which would throw
            // ActivityNotFoundException.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Looks up each child view once when the row is created, so each bind reuses the references.
     */
    public class ContactItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView phone_call_button, sms_button, email_button;
        TextView name, cell, phone_no, email;

        public ContactItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            phone_call_button = (ImageView) itemView.findViewById(R.id.phone_call_button);
            sms_button = (ImageView) itemView.findViewById(R.id.sms_button);
            email_button = (ImageView) itemView.findViewById(R.id.email_button);

            name = (TextView) itemView.findViewById(R.id.name);
            cell = (TextView) itemView.findViewById(R.id.cell_no);
            phone_no = (TextView) itemView.findViewById(R.id.phone_no);
            email = (TextView) itemView.findViewById(R.id.email_address);
        }
    }


}
