/*
 * Opens the dialog for the ServerMessage that ConfigUpdateRunnable stored as the status text's
 * tag; a click with no such tag does nothing.
 */
package com.daltazo.animewatch;

import android.view.View;

import com.daltazo.animewatch.model.ServerMessage;

class InfoViewClickListener implements View.OnClickListener {
    final HomeActivity activity;

    InfoViewClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Object tag = activity.statusText.getTag();
        if (tag != null && tag instanceof ServerMessage) {
            // A click already runs on the UI thread, so runOnUiThread runs the dialog code at
            // once.
            activity.runOnUiThread(new MessageDialogRunnable(this, tag));
        }
    }
}
