/*
 * Shows the splash layout without a title bar, then runs OpenHomeRunnable with this activity after
 * 2000 ms on a Handler; requestWindowFeature must come before setContentView.
 */
package com.daltazo.animewatch;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.daltazo.animewatch.adapter.BaseActivity;

public class SplashActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_splash);

		Handler handler = new Handler();
		handler.postDelayed(new OpenHomeRunnable(this), 2000);
	}

}
