/*
 * Shows a message in a plain info dialog with no title and no buttons; the dialog stays
 * cancelable, so Back or an outside tap closes it.
 */
package com.daltazo.animewatch;

import android.app.AlertDialog;

class MessageRunnable implements Runnable {
    final ListEpisodeActivity activity;
    private final String message;

    MessageRunnable(ListEpisodeActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_dialog_info);
        builder.setMessage(message);
        builder.show();
    }
}
