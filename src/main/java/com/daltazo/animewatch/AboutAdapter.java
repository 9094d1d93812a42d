/*
 * Binds AboutItem entries into rows of a title and an optional subtitle, coloured from the shared
 * Theme. getView inflates a row once, caches its two TextViews in an AboutViewHolder stored as the
 * row's tag, then fills them from the item at that position. isEnabled makes only entries with a
 * non-negative index clickable.
 */
package com.daltazo.animewatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltazo.animewatch.ads.Theme;

class AboutAdapter extends ArrayAdapter {
    final AboutActivity activity;
    private Theme theme = Theme.getInstance();

    private LayoutInflater inflater;

    public AboutAdapter(final AboutActivity activity, Context context, int textViewResourceId, AboutItem[] objects) {
        super(context, textViewResourceId, objects);

        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // ===========================================================
    // Methods
    // ===========================================================

    @Override
    public int getItemViewType(int position) {
        // -1 matches AdapterView.ITEM_VIEW_TYPE_IGNORE, so the list does not keep these rows for
        // reuse.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        AboutViewHolder viewHolder = null;

        // Colours are set only at inflation; on each bind only the text and the subtitle's
        // visibility change.
        if (rowView == null) {
            rowView = this.inflater.inflate(R.layout.about_item, null);
            viewHolder = new AboutViewHolder(this);
            viewHolder.titleView = (TextView) rowView.findViewById(R.id.abouttext);
            viewHolder.subtitleView = (TextView) rowView.findViewById(R.id.aboutsubtext);
            viewHolder.titleView.setTextColor(theme.titleColor);
            viewHolder.subtitleView.setTextColor(theme.subtextColor);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (AboutViewHolder) convertView.getTag();
        }

        AboutItem entry = (AboutItem) this.getItem(position);
        if (entry != null) {
            viewHolder.titleView.setText(entry.title);
            // An empty description hides the subtitle with GONE, so the row takes only the title's
            // height.
            if (!entry.description.equals("")) {
                viewHolder.subtitleView.setText(entry.description);
                // a recycled row may have hidden the subtitle
                viewHolder.subtitleView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.subtitleView.setVisibility(View.GONE);
            }
        }

        return (rowView);
    }

    @Override
    public boolean isEnabled(int position) {
        AboutItem entry = (AboutItem) this.getItem(position);
        // Example: an entry with index 0 or 3 is clickable, one with index -1 is not, and a null
        // item never is.
        return (entry != null && entry.index >= 0);
    }
}
