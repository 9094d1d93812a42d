/*
 * Applies search results on the thread that created the handler. Message 1 builds a
 * SearchResultAdapter from a clone of activity.results, adds emptyAnime when there are no results,
 * installs it and refreshes the page controls. Message 2 shows a DetailDialog for the MediaItem in
 * msg.obj, using that item's siteId.
 */
package com.daltazo.animewatch;

import android.os.Handler;
import android.os.Message;

import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.ShowList;
import com.daltazo.animewatch.dialog.DetailDialog;

class SearchHandler extends Handler {
	final ListSearchActivity activity;

	SearchHandler(ListSearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:

			activity.resultAdapter = new SearchResultAdapter(activity, activity,
					R.layout.search_result_item,
					(ShowList) activity.results.clone());
			if (activity.results.size() == 0) {
				activity.resultAdapter.add(activity.emptyAnime);
			}
			activity.updateAdapter(activity.resultAdapter);

			activity.updatePageControls();
			break;
		case 2:
			MediaItem currentAnime = (MediaItem) msg.obj;
			DetailDialog dialog = new DetailDialog(activity, currentAnime.siteId);
			dialog.showDetails(currentAnime);
			dialog.show();
			break;
		}
	}
}
