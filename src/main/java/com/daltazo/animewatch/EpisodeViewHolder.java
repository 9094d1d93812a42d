/*
 * Caches the title view of one episode row for EpisodeAdapter.
 */
package com.daltazo.animewatch;

import android.widget.TextView;

class EpisodeViewHolder {
    final EpisodeAdapter adapter;
    TextView titleView;

    EpisodeViewHolder(EpisodeAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
