/*
 * Shows details of a media item in a dialog when a message with what 1 arrives; messages with any
 * other code are ignored.
 */
package com.daltazo.animewatch;

import android.os.Handler;
import android.os.Message;

import com.daltazo.animewatch.dialog.DetailDialog;
import com.daltazo.animewatch.model2.MediaItem;

class FavoriteHandler extends Handler {
	final ListFavoriteActivity activity;

	FavoriteHandler(ListFavoriteActivity owner) {
		this.activity = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The sender must put a MediaItem in obj, or this cast throws.
			MediaItem mi = (MediaItem) msg.obj;
			DetailDialog md = new DetailDialog(this.activity, mi.siteId);
			md.showDetails(mi);
			md.show();
			break;
		}
	}
}
