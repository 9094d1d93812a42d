/*
 * Lists the available sources and turns a site choice into a load and a new screen. A tap on a
 * site (code 1) records its id and opens a ChoiceDialog, and the choice (code 4) starts a
 * LoadingDialog for popular, latest or genre data on that site. Results come back through
 * onActionEvent: a show list is wrapped in a one-page Catalog and opened in ListSeriesActivity,
 * while a season list opens ListCatalogActivity. Options-menu picks (code 0) go to HomeActivity or
 * SettingActivity.
 */
package com.daltazo.animewatch;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;

import com.daltazo.animewatch.adapter.ActionEvent;
import com.daltazo.animewatch.adapter.BaseListActivity;
import com.daltazo.animewatch.source.SourceUtil;
import com.daltazo.animewatch.model2.Catalog;
import com.daltazo.animewatch.model2.Genre;
import com.daltazo.animewatch.model2.SeasonList;
import com.daltazo.animewatch.model2.ShowList;
import com.daltazo.animewatch.dialog.ActionMenuItem;
import com.daltazo.animewatch.dialog.ChoiceDialog;
import com.daltazo.animewatch.dialog.LoadingDialog;
import com.daltazo.animewatch.model.ValueHolder;
import com.daltazo.animewatch.ads.HttpHelper;

import java.util.ArrayList;
import java.util.List;

public class ListSiteActivity extends BaseListActivity {

	private final int modeOne = 1;
	private final int modeTwo = 2;

	private final int typeOne = 1;
	private final int typeTwo = 2;
	private final int typeThree = 3;
	private final int typeFour = 1;

	private final int typeFive = 2;
	private final int typeSix = 3;
	private final int typeSeven = 4;
	/**
	 * Shared between the code 1 tap and the code 4 choice that follows, since the dialog carries
	 * only the site name.
	 */
	private int selectedSiteId;

	@Override
	public void onActionEvent(int action, Object[] args) {

		switch (action) {
		case 1:
			try {

				// args[0] is the loaded list and args[1] its site id; a null list opens nothing.
				ShowList items = (ShowList) args[0];
				int siteId = (Integer) args[1];

				if (items != null) {

					// Wrapping the list as page 0 of a one-page Catalog lets ListSeriesActivity
					// find it cached and hide its pager.
					Catalog pagingInfo = new Catalog();
					pagingInfo.setTotalPages(1);
					
					pagingInfo.putItem(0, items);
					// ListSeriesActivity loads from the site the catalog names.
					pagingInfo.setSiteId(siteId);
					
					Intent intent = new Intent(this, ListSeriesActivity.class);
					intent.putExtra("anime_paging", pagingInfo);
					intent.putExtra("cat_title", "Most Popular");

					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			Intent intent = new Intent(this, ListCatalogActivity.class);
			SeasonList genres = (SeasonList) args[0];
			// The season list is wrapped in a ValueHolder to be passed as the "lst_catalog" extra.
			intent.putExtra("lst_catalog", new ValueHolder(genres));
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onAction(ActionEvent event) {
		Intent intent;
		switch (event.getCode()) {
		case 0:
			// Ids match onCreateOptionsMenu; Home uses CLEAR_TOP, but this activity is not
			// finished here.
			int menuId = (Integer) event.getArgs()[0];
			switch (menuId) {
			case 1:
				intent = new Intent(this, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case 2:
				startActivity(new Intent(this, SettingActivity.class));
				break;
			}
			break;
		case 1:

			Genre builtin = (Genre) event.getArgs()[0];

			selectedSiteId = builtin.getId();

			List<ActionMenuItem> items = new ArrayList<ActionMenuItem>();

			// Browse is always offered first; the other two entries depend on SourceUtil checks
			// for the tapped site.
			items.add(new ActionMenuItem(3, "Browse",
					R.drawable.ic_menu_back_holo_light));
			if (SourceUtil.isRestricted(selectedSiteId)) {
				items.add(new ActionMenuItem(1, "Most Popular",
						R.drawable.ic_navigation_refresh));
			}
			if (SourceUtil.isHidden(selectedSiteId)) {
				items.add(new ActionMenuItem(2, "Last Updated",
						R.drawable.pop_today));
			}

			ChoiceDialog menu = new ChoiceDialog(this, builtin.getName(),
					items, this);

			menu.setFirstArg(builtin.getName());
			menu.show();

			break;
		// Menu code 1 loads popular, 2 latest and 3 genres. The code is also passed on as
		// the button value, and a failure opens an error dialog.
		case 4:
			ActionMenuItem actionItem = (ActionMenuItem) event.getArgs()[0];
			LoadingDialog loadingDialog = null;
			int button = 0;

			switch (actionItem.id) {

			case 1:
				try {
					// Each choice builds its LoadingDialog on selectedSiteId, so it acts on the
					// site tapped most recently.
					loadingDialog = new LoadingDialog(this, this,
							selectedSiteId);
					button = 1;

					loadingDialog.loadPopular(button);
				} catch (Exception e) {
					showErrorDialog(e.getMessage());
				}

				break;
			case 2:
				try {
					loadingDialog = new LoadingDialog(this, this,
							selectedSiteId);
					button = 2;

					loadingDialog.loadLatest(button);
				} catch (Exception e) {
					showErrorDialog(e.getMessage());
				}

				break;
			case 3:
				try {
					loadingDialog = new LoadingDialog(this, this,
							selectedSiteId);
					button = 3;

					loadingDialog.loadGenres(button);
				} catch (Exception e) {
					showErrorDialog(e.getMessage());
				}

				break;

			}

			break;

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Logs the keyboardHidden and orientation values through HttpHelper.logError before the
		// default handling.
		HttpHelper.logError(String.format(
				"---- Configuration change (Kb:%d/Or:%d):",
				newConfig.keyboardHidden, newConfig.orientation));
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		HttpHelper.logError("---- On Create list site");
		super.onCreate(savedInstanceState);

		setTitle("Anime Watcher - Library");

		
		try {
			// Each entry from SourceUtil.getSources becomes a row of SiteListAdapter; a failure is
			// only printed.
			List items = SourceUtil.getSources();
			SiteListAdapter adapter = new SiteListAdapter(this, this,
					R.layout.site_list_item, items);
			updateAdapter(adapter);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		addMenuItem(menu, 1, "Home", R.drawable.ic_home);
		addMenuItem(menu, 2, "Settings", R.drawable.ic_settings);
		return true;
	}
}
