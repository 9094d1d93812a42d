/*
 * Shows one site's search results page by page, and from them the user can open episodes, view
 * details or toggle favorites. The launching intent supplies a Catalog holding the site id, the
 * total page count and the query string as its data. Pages are fetched through LoadingDialog and
 * cached in that Catalog. onPageRequested either serves a cached page at once or fetches it and
 * comes back through onActionEvent. A new search replaces the Catalog and starts again at page 0,
 * and the text filter only narrows the page currently held in results.
 */
package com.daltazo.animewatch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daltazo.animewatch.ads.Theme;
import com.daltazo.animewatch.adapter.PagedListActivity;
import com.daltazo.animewatch.adapter.ActionEvent;
import com.daltazo.animewatch.dialog.ActionMenuItem;
import com.daltazo.animewatch.dialog.ChoiceDialog;
import com.daltazo.animewatch.dialog.LoadingDialog;
import com.daltazo.animewatch.model2.Catalog;
import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.ShowList;
import com.daltazo.animewatch.source.SourceUtil;
import com.daltazo.animewatch.storage.BookmarkManager;

import java.util.ArrayList;
import java.util.List;

public class ListSearchActivity extends PagedListActivity {
	/**
	 * Placeholder shown when the filter matches nothing. onCreate gives it an empty id, and taps
	 * and long taps ignore items with an empty id.
	 */
	MediaItem emptyAnime = new MediaItem("", "");
	SearchResultAdapter resultAdapter;
	private Catalog paging;
	private ChoiceDialog animeMenu;
	private ChoiceDialog bookmarkMenu;
	/**
	 * The page now on screen: replaced by each page served from onPageRequested and read by
	 * onSearchQuery.
	 */
	ShowList results = new ShowList();
	/**
	 * Request codes for LoadingDialog callbacks. They overlap in value with the context menu ids
	 * below, which are only compared inside onAction case 4.
	 */
	private final int ACTION_LOAD_EPISODES = 1;
	private final int ACTION_PAGE_LOADED = 2;
	private final int ACTION_CATALOG_LOADED = 3;
	private final int ACTION_DETAIL_REQUEST = 4;
	private final int MENU_FILTER_ITEM = 0;
	private final int MENU_HOME_ITEM = 1;
	private final int MENU_SETTINGS_ITEM = 2;
	private final int MSG_PAGE_READY = 1;
	private final int MSG_SHOW_DETAIL = 2;
	private final int ACTION_DETAIL = 0;
	private final int ACTION_ADD_FAVORITE = 1;
	private final int ACTION_REMOVE_FAVORITE = 2;
	EditText keywordInput;
	private MenuItem filterMenuItem;
	private Handler handler;
	/**
	 * Taken from the catalog in onCreate and passed to every LoadingDialog.
	 */
	private int siteId;

	private void createMenus() {
		List menuItems = new ArrayList();
		menuItems.add(new ActionMenuItem(ACTION_ADD_FAVORITE, "Add to favorite", R.drawable.pop_favorite));
		menuItems.add(new ActionMenuItem(ACTION_DETAIL, "Detail", R.drawable.pop_manga_detail));

		animeMenu = new ChoiceDialog(this, "Menu", menuItems, this);

		menuItems = new ArrayList();
		menuItems.add(new ActionMenuItem(ACTION_REMOVE_FAVORITE, "Remove from favorite", R.drawable.pop_un_favorite));
		menuItems.add(new ActionMenuItem(ACTION_DETAIL, "Detail", R.drawable.pop_manga_detail));

		bookmarkMenu = new ChoiceDialog(this, "Menu", menuItems, this);
	}

	/**
	 * The result returns through onActionEvent as ACTION_CATALOG_LOADED.
	 */
	final void postSearchQuery(String searchQuery) {
		new LoadingDialog(this, this, siteId).search(ACTION_CATALOG_LOADED, searchQuery);
	}

