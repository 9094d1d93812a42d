/*
 * Yes-button listener for the update and goto dialogs that opens the message's tag as a URL. It
 * reaches the home activity through MessageDialogRunnable and InfoViewClickListener.
 */
package com.daltazo.animewatch;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.daltazo.animewatch.model.ServerMessage;

class OpenLinkListener implements DialogInterface.OnClickListener {
    final MessageDialogRunnable parent;
    private final ServerMessage config;

    OpenLinkListener(MessageDialogRunnable parent, ServerMessage config) {
        this.parent = parent;
        this.config = config;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Failures such as a non-String tag or no app for the URL are caught and ignored.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) config.tag));
            parent.parent.activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
