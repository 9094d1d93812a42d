/*
 * Lists the categories of one site and loads whichever category or keyword search the user picks.
 * onCreate reads a SeasonList, wrapped in a ValueHolder, from the lst_catalog extra and uses it
 * for the title and the list. Taps and searches create a LoadingDialog for that site's id and pass
 * it a request code. The results come back to onActionEvent under that code as a Catalog, which is
 * forwarded to ListSeriesActivity or ListSearchActivity under the anime_paging extra. category is
 * set only in onCreate and both loading paths read its siteId, so they depend on onCreate having
 * found it.
 */
package com.daltazo.animewatch;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daltazo.animewatch.adapter.ActionEvent;
import com.daltazo.animewatch.adapter.BaseListActivity;
import com.daltazo.animewatch.ads.HttpHelper;
import com.daltazo.animewatch.ads.Theme;
import com.daltazo.animewatch.dialog.LoadingDialog;
import com.daltazo.animewatch.model.ValueHolder;
import com.daltazo.animewatch.source.SourceUtil;
import com.daltazo.animewatch.model2.Catalog;
import com.daltazo.animewatch.model2.SeasonList;
import com.daltazo.animewatch.model2.StreamSource;

import java.io.Serializable;

public class ListCatalogActivity extends BaseListActivity {
	private final int actionSettings = 0;
	private final int actionOpenSeries = 1;
	private final int actionOpenSearch = 2;
	EditText keywordInput;
	private SeasonList category;
	/**
	 * Request code for loadCategory; onActionEvent matches it to open ListSeriesActivity.
	 */
	private final int actionSelectCategory = 1;

	final void postSearchQuery(String keyword) {
		// Uses the site of the catalog loaded in onCreate.
		LoadingDialog lod = new LoadingDialog(this, this, category.siteId);
		// The result is expected in onActionEvent under actionOpenSearch, which opens
		// ListSearchActivity.
		lod.search(actionOpenSearch, keyword);
	}

	@Override
	public void onActionEvent(int code, Object[] objs) {
		// For a category, objs holds the Catalog then its title; for a search, only the Catalog. A
		// wrong type or short array throws, which is caught and printed, and a null Catalog opens
		// nothing.
		switch (code) {
		case actionSelectCategory:
			try {
				Catalog lst = (Catalog) objs[0];
				String title = (String) objs[1];
				if (lst != null) {
					Intent intent = new Intent(this, ListSeriesActivity.class);
					intent.putExtra("anime_paging", lst);
					intent.putExtra("cat_title", title);
					startActivity(intent);
				} 
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case actionOpenSearch:
			try {
				Catalog lst = (Catalog) objs[0];
				if (lst != null) {
					Intent intent = new Intent(this, ListSearchActivity.class);
					intent.putExtra("anime_paging", lst);
					startActivity(intent);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onAction(ActionEvent evt) {
		switch (evt.getCode()) {
		case 1:
			// Code 1 is a tap on a category row, whose argument is a StreamSource; its url and
			// name are passed to loadCategory.
			StreamSource cat = (StreamSource) evt.getArgs()[0];
			LoadingDialog lod = new LoadingDialog(this, this,category.siteId);
			lod.loadCategory(actionSelectCategory, cat.url, cat.name);
			break;
		case 0:
			// Code 0 carries the options-menu id. FLAG_ACTIVITY_CLEAR_TOP returns to an existing
			// HomeActivity and finishes the activities above it in the task.
			int index = ((Integer) evt.getArgs()[0]).intValue();
			switch (index) {
			case 0:
				// No-op
				break;
			case 1:
				Intent intent = new Intent(this, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}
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
	public void onCreate(Bundle savedInstanceState) {
		HttpHelper.logError("---- On Create list catalog");
		super.onCreate(savedInstanceState);
		this.setTitle("Catalog");
		this.setSearchVisible(false);
		// Null extras or an object that is not a ValueHolder leaves category null and the list
		// empty. The exception case is only printed.
		Bundle extras = this.getIntent().getExtras();
		try {
			Serializable obj = extras.getSerializable("lst_catalog");
			if (obj instanceof ValueHolder) {
				category = (SeasonList) ((ValueHolder) obj).value;
				this.setTitle(SourceUtil.getSourceName(category.siteId));
				updateAdapter(new CatalogAdapter(this, this, R.layout.catalog_list_item, category));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The keyword search bar is added only when a category arrived and isNotAnimePlus holds for
		// its season number.
		if(category != null && SourceUtil.isNotAnimePlus(category.siteId)){
			LinearLayout lttLayout = (LinearLayout) this.findViewById(R.id.title_panel);
			if (lttLayout != null) {
				LinearLayout layout = new LinearLayout(this);
				layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setGravity(Gravity.CENTER_VERTICAL);
				layout.setBackgroundDrawable(Theme.makeGradient(Theme.getInstance().listGradient));
				layout.setPadding(1, 4, 1, 0);
				keywordInput = new EditText(this);
				keywordInput.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
				keywordInput.setSingleLine(true);
				keywordInput.setHint("Keyword");
				Button searchButton = new Button(this);
				searchButton.setText("Search");
				searchButton.setOnClickListener(new CatalogSearchClickListener(this));
				layout.addView(keywordInput);
				layout.addView(searchButton);
				// Inserted at index 3 of the title panel, the same slot HomeActivity uses for its
				// status bar.
				lttLayout.addView(layout, 3);
			}
		}
		if(listView != null){
			// Moves focus to the list, away from the keyword field just added.
			listView.requestFocus();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		addMenuItem(menu, 1, "Home", R.drawable.home);
		addMenuItem(menu, actionSettings, "Setting", R.drawable.settings2);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		HttpHelper.logError("--- On destroy list catalog");
	}
}
