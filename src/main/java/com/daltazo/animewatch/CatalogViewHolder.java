/*
 * Caches the one title view of a catalog row for reuse by CatalogAdapter.
 */
package com.daltazo.animewatch;

import android.widget.TextView;

class CatalogViewHolder {
    final CatalogAdapter adapter;
    public TextView titleView;

    CatalogViewHolder(CatalogAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
