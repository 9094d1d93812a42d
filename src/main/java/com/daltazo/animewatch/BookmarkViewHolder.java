/*
 * Caches a bookmark row's title, subtitle, thumbnail, status and action icon views;
 * BookmarkAdapter.getView stores it as the row's tag so recycled rows skip findViewById.
 */
package com.daltazo.animewatch;

import android.widget.ImageView;
import android.widget.TextView;

class BookmarkViewHolder {
	final BookmarkAdapter adapter;
	public TextView titleView;
	public TextView subtitleView;
	public ImageView thumbnailView;
	
	public ImageView statusIconView;
	public ImageView actionIconView;
	
	BookmarkViewHolder(BookmarkAdapter adapter) {
		this.adapter = adapter;
	}
}
