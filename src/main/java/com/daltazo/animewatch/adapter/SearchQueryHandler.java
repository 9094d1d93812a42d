/*
 * Delivers a query posted with what -1234 to onSearchQuery, on the thread that created this
 * handler. Messages with other codes are ignored.
 */
package com.daltazo.animewatch.adapter;

import android.os.Handler;
import android.os.Message;

class SearchQueryHandler extends Handler {
	final BaseListActivity owner;

	SearchQueryHandler(BaseListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1234: {
			String query = (String) msg.obj;
			this.owner.onSearchQuery(query);
		}

			break;
		}
	}
}
