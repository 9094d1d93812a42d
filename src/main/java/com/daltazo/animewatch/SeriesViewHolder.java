/*
 * Caches the title, subtitle, image and favourite icon views of one series row for
 * SeriesListAdapter.
 */
package com.daltazo.animewatch;

import android.widget.ImageView;
import android.widget.TextView;

class SeriesViewHolder {
    final SeriesListAdapter adapter;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView imageView;
    public ImageView favoriteIcon;

    SeriesViewHolder(SeriesListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
