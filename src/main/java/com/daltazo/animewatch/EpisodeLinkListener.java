/*
 * Dialog button listener that opens the ServerMessage's tag as a URL in whatever app handles
 * ACTION_VIEW.
 */
package com.daltazo.animewatch;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.daltazo.animewatch.model.ServerMessage;

class EpisodeLinkListener implements DialogInterface.OnClickListener {
    final ListEpisodeActivity activity;
    private final ServerMessage link;

    EpisodeLinkListener(ListEpisodeActivity activity, ServerMessage link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Any failure, such as a tag that is not a String or no app for the URL, is caught and
        // ignored, so the press then does nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) link.tag));
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
