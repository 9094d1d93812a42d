/*
 * Runs onSearchQuery on the handler's thread for messages with what -1234. It clears
 * selectedPosition first so that no stale highlight index survives the new query, and other codes
 * are ignored.
 */
package com.daltazo.animewatch.adapter;

import android.os.Handler;
import android.os.Message;

class PagedSearchHandler extends Handler {
	final PagedListActivity owner;

	PagedSearchHandler(PagedListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1234: {
			String query = (String) msg.obj;
			this.owner.selectedPosition = -1;
			this.owner.onSearchQuery(query);
		}

			break;
		}
	}
}
