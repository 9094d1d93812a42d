/*
 * Caches the title and icon views of one home menu row so HomeAdapter can rebind it.
 */
package com.daltazo.animewatch;

import android.widget.ImageView;
import android.widget.TextView;

class HomeViewHolder {
    final HomeAdapter adapter;
    public TextView titleView;
    public ImageView iconView;

    HomeViewHolder(HomeAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
