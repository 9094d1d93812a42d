/*
 * Applies ListSeriesActivity updates on the thread that created the handler. Message 1 builds a
 * SeriesListAdapter on a clone of activity.series, so series stays the unfiltered source
 * onSearchQuery reads, then shows the hint, installs the adapter and refreshes page controls.
 * Message 2 opens a DetailDialog for msg.obj.
 */
package com.daltazo.animewatch;

import android.os.Handler;
import android.os.Message;

import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.ShowList;
import com.daltazo.animewatch.dialog.DetailDialog;

class SeriesHandler extends Handler {
	final ListSeriesActivity activity;

	SeriesHandler(ListSeriesActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:

			activity.seriesAdapter = new SeriesListAdapter(activity, activity,
					R.layout.search_result_item,
					(ShowList) activity.series.clone());

			activity.showHint();
			activity.updateAdapter(activity.seriesAdapter);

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
