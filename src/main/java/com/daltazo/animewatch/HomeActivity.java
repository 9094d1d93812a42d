/*
 * Home screen: lists five menu rows, opens the matching activity or link when a row is tapped, and
 * adds a hidden status bar to the title panel. onCreate loads AppConfig settings, starts the ad
 * library, shows an entry ad and raises the play count in SettingsStore. onResume then runs two
 * timed duties: a config check thread when more than 20 minutes separate now from lastInfoCheck,
 * and the rating prompt at most once a day. Both stamps are reset to 0 in onCreate, so the first
 * resume always runs both. The Back key asks for confirmation unless a load is in progress.
 */
package com.daltazo.animewatch;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltazo.animewatch.adapter.ActionEvent;
import com.daltazo.animewatch.adapter.BaseListActivity;
import com.daltazo.animewatch.ads.AdManager;
import com.daltazo.animewatch.ads.AppConfig;
import com.daltazo.animewatch.ads.HttpHelper;
import com.daltazo.animewatch.control.ChoiceDialog;
import com.daltazo.animewatch.dialog.ActionMenuItem;
import com.daltazo.animewatch.storage.BookmarkManager;
import com.daltazo.animewatch.storage.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseListActivity {
	private final int typeBrowse = 1;
	private final int typeFavorites = 2;
	private final int typeAbout = 3;
	private final int typeSettings = 5;
	/**
	 * Browse (1) and Favorites (2) have equal action and type ids. Rows built with actionBrowse
	 * and actionFavorites are therefore matched by the typeBrowse and typeFavorites cases in
	 * onAction. All five row ids (1, 2, 3, 5, 6) must stay distinct to work as switch cases.
	 */
	private final int actionBrowse = 1;
	private final int actionFavorites = 2;
	private final int actionMoreApps = 6;
	long lastInfoCheck = 0;
	private final long infoCheckInterval = 1200000L;// 20 mins
	private long lastRatingCheck = 0L;
	private final long ratingCheckInterval = 86400000L;// 1 day
	/**
	 * Choices for the Ads dialog; when null or empty, showAds finishes the activity instead.
	 */
	List adList = null;
	/**
	 * Link opened by More Apps; null or empty falls back to a fixed address.
	 */
	String moreAppsUrl = null;
	/**
	 * These three views exist only if onCreate found the title_panel view; otherwise they stay
	 * null.
	 */
	LinearLayout statusBar;
	ImageView statusIcon;
	TextView statusText;
	/**
	 * True only between onStart and onStop.
	 */
	boolean started = false;

	/**
	 * Prompts only when AppConfig is enabled, the user has not rated, and the play count exceeds
	 * 15. The count rises once per onCreate, so a count of 15 does not prompt but 16 does.
	 */
	public void showRatingDialog() {
		// Check if it has not already rated
		if (AppConfig.getInstance().isEnabled()) {
			boolean hasRated = SettingsStore.getInstance().isRated();
			HttpHelper.logError("----------------- Has rated:" + hasRated);
			if (!hasRated) {
				int count = SettingsStore.getInstance().getPlayCount();
				HttpHelper.logError("----------------- Count play:" + count);
				if (count > 15) {
					AlertDialog.Builder b = new AlertDialog.Builder(this)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setTitle("Anime Watcher");
					StringBuilder sb = new StringBuilder();
					sb.append("Do you enjoy Anime Watcher? Please rate 5* on Market to support developer. Many thanks!");
					b.setMessage(sb.toString());
					// What Yes and No do is left to the two listener classes. Later passes a null
					// listener, so that button only closes the dialog.
					b.setPositiveButton("Yes", new RateYesListener(this));
					b.setNegativeButton("No", new DismissDialogListener(this));
					b.setNeutralButton("Later", null); // No-op
					b.show();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		long curTime = System.currentTimeMillis();
		// With lastInfoCheck at 0, curTime - 0 is far above 1,200,000 ms, so the check runs.
		if (curTime - lastInfoCheck > infoCheckInterval) {
			checkInfo();
		} else {
			HttpHelper.logError("----------- Wait a bit to check info");
		}
		curTime = System.currentTimeMillis();
		if (curTime - lastRatingCheck > ratingCheckInterval) {
			showRatingDialog();
			// The stamp is taken after the call, whether or not the dialog appeared, so the
			// conditions are tested again only after a full day.
			lastRatingCheck = System.currentTimeMillis();
		} else {
			HttpHelper.logError("----------- Wait a bit to check rated");
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		started = true;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Drops cached bookmarks each time the home screen leaves view.
		BookmarkManager.getInstance().clearCache();
		started = false;
	}
	
	public void checkInfo() {
		// Each call starts a new ConfigCheckThread, which runs apart from the UI thread.
		new ConfigCheckThread(this).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		HttpHelper.logError("---- On Create home");
		super.onCreate(savedInstanceState);

		this.setTitle("Anime Watcher");

		// Turns off persistent HTTP connections for this process. It is set before the ad and
		// config code below makes any request.
		System.setProperty("http.keepAlive", "false");
		// Settings must be loaded before the entry ad and before onResume, which follows onCreate,
		// reads isEnabled in showRatingDialog.
		AppConfig.getInstance().loadSettings(this);
		com.appbrain.b_2.a(this);
		(new AdManager(this)).showEntryAd();
		lastInfoCheck = 0;
		lastRatingCheck = 0;
		List<ActionMenuItem> lstItems = new ArrayList<ActionMenuItem>();
		lstItems.add(new ActionMenuItem(actionBrowse, "Browse Library",
				R.drawable.folder_sp1));
		lstItems.add(new ActionMenuItem(actionFavorites, "Favorites",
				R.drawable.folder_favorites_sp1));
		lstItems.add(new ActionMenuItem(actionMoreApps, "More Apps",
				R.drawable.folder_users_sp1));
		lstItems.add(new ActionMenuItem(typeSettings, "Settings",
				R.drawable.gear_sp1));
		lstItems.add(new ActionMenuItem(typeAbout, "About",
				R.drawable.about_sp1));
		updateAdapter(new HomeAdapter(this, this, R.layout.menu_item, lstItems));
		// Counted on every creation of this activity; showRatingDialog compares it against 15.
		SettingsStore.getInstance().incrementPlayCount();
		LinearLayout lttLayout = (LinearLayout) this
				.findViewById(R.id.title_panel);
		if (lttLayout != null) {
			statusBar = new LinearLayout(this);
			statusBar.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			statusBar.setOrientation(LinearLayout.HORIZONTAL);
			statusBar.setGravity(Gravity.CENTER_VERTICAL);
			statusBar.setBackgroundColor(Color.LTGRAY);
			statusBar.setPadding(1, 4, 1, 4);
			statusText = new TextView(this);
			statusText.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			statusText.setText("Test");
			statusText.setTextColor(Color.BLACK);
			statusText.setOnClickListener(new InfoViewClickListener(this));
			statusIcon = new ImageView(this);
			statusIcon.setImageResource(R.drawable.counter_add);
			statusIcon.setPadding(1, 4, 5, 0);
			statusBar.addView(statusIcon);
			statusBar.addView(statusText);
			// Inserted as the fourth child of the title panel, which needs the panel to hold at
			// least three children already, or addView throws.
			lttLayout.addView(statusBar, 3);
			// Starts hidden, so the bar takes no space until made visible.
			statusBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		HttpHelper.logError(String.format(
				"---- Configuration change (Kb:%d/Or:%d):",
				newConfig.keyboardHidden, newConfig.orientation));
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		addMenuItem(menu, 1, "Settings", R.drawable.settings2);
		addMenuItem(menu, 2, "About", R.drawable.information2);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While a load is in progress, Back closes at once; otherwise Yes in the dialog runs
			// RunActionListener and No just dismisses it.
			if (isLoading) {
				this.finish();
			} else {
				(new AlertDialog.Builder(this))
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Exit")
						.setMessage("Do you really want to quit?")
						.setPositiveButton("Yes", new RunActionListener(this))
						.setNegativeButton("No", null).show();
			}
		} else {
			// Keys other than Back keep the base class behaviour and report its result.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onAction(ActionEvent evt) {
		switch (evt.getCode()) {
		case 1:
			// Code 1 is a tap on a home row; its first argument is that row's ActionMenuItem.
			switch (((ActionMenuItem) evt.getArgs()[0]).id) {
			case typeBrowse:
				startActivity(new Intent(this, ListSiteActivity.class));
				break;
			case typeFavorites:
				startActivity(new Intent(this, ListFavoriteActivity.class));
				break;
			case typeAbout:
				startActivity(new Intent(this, AboutActivity.class));
				break;
			case typeSettings:
				startActivity(new Intent(this, SettingActivity.class));
				break;
			case actionMoreApps:
				String moreAppsLink = "";
				// A null or empty server link falls back to the fixed More Apps address.
				if (this.moreAppsUrl != null && !moreAppsUrl.equals("")) {
					moreAppsLink = this.moreAppsUrl;
				} else {
					moreAppsLink = "http://apps.example/more.php";
				}
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(moreAppsLink)));
				break;
			}
			break;
		case 4: {
			ActionMenuItem item = (ActionMenuItem) evt.getArgs()[0];
			int index = item.id;
		}
			break;
		// Code 0 carries the options-menu id; ids 1 and 2 are the Settings and About entries added
		// in onCreateOptionsMenu.
		case 0: {
			int index = (Integer) evt.getArgs()[0];
			if (index == 1) {
				this.startActivity(new Intent(this, SettingActivity.class));
			} else if (index == 2) {
				this.startActivity(new Intent(this, AboutActivity.class));
			}
		}
			break;
		}
	}

	/**
	 * Shows a non-empty ad list as a choice dialog; with no ads, it closes the activity directly.
	 */
	public void showAds() {
		if (adList != null && adList.size() > 0) {
			ChoiceDialog dlg = new ChoiceDialog(this, "Ads", adList);
			dlg.show();
		} else {
			finishApp();
		}
	}

	public void finishApp() {
		HttpHelper.logError("------------ Finish APP");
		this.finish();
	}
}
