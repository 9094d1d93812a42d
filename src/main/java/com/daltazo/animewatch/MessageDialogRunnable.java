/*
 * Shows the dialog that matches a ServerMessage's action after the status bar is tapped. Action 1
 * is a plain message with OK. Actions 2 and 4 ask Yes or No and open the message's link on Yes.
 * Action 3 is an update prompt that can't be cancelled and offers only Update. Other actions show
 * nothing.
 */
package com.daltazo.animewatch;

import android.app.AlertDialog;

import com.daltazo.animewatch.model.ServerMessage;

class MessageDialogRunnable implements Runnable {
    final InfoViewClickListener parent;
    private final Object payload;

    MessageDialogRunnable(InfoViewClickListener parent, Object payload) {
        this.parent = parent;
        this.payload = payload;
    }

    @Override
    public void run() {
        // The cast holds because InfoViewClickListener passes only ServerMessage tags.
        ServerMessage config = (ServerMessage) payload;
        AlertDialog.Builder builder;
        switch (config.action) {
            case 1:
                new AlertDialog.Builder(parent.activity)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle("Message")
                        .setMessage(config.message)
                        .setPositiveButton("OK", null)
                        .show();
                break;
            case 2:
            case 4:
                builder = new AlertDialog.Builder(parent.activity)
                        .setIcon(android.R.drawable.ic_dialog_info);
                // Example: action 2 titles the dialog "Update", action 4 "Goto".
                builder.setTitle(config.action == 2 ? "Update" : "Goto");
                builder.setMessage(config.message);
                builder.setPositiveButton("Yes", new OpenLinkListener(this, config));
                builder.setNegativeButton("No", null);
                builder.show();
                break;
            case 3:
                builder = new AlertDialog.Builder(parent.activity)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Update")
                        .setMessage(config.message)
                        .setPositiveButton("Update", new UpdateLinkListener(this, config));
                // With cancel off and a single button, Back and outside taps don't close it; only
                // Update does.
                builder.setCancelable(false);
                builder.show();
                break;
        }
    }
}
