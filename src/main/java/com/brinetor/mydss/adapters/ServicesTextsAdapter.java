/*
 * Shows a list of collapsible items. Each row has a header prefixed with "+ " and an HTML body
 * inside a container that starts hidden. The adapter is the click listener for every header:
 * onClick finds the container through the clicked header's parent and toggles it, playing the
 * expand animation only when opening.
 */
package com.brinetor.mydss.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.brinetor.mydss.R;

public class ServicesTextsAdapter extends RecyclerView.Adapter<ServicesTextsAdapter.TextViewHolder> implements View.OnClickListener {
    Context context;
    LayoutInflater layoutInflater;

    /**
     * headers and bodies pair up by index. getItemCount uses headers.length, so bodies needs at
     * least that many entries or binding throws ArrayIndexOutOfBoundsException.
     */
    String[] headers;
    String[] bodies;

    public ServicesTextsAdapter(Context context, String[] headers, String[] bodies) {
        this.context = context;
        this.headers = headers;
        this.bodies = bodies;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.services_item, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        holder.header.setText("+ " + headers[position]);
        holder.body.setText(Html.fromHtml(bodies[position]));
        // A recycled row may come from an opened item, so each bound row starts closed.
        holder.view.findViewById(R.id.body_text_container).setVisibility(View.GONE);
        // Every header shares this one adapter as its listener, so onClick cannot use the row
        // position and works from the clicked view alone.
        holder.header.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return headers.length;
    }

    @Override
    public void onClick(View v) {
        // The lookup relies on the header and body_text_container sharing the same parent in
        // services_item. The open state lives only in the view's visibility, so rebinding the row
        // closes it again.
        if (((ViewGroup)v.getParent()).findViewById(R.id.body_text_container).getVisibility() == View.GONE) {
            ((ViewGroup)v.getParent()).findViewById(R.id.body_text_container).setVisibility(View.VISIBLE);
            ((ViewGroup)v.getParent()).findViewById(R.id.body_text_container).startAnimation(AnimationUtils.loadAnimation(context, R.anim.expand));
        } else  {
            ((ViewGroup)v.getParent()).findViewById(R.id.body_text_container).setVisibility(View.GONE);
        }
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView header, body;

        public TextViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            header = (TextView) itemView.findViewById(R.id.header);
            body = (TextView) itemView.findViewById(R.id.body);
        }

    }
}
