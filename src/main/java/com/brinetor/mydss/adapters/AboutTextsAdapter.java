/*
 * Shows an array of HTML strings as a scrolling list, one string per row. onCreateViewHolder
 * inflates a row, and onBindViewHolder fills it, then compares the position with lastPosition to
 * decide whether the row fades in.
 */
package com.brinetor.mydss.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.brinetor.mydss.R;

public class AboutTextsAdapter extends RecyclerView.Adapter<AboutTextsAdapter.TextViewHolder> {
    Context context;
    LayoutInflater layoutInflater;

    String[] aboutTexts;

    public AboutTextsAdapter(Context context, String[] strings) {
        this.context = context;
        this.aboutTexts = strings;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public AboutTextsAdapter.TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.about_text_item, parent, false);
        return new AboutTextsAdapter.TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AboutTextsAdapter.TextViewHolder holder, int position) {
        // Html.fromHtml turns the markup in each string into styled text instead of showing the
        // tags.
        holder.textView.setText(Html.fromHtml(aboutTexts[position]));
        // Only a row past the last bound position fades in. For example, binding 0, 1 and 2 fades
        // each one in; scrolling back then binds 1, which is not above 2, so it appears at once
        // and lastPosition drops to 1.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            holder.view.startAnimation(animation);
        }
        lastPosition = position;

    }

    /**
     * Starting at -1 means the row at position 0 also fades in on its first bind.
     */
    int lastPosition = -1;

    @Override
    public int getItemCount() {
        return aboutTexts.length;
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            textView = (TextView) itemView.findViewById(R.id.textView);

        }

    }
}
