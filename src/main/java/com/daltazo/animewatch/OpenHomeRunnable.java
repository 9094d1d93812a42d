/*
 * Leaves the splash screen for HomeActivity; finish() takes the splash off the back stack so Back
 * does not return to it.
 */
package com.daltazo.animewatch;

import android.content.Intent;

class OpenHomeRunnable implements Runnable {
    final SplashActivity activity;

    OpenHomeRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
