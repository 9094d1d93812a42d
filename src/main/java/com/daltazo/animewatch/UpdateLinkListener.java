/*
 * Listener for the Update button of the non-cancellable update dialog that opens the message's tag
 * as a URL. It reaches the home activity through MessageDialogRunnable and InfoViewClickListener.
 */
package com.daltazo.animewatch;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.daltazo.animewatch.model.ServerMessage;

class UpdateLinkListener implements DialogInterface.OnClickListener {
    final MessageDialogRunnable parent;
    private final ServerMessage config;

    UpdateLinkListener(MessageDialogRunnable parent, ServerMessage config) {
        this.parent = parent;
        this.config = config;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Any failure, such as a non-String tag or no app for the URL, is caught, so the click
        // then has no effect.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) config.tag));
            parent.parent.activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
