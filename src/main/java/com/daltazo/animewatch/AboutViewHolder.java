/*
 * Caches the title and subtitle views of one about row so AboutAdapter can skip findViewById on
 * reuse.
 */
package com.daltazo.animewatch;

import android.widget.TextView;

class AboutViewHolder {
    final AboutAdapter adapter;
    public TextView titleView;
    public TextView subtitleView;

    AboutViewHolder(AboutAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
