/*
 * Caches the title, icon and action button views of one site row for SiteListAdapter to rebind.
 */
package com.daltazo.animewatch;

import android.widget.ImageView;
import android.widget.TextView;

class SiteViewHolder {
    final SiteListAdapter adapter;
    public TextView titleView;
    public ImageView iconView;
    public ImageView actionButton;

    SiteViewHolder(SiteListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
