/*
 * Dialog button listener that shows the exit ad through AdManager; any exception is caught, so a
 * failing ad doesn't crash the click.
 */
package com.daltazo.animewatch;

import android.content.DialogInterface;

import com.daltazo.animewatch.ads.AdManager;

class RunActionListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    RunActionListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            new AdManager(activity).showExitAd();
        } catch (Exception e) {
        }
    }
}
