/*
 * Decides per screen whether the ad SDK's banner and full-screen ads appear, gating each on
 * AppConfig's remote switch and on the unit strings held by SettingsStore, and passes the exit ad
 * on to HomeActivity. Each method casts the stored activity: the banner needs a BaseActivity and
 * the exit ad a HomeActivity, otherwise a ClassCastException is thrown.
 */
package com.daltazo.animewatch.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.appbrain.BannerView;
import com.appbrain.b_2;
import com.daltazo.animewatch.HomeActivity;
import com.daltazo.animewatch.adapter.BaseActivity;
import com.daltazo.animewatch.storage.SettingsStore;

/**
 * The app's bridge to the ad SDK; the units come from the remote config.
 */
public class AdManager {
	private final Activity activity;

	public AdManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Puts the SDK's banner into the screen's banner container while ads are on and a banner unit
	 * is stored; otherwise the container stays hidden.
	 */
	public void showBannerAd() {
		LinearLayout container = ((BaseActivity) activity).bannerContainer;
		// trim makes a stored unit made only of spaces count as missing, so the banner stays off
		// for it.
		String unit = SettingsStore.getInstance().getBannerAd().trim();
		if (AppConfig.getInstance().isEnabled() && !unit.equals("")) {
			container.addView(new BannerView(activity, unit));
			container.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden container takes no space in the screen's
			// layout.
			container.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks the SDK for its full-screen ad while ads are on and an entry unit is stored.
	 */
	public void showEntryAd() {
		// The same trim and switch rule as the banner applies, and when either check fails nothing
		// happens at all.
		String unit = SettingsStore.getInstance().getEntryAd().trim();
		if (AppConfig.getInstance().isEnabled() && !unit.equals("")) {
			b_2.showInterstitial(activity, unit);
		}
	}

	/**
	 * Hands over to the home screen's house ads, which finish the app when there are none.
	 */
	public void showExitAd() {
		((HomeActivity) activity).showAds();
	}
}
