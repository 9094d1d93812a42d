/*
 * Caches a dialog row's three child views so ItemAdapter can reuse them without repeated
 * findViewById calls.
 */
package com.daltazo.animewatch.control;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

    // Variables
    final ItemAdapter adapter;
    public TextView titleView;
    public TextView descView;
    public ImageView iconView;

    ViewHolder(ItemAdapter adapter) {
        this.adapter = adapter;
    }
}
