/*
 * Binds the episodes of a ResultList to single-line rows, caching each row's TextView in an
 * EpisodeViewHolder. The background comes from the activity's selectedPosition. For the selected
 * row while a bookmark is pending, it also depends on bookmarkOffset compared with the entry's
 * episode number. An entry with an empty url is shown as a "No items" placeholder.
 */
package com.daltazo.animewatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltazo.animewatch.ads.Theme;
import com.daltazo.animewatch.model2.EpisodeItem;
import com.daltazo.animewatch.model2.ResultList;

class EpisodeAdapter extends ArrayAdapter {
    final ListEpisodeActivity activity;
    private LayoutInflater inflater;

    @SuppressWarnings("unchecked")
    public EpisodeAdapter(final ListEpisodeActivity activity,
                          Context context, int textViewResourceId, ResultList objects) {
        super(context, textViewResourceId, objects);

        this.activity = activity;
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // ===========================================================
    // Methods
    // ===========================================================

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        EpisodeViewHolder viewHolder;

        if (rowView == null) {
            rowView = this.inflater.inflate(R.layout.episode_list_item, null);
            viewHolder = new EpisodeViewHolder(this);
            viewHolder.titleView = (TextView) rowView
                    .findViewById(R.id.episodetext);
            // The base text colour is subtextColor; the bookmark branch below can switch the
            // selected row to tabTextColor or titleColor.
            viewHolder.titleView.setTextColor(Theme.getInstance().subtextColor);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (EpisodeViewHolder) convertView.getTag();
        }

        // Every branch sets a background because a recycled row keeps its old one. Rows 0, 2, 4
        // use evenRowColor and rows 1, 3, 5 use oddRowColor.
        if (position == activity.selectedPosition) {
            rowView.setBackgroundDrawable(Theme.makeGradient(Theme.getInstance().selectedGradient));
        } else {
            if (position % 2 == 0) {
                rowView.setBackgroundColor(Theme.getInstance().evenRowColor);
            } else {
                rowView.setBackgroundColor(Theme.getInstance().oddRowColor);
            }
        }

        EpisodeItem entry = (EpisodeItem) this.getItem(position);
        int index = entry.number;
        String title = entry.title;
        String link = entry.url;

        // Runs after the plain background was set and can replace it. Example: selectedPosition 4,
        // bookmarkOffset 7: if the entry at position 4 has number 7 it gets buttonGradient and
        // tabTextColor; otherwise it gets evenRowColor, as 4 is even, with titleColor text.
        if (position == activity.selectedPosition && activity.bookmarkOffset >= 0) {
            // This is the same holder as viewHolder, read again from the tag.
            EpisodeViewHolder currentView = (EpisodeViewHolder) rowView.getTag();

            TextView textView1 = currentView.titleView;
            // Compares the episode number, not the list position, with bookmarkOffset.
            if (index == activity.bookmarkOffset) {
                rowView.setBackgroundDrawable(Theme.makeGradient(Theme.getInstance().buttonGradient));
                textView1.setTextColor(Theme.getInstance().tabTextColor);
            } else {
                if (position % 2 == 0) {
                    rowView.setBackgroundColor(Theme.getInstance().evenRowColor);
                } else {
                    rowView.setBackgroundColor(Theme.getInstance().oddRowColor);
                }
                textView1.setTextColor(Theme.getInstance().titleColor);
            }
        }

        // The url, not the title, decides whether the row is a placeholder.
        if (link.equals("")) {
            viewHolder.titleView.setText("No items");
        } else {
            viewHolder.titleView.setText(title);
        }

        return (rowView);
    }
}
