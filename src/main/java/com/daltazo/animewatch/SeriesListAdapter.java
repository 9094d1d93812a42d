/*
 * Binds MediaItem entries to series rows with a title, subtitle, image and favourite marker,
 * caching the four views in a SeriesViewHolder. Each bind sets the background from the activity's
 * selectedPosition and fills the text from the entry. It also asks BookmarkManager whether the
 * entry's id is bookmarked. An entry with an empty id becomes a "No items" placeholder row.
 */
package com.daltazo.animewatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltazo.animewatch.ads.Theme;
import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.ShowList;
import com.daltazo.animewatch.storage.BookmarkManager;

class SeriesListAdapter extends ArrayAdapter {
    final ListSeriesActivity activity;
    private LayoutInflater inflater;

    @SuppressWarnings("unchecked")
    public SeriesListAdapter(final ListSeriesActivity activity,
                             Context context, int textViewResourceId, ShowList objects) {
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
        SeriesViewHolder viewHolder = null;

        if (rowView == null) {
            rowView = this.inflater.inflate(R.layout.series_list_item, null);
            viewHolder = new SeriesViewHolder(this);
            viewHolder.titleView = (TextView) rowView
                    .findViewById(R.id.seriestext);
            viewHolder.subtitleView = (TextView) rowView
                    .findViewById(R.id.seriessubtext);
            viewHolder.imageView = (ImageView) rowView
                    .findViewById(R.id.seriesicon);
            viewHolder.favoriteIcon = (ImageView) rowView
                    .findViewById(R.id.favoriteicon);
            // Text colours are set once at inflation since they don't vary by position.
            viewHolder.titleView.setTextColor(Theme.getInstance().titleColor);
            viewHolder.subtitleView
                    .setTextColor(Theme.getInstance().subtextColor);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (SeriesViewHolder) rowView.getTag();
        }

        // Every branch sets a background because a recycled row keeps its old one. Rows 0, 2, 4
        // use evenRowColor and rows 1, 3, 5 use oddRowColor, unless selected.
        if (position == activity.selectedPosition) {
            rowView.setBackgroundDrawable(Theme.makeGradient(Theme
                    .getInstance().selectedGradient));
        } else {
            if (position % 2 == 0) {
                rowView.setBackgroundColor(Theme.getInstance().evenRowColor);
            } else {
                rowView.setBackgroundColor(Theme.getInstance().oddRowColor);
            }
        }

        MediaItem entry = (MediaItem) this.getItem(position);
        String id = entry.id;
        // The placeholder branch clears every view, since a reused row may still show another
        // series' text and icons.
        if (id.equals("")) {
            viewHolder.titleView.setText("No items");
            viewHolder.subtitleView.setText("");
            viewHolder.imageView.setImageBitmap(null);
            viewHolder.favoriteIcon.setImageBitmap(null);
        } else {
            String title = entry.title;
            String subtitle = entry.subtitle;
            viewHolder.titleView.setText(title);
            viewHolder.subtitleView.setText(subtitle);
            // The image is cleared on every bind in both branches, so no picture from a reused row
            // remains.
            viewHolder.imageView.setImageBitmap(null);

            BookmarkManager manager = BookmarkManager.getInstance();
            // One bookmark lookup per bound row, keyed by the entry id.
            boolean bookmarked = manager.hasBookmark(activity, id);
            if (bookmarked) {
                viewHolder.favoriteIcon.setImageResource(R.drawable.favorited);
            } else {
                // Cleared explicitly because a reused row may still show the favourite icon of a
                // bookmarked series.
                viewHolder.favoriteIcon.setImageBitmap(null);
            }
        }

        return rowView;
    }
}
