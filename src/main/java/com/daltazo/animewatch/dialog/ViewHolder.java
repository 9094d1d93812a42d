/*
 * Holds the title and icon views of one inflated row, so recycled rows skip findViewById.
 */
package com.daltazo.animewatch.dialog;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	final ShowAdapter adapter;
	public TextView titleView;
	public ImageView iconView;

	ViewHolder(ShowAdapter showadapter) {

		adapter = showadapter;
	}
}
