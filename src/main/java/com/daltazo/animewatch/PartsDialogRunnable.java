/*
 * Shows a ChoiceDialog over the given parts list for the episode activity, built with "Parts" and
 * then given the title "Links" through setTitle.
 */
package com.daltazo.animewatch;

import java.util.List;

import com.daltazo.animewatch.dialog.ChoiceDialog;

class PartsDialogRunnable implements Runnable {
    final ListEpisodeActivity activity;
    private final List parts;

    PartsDialogRunnable(ListEpisodeActivity activity, List parts) {
        this.activity = activity;
        this.parts = parts;
    }

    @Override
    public void run() {
        ChoiceDialog message = new ChoiceDialog(activity, "Parts", parts, activity);
        message.setTitle("Links");
        message.show();
    }
}
