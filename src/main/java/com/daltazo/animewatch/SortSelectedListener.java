/*
 * Reacts to a sort choice by saving the selected index as the sort type and sorting the shared
 * bookmarks with it. It then calls onSearchQuery with an empty query, after the sort has finished.
 */
package com.daltazo.animewatch;

import android.view.View;
import android.widget.AdapterView;

import com.daltazo.animewatch.storage.BookmarkManager;

class SortSelectedListener implements AdapterView.OnItemSelectedListener {
	final ListFavoriteActivity activity;
	SortSelectedListener(ListFavoriteActivity owner) {
		this.activity = owner;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		this.activity.saveSortType(position);
		BookmarkManager bm = BookmarkManager.getInstance();
		bm.sortBookmarks(this.activity, position);
		this.activity.onSearchQuery("");
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
