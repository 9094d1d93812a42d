/*
 * Handles the message sent when episode data is ready. It installs a new EpisodeAdapter over a
 * clone of the activity's episodes, applies any pending bookmark, then refreshes the page
 * controls.
 */
package com.daltazo.animewatch;

import android.os.Handler;
import android.os.Message;

import com.daltazo.animewatch.model2.ResultList;

class EpisodeHandler extends Handler {
    final ListEpisodeActivity activity;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it, so
     * messages are handled there.
     */
    EpisodeHandler(ListEpisodeActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message message) {
        // Only what == 1 is handled; other codes are ignored.
        switch (message.what) {
            case 1:
                activity.filterAdapter = new EpisodeAdapter(activity, activity,
                        R.layout.episode_list_item, (ResultList) activity.episodes.clone());
                activity.updateAdapter(activity.filterAdapter);
                // Example: bookmarkOffset 7 marks position 7 selected and selects 6, one row
                // above; 0 selects 0, as -1 is not a row. The offset is then reset to -1 so the
                // bookmark applies once.
                if (activity.bookmarkOffset >= 0) {
                    activity.setSelectedPosition(activity.bookmarkOffset);
                    if (activity.bookmarkOffset > 0) {
                        activity.selectPosition(activity.bookmarkOffset - 1);
                    } else {
                        activity.selectPosition(activity.bookmarkOffset);
                    }
                    activity.bookmarkOffset = -1;
                }
                activity.updatePageControls();
                break;

        }
    }
}
