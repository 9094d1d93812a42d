/*
 * Shows the preferences screen from R.xml.preferences and keeps the "keyTips" checkbox in step
 * with AppConfig. The listener is registered in onResume and removed in onPause, so changes are
 * forwarded only while the screen is in front. A missing "keyTips" value counts as true.
 */
package com.daltazo.animewatch;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.daltazo.animewatch.ads.AppConfig;

public class SettingActivity extends PreferenceActivity implements 
		SharedPreferences.OnSharedPreferenceChangeListener {
	
	private CheckBoxPreference tipsPreference;
	private SharedPreferences sharedPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		try {
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			tipsPreference = (CheckBoxPreference)findPreference("keyTips");
		} catch (Exception e) {
			e.printStackTrace();				
		}
	}
	
	/**
	 * The listener is removed here because onResume registers it again each time.
	 */
	@Override
	protected void onPause() {
		
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The checkbox is reset from stored prefs on every resume; a read failure is printed and
		// the default true is kept.
		boolean tipsEnabled = true;
		try {
			tipsEnabled = sharedPrefs.getBoolean("keyTips", true);
			tipsPreference.setChecked(tipsEnabled);
		} catch (Exception e) {
			e.printStackTrace();				
		}

		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only "keyTips" is forwarded; a failed read still pushes the default true to AppConfig.
		boolean tipsEnabled = true;
		if (key.equals("keyTips")) {
			try {
				tipsEnabled = sharedPreferences.getBoolean("keyTips", true);
			} catch (Exception e) {
				e.printStackTrace();				
			}
				
			AppConfig.getInstance().setTipsEnabled(tipsEnabled);
		}
	}
}
