/*
 * Process-wide singleton that holds the tips flag, loaded from the default shared preferences,
 * forwards the ad switch to SettingsStore and supplies the remote config address.
 */
package com.daltazo.animewatch.ads;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.daltazo.animewatch.storage.SettingsStore;

/**
 * App-wide switches: the tips setting and the remote config's on switch.
 */
public class AppConfig {
	private static AppConfig instance = null;
	/**
	 * Starts true, so tips stay on until loadSettings or setTipsEnabled changes it.
	 */
	private boolean tipsEnabled = true;

	/**
	 * Created on the first call; every later caller gets the same object, so a flag set through it
	 * is seen everywhere.
	 */
	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/**
	 * Reads the tips switch that SettingActivity keeps under keyTips.
	 */
	public void loadSettings(Activity activity) {
		// The default true matches the field's starting value, so a missing key leaves tips on.
		tipsEnabled = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("keyTips", true);
	}

	public boolean isTipsEnabled() {
		return tipsEnabled;
	}

	public void setTipsEnabled(boolean enabled) {
		tipsEnabled = enabled;
	}

	/**
	 * The remote config's ad switch, stored by ConfigCheckThread.
	 */
	public boolean isEnabled() {
		return SettingsStore.getInstance().isAdEnabled();
	}

	public String getConfigUrl() {
		return "http://apps.example/config.php";
	}
}