	@Override
	public void onPageRequested(int page) {
		// On a cache miss, searchPage starts the load, ACTION_PAGE_LOADED stores the page and
		// calls back here, and this time it is a hit. Asking for page 2 a second time reuses the
		// cached list without a new load.
		ShowList cached = paging.getItem(page);
		if (cached != null) {
			loadedPage = page;

			Message msg = new Message();

			msg.what = MSG_PAGE_READY;
			// results is replaced before the message is sent, so it already holds the new page
			// when MSG_PAGE_READY is handled.
			results = cached;
			handler.sendMessage(msg);
		} else {
			new LoadingDialog(this, this, siteId).searchPage(ACTION_PAGE_LOADED, (String) paging.getData(), page);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		addMenuItem(menu, MENU_HOME_ITEM, "Home", R.drawable.menu_home);
		filterMenuItem = addMenuItem(menu, MENU_FILTER_ITEM, "Show Filter", R.drawable.menu_filter);
		addMenuItem(menu, MENU_SETTINGS_ITEM, "Settings", R.drawable.menu_settings);
		return true;
	}

	@Override
	public void onActionEvent(int actionCode, Object[] args) {
		int page;
		switch (actionCode) {
		case ACTION_LOAD_EPISODES:
			try {
				MediaItem animeInfo = (MediaItem) args[0];
				Intent episodeIntent = new Intent(this, ListEpisodeActivity.class);
				episodeIntent.putExtra("key_anime", animeInfo);
				startActivity(episodeIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case ACTION_PAGE_LOADED:
			try {
				page = ((Integer) args[0]).intValue();
				// This local shadows the results field; the field changes only when
				// onPageRequested serves the page from the cache.
				ShowList results = (ShowList) args[1];

				paging.putItem(page, results);

				onPageRequested(page);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case ACTION_CATALOG_LOADED:
			try {
				// A new search drops the previous Catalog along with its cached pages.
				paging = (Catalog) args[0];

				applyPaging(paging);
			} catch (Exception e1) {
				try {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case ACTION_DETAIL_REQUEST:
			try {
				MediaItem animeInfo = (MediaItem) args[0];
				Message msg = new Message();
				msg.what = MSG_SHOW_DETAIL;
				msg.obj = animeInfo;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onAction(ActionEvent event) {
		BookmarkManager bm = BookmarkManager.getInstance();

		switch (event.getCode()) {
		case 3: // long tap: open the matching context menu
			// Bookmarked anime get the menu with the remove entry, others the one with the add
			// entry. The row view goes along as the second argument so the menu choice can reach
			// that row.
			int bookmarked = 0;
			MediaItem anime = (MediaItem) event.getArgs()[0];
			View anchor = (View) event.getArgs()[2];
			if (!anime.id.equals("")) {
				if (bm.hasBookmark(this, anime.id)) {
					bookmarked = 1;
				}
				if (bookmarked == 0) {
					animeMenu.setFirstArg(anime);
					animeMenu.setSecondArg(anchor);
					animeMenu.show();
				} else {
					bookmarkMenu.setFirstArg(anime);
					bookmarkMenu.setSecondArg(anchor);
					bookmarkMenu.show();
				}
			}
			break;
		case 1: // tap: load the episodes
			anime = (MediaItem) event.getArgs()[0];
			if (!anime.id.equals(""))
				new LoadingDialog(this, this, siteId).loadDetails(ACTION_LOAD_EPISODES, anime.id, anime.title);
			break;
		case 0: // options menu item
			int menuId = ((Integer) event.getArgs()[0]).intValue();
			if (menuId == MENU_FILTER_ITEM) {
				toggleSearch();

				filterMenuItem.setTitle(searchVisible ? "Hide Filter" : "Show Filter");
			} else if (menuId == MENU_HOME_ITEM) {
				Intent intent = new Intent(this, HomeActivity.class);
				// CLEAR_TOP clears the activities above an existing HomeActivity in the task, and
				// this screen also finishes.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				finish();
			} else if (menuId == MENU_SETTINGS_ITEM) {
				startActivity(new Intent(this, SettingActivity.class));
			}
			break;
		case 4: // context menu choice
			ActionMenuItem item = (ActionMenuItem) event.getArgs()[0];

			anime = (MediaItem) event.getArgs()[1];
			// The row view attached in case 3; when its tag is a SearchResultViewHolder, the
			// favorite icon is updated in place.
			View root = (View) event.getArgs()[2];
			if (!anime.id.equals("")) {
				SearchResultViewHolder holder;
				switch (item.id) {
				case ACTION_DETAIL:
					new LoadingDialog(this, this, siteId).loadDetails(ACTION_DETAIL_REQUEST, anime.id, anime.title);
					break;
				case ACTION_ADD_FAVORITE:

					bm.addBookmarkFromMedia(this, anime);
					Object viewTag = root.getTag();
					if ((viewTag instanceof SearchResultViewHolder)) {
						holder = (SearchResultViewHolder) viewTag;
						holder.favoriteIconView.setImageResource(R.drawable.book_bm);
					}
					break;
				case ACTION_REMOVE_FAVORITE:

					bm.removeBookmarkByLink(this, anime.id);
					viewTag = root.getTag();
					if ((viewTag instanceof SearchResultViewHolder)) {
						holder = (SearchResultViewHolder) viewTag;
						// Clearing the image removes the bookmark marker from the row.
						holder.favoriteIconView.setImageBitmap(null);
					}
					break;
				}
			}
			break;
		}
	}

	@Override
	public void onSearchQuery(String searchQuery) {
		resultAdapter.clear();
		for (int i = 0; i < results.size(); i++) {
			MediaItem anime = (MediaItem) results.get(i);

			if (anime.title.toLowerCase().indexOf(searchQuery.toLowerCase()) >= 0)
				resultAdapter.add(anime);
		}
		if (resultAdapter.getCount() == 0)
			resultAdapter.add(emptyAnime);
	}

	/**
	 * Starts a new catalog at page 0 before updating the page controls, and hides the pager bar
	 * when the catalog has one page or fewer.
	 */
	private void applyPaging(Catalog catalog) {
		loadedPage = 0;
		pageCount = catalog.getTotalPages();
		onPageRequested(0);
		updatePageControls();

		if (pageCount <= 1)
			pagerBar.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		// Marks the placeholder by its empty id, which the tap handlers test.
		emptyAnime.id = "";

		createMenus();

		showHint("Long tap on anime to open action menu");
		// Created before applyPaging below, because a cached first page sends its message at once.
		handler = new SearchHandler(this);
		LinearLayout titlePanel = (LinearLayout) this.findViewById(R.id.title_panel);

		if (null != titlePanel) {
			LinearLayout panel = new LinearLayout(this);

			panel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			panel.setOrientation(LinearLayout.HORIZONTAL);
			panel.setGravity(Gravity.CENTER_VERTICAL);
			panel.setBackgroundDrawable(Theme.makeGradient(Theme.getInstance().listGradient));
			panel.setPadding(1, 4, 1, 0);

			keywordInput = new EditText(this);

			keywordInput.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			keywordInput.setSingleLine(true);
			keywordInput.setHint("Search");

			Button submit = new Button(this);
			submit.setText("Search");

			submit.setOnClickListener(new SearchClickListener(this));

			panel.addView(keywordInput);
			panel.addView(submit);

			// Inserting at index 3 needs the title panel to already hold at least three children.
			titlePanel.addView(panel, 3);
		}

		// Any failure here, such as missing extras, is only printed and the rest of this block is
		// skipped. Filling keywordInput also relies on the title panel having been found above.
		try {
			paging = (Catalog) b.getSerializable("anime_paging");

			siteId = paging.getSiteId();

			setTitle(SourceUtil.getSourceName(paging.getSiteId()) + " - Search");
			keywordInput.setText((String) paging.getData());
			applyPaging(paging);

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (listView != null)
			listView.requestFocus();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
