package com.appbrain;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner view: a plain "Ad" label carrying its unit, with no network.
 */
public class BannerView extends TextView {
	public final String unit;

	public BannerView(Context context, String unit) {
		super(context);
		this.unit = unit;
		setText("Ad");
	}
}
