/*
 * Caches one search-result row's title, subtitle, thumbnail and favorite icon views, with the
 * SearchResultAdapter passed in.
 */
package com.daltazo.animewatch;

import android.widget.ImageView;
import android.widget.TextView;

class SearchResultViewHolder {
	final SearchResultAdapter adapter;
	public TextView titleView;
	public TextView subtitleView;
	public ImageView thumbnailView;
	public ImageView favoriteIconView;
	
	SearchResultViewHolder(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}
}
