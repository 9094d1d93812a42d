/*
 * Handles a dialog button press by deleting the given MediaItem's bookmark through
 * BookmarkManager, matched by its id, and then dropping it from the activity's adapter; any
 * exception shows an error dialog instead.
 */
package com.daltazo.animewatch;

import android.content.DialogInterface;

import com.daltazo.animewatch.storage.BookmarkManager;
import com.daltazo.animewatch.model.MediaItem;

class BookmarkDeleteListener implements DialogInterface.OnClickListener {
	final ListFavoriteActivity activity;
	private final MediaItem bookmark;

	BookmarkDeleteListener(ListFavoriteActivity act, MediaItem item) {
		this.activity = act;
		this.bookmark = item;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			BookmarkManager.getInstance().removeBookmark(activity,
					bookmark.getId());
			// The row leaves the list only after the stored bookmark is removed, so a failed
			// delete keeps it visible.
			activity.adapter.remove(bookmark);
		} catch (Exception e) {
			activity.showErrorDialog("Error deleting bookmark");
		}
	}
}
