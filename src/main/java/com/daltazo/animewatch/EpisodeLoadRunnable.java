/*
 * Loads page 1 of the current episode source through a LoadingDialog, passing the site id, the
 * anime title and the list position this load was made for.
 */
package com.daltazo.animewatch;

import com.daltazo.animewatch.dialog.LoadingDialog;

class EpisodeLoadRunnable implements Runnable {
    final ListEpisodeActivity activity;
    private final int position;

    EpisodeLoadRunnable(ListEpisodeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // episodeSource.getData() must return a String, or the cast throws.
        new LoadingDialog(activity, activity, activity.siteId).loadEpisodePage(1, (String) activity.episodeSource.getData(), activity.anime.title, position);
    }
}
