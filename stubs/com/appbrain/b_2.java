package com.appbrain;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point (the real SDK and its ad server can't be had here): its
 * start does nothing, and a full-screen ad request is only counted, no ad is fetched or shown.
 */
public class b_2 {
	public static int interstitialRequests = 0;
	public static String lastInterstitialUnit = null;

	public static void a(Context context) {
	}

	public static void showInterstitial(Activity activity, String unit) {
		interstitialRequests++;
		lastInterstitialUnit = unit;
	}
}
