/*
 * Positive-button handler of a dialog on the home screen: it records in SettingsStore that the app
 * has been rated, then starts a view intent for the market details page built from the app's own
 * package name.
 */
package com.daltazo.animewatch;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.daltazo.animewatch.storage.SettingsStore;

/**
 * Marks the app rated and opens its market page.
 */
class RateYesListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;

	RateYesListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The flag is stored before the page is opened, so it is kept even if starting the
		// activity throws because nothing can handle the intent.
		SettingsStore.getInstance().setRated();
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
