/*
 * Shows one page of a site's catalog as a filterable list, paging through a Catalog passed in the
 * intent. onPageRequested takes a page from the Catalog cache or starts a LoadingDialog, and a
 * loaded page returns through onActionEvent, where it is cached and requested again. The page is
 * stored in series and handed to SeriesHandler, which builds the adapter on the main thread, while
 * onSearchQuery filters that page into the adapter. Long taps open an add- or remove-favorite menu
 * chosen from BookmarkManager state, and every menu choice returns through onAction.
 */
package com.daltazo.animewatch;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.daltazo.animewatch.adapter.ActionEvent;
import com.daltazo.animewatch.adapter.PagedListActivity;
import com.daltazo.animewatch.storage.BookmarkManager;
import com.daltazo.animewatch.source.SourceUtil;
import com.daltazo.animewatch.model2.Catalog;
import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.ShowList;
import com.daltazo.animewatch.dialog.ActionMenuItem;
import com.daltazo.animewatch.dialog.ChoiceDialog;
import com.daltazo.animewatch.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ListSeriesActivity extends PagedListActivity {

	private AlertDialog.Builder confirmDialogBuilder;
	private MenuItem filterMenuItem;

	private Handler handler;
	private ChoiceDialog addMenu;
	private ChoiceDialog removeMenu;

	private final int modeSeries = 1;
	private final int modeSearch = 2;
	private final int modeFavorite = 3;

	private final int filterNone = 0;
	private final int filterSome = 1;
	private final int filterAll = 2;

	private final int viewNone = 0;
	private final int viewOne = 1;
	private final int viewTwo = 2;

	private final int sortOne = 1;
	private final int sortTwo = 2;

	private int siteId;

	private String catTitle;
	private Catalog pagingInfo;
	/**
	 * Full item list of the current page: onPageRequested replaces it, SeriesHandler builds the
	 * adapter from a clone, and onSearchQuery filters from it.
	 */
	ShowList series = new ShowList();
	SeriesListAdapter seriesAdapter;
	
	/**
	 * Row added when a filter matches nothing; its empty id makes onAction ignore taps and long
	 * taps on it.
	 */
	private MediaItem placeholderItem = new MediaItem("", "");
	/**
	 * Stays 4 unless the intent carries a "prev_activity" extra.
	 */
	private int previousActivity = 4;
	private final String longTapHint = "Long tap on anime to open action menu";

	final void showHint() {
		showHint(longTapHint);
	}

	/**
	 * Item ids 1 (add), 2 (remove) and 0 (detail) are the values onAction's code 4 switches on,
	 * and both dialogs report back to this activity.
	 */
	private void createMenus() {

		List<ActionMenuItem> items = new ArrayList<ActionMenuItem>();
		items.add(new ActionMenuItem(1,
				"Add to favorite", R.drawable.pop_favorite));
		items.add(new ActionMenuItem(0, "Detail",
				R.drawable.ic_web));
		addMenu = new ChoiceDialog(this, "Menu", items, this);

		items = new ArrayList<ActionMenuItem>();
		items.add(new ActionMenuItem(2,
				"Remove from favorite", R.drawable.pop_un_favorite));
		items.add(new ActionMenuItem(0, "Detail",
				R.drawable.ic_web));
		removeMenu = new ChoiceDialog(this, "Menu", items, this);
	}

	@Override
	public void onPageRequested(int page) {
		super.onPageRequested(page);
		
		// A non-null page is already cached; series is assigned before the message is sent so
		// SeriesHandler reads the new page.
		ShowList items = pagingInfo.getItem(page);
		if (items != null) {
			loadedPage = page;
			currentPage = page;
		
			Message msg = new Message();
			msg.what = 1;
			series = items;
			handler.sendMessage(msg);
		} else {

			LoadingDialog loadingDialog = new LoadingDialog(this, this,
					siteId);
			String catUrl = (String)pagingInfo.getData();

			// The first argument 2 matches onActionEvent's case that caches the loaded page and
			// calls this method again, which then takes the cached branch.
			loadingDialog.loadCategoryPage(2, catUrl, catTitle, page);
		}
	}

	@Override
	public void onActionEvent(int action, Object[] args) {
		try {
			switch (action) {
			// args[0] is the chosen MediaItem, passed to ListEpisodeActivity under "key_anime".
			case 1:
				MediaItem selected = (MediaItem) args[0];
				Intent intent = new Intent(this, ListEpisodeActivity.class);
				intent.putExtra("key_anime", selected);
				startActivity(intent);
				break;
			case 2:
				int page = (Integer) args[0];
				ShowList items = (ShowList) args[1];
				pagingInfo.putItem(page, items);
				onPageRequested(page);
				break;
			case 3:
				// Details are shown through SeriesHandler's message 2, which builds a DetailDialog
				// for the item's site.
				MediaItem currentAnime = (MediaItem) args[0];
				Message msg = new Message();
				msg.what = 2;
				msg.obj = currentAnime;
				handler.sendMessage(msg);
				break;
			}
		} catch (Exception e) {
			// Any exception, such as a cast failure on args, is only printed and nothing is shown.
			e.printStackTrace();
		}
	}

	@Override
	public void onAction(ActionEvent event) {
		switch (event.getCode()) {
		// Code 0 is an options-menu pick whose ids are those given in onCreateOptionsMenu.
		case 0:
		
			int menuId = (Integer) event.getArgs()[0];

			switch (menuId) {
			case 0:
				toggleSearch();

				// The title follows searchVisible after the toggle, so it always names the next
				// action.
				filterMenuItem
						.setTitle(searchVisible ? "Hide Filter" : "Show Filter");
				break;
			case 1:
				Intent intent = new Intent(this, HomeActivity.class);
				// CLEAR_TOP returns to a HomeActivity already on the back stack, and finish closes
				// this screen as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			case 2:
				startActivity(new Intent(this, SettingActivity.class));
				break;
			}
			break;
		case 1:
			MediaItem anime = (MediaItem) event.getArgs()[0];
			// The placeholder's empty id opens nothing; loadDetails passes 1, the number
			// onActionEvent handles by opening ListEpisodeActivity.
			if (!anime.id.equals("")) {
				new LoadingDialog(this, this, siteId).loadDetails(1,
						anime.id, anime.title);
			}
			break;
		case 3:
			// render list popup menu
			anime = (MediaItem) event.getArgs()[0];
			View itemView = (View) event.getArgs()[2];
			if (!anime.id.equals("")) {
				// A bookmarked item gets the remove menu, any other the add menu; both carry the
				// item and its row view as arguments.
				if (BookmarkManager.getInstance().hasBookmark(this,
						anime.id)) {
					removeMenu.setFirstArg(anime);
					removeMenu.setSecondArg(itemView);
					removeMenu.show();
				} else {
					addMenu.setFirstArg(anime);
					addMenu.setSecondArg(itemView);
					addMenu.show();
				}
			}
			break;
		case 4:
			// handle choice dialog selection
			ActionMenuItem selMenu = (ActionMenuItem) event.getArgs()[0];
			MediaItem selAnime = (MediaItem) event.getArgs()[1];
			itemView = (View) event.getArgs()[2];
			if (!selAnime.id.equals("")) {
				// Ids come from createMenus; detail passes 3, the number onActionEvent handles by
				// posting a detail dialog.
				switch (selMenu.id) {
				case 0:
					new LoadingDialog(this, this, siteId).loadDetails(3,
							selAnime.id, selAnime.title);
					break;
				case 1:
					BookmarkManager.getInstance().addBookmarkFromMedia(this,
							selAnime);
					// The row icon is changed through its SeriesViewHolder tag instead of
					// refreshing the adapter; a view without that holder keeps its icon.
					Object tag = itemView.getTag();
					if (tag instanceof SeriesViewHolder) {
						SeriesViewHolder viewHolder = (SeriesViewHolder) tag;
						viewHolder.favoriteIcon
								.setImageResource(R.drawable.ic_rating);
					}
					break;
				case 2:
					BookmarkManager.getInstance().removeBookmarkByLink(this,
							selAnime.id);
					tag = itemView.getTag();
					if (tag instanceof SeriesViewHolder) {
						SeriesViewHolder viewHolder = (SeriesViewHolder) tag;
						viewHolder.favoriteIcon.setImageBitmap(null);
					}
					break;

				}
			}
			break;
		}
	}

	@Override
	public void onSearchQuery(String search) {

		// Case-insensitive substring match over the whole current page, not just the visible rows;
		// for example "nar" keeps "Naruto", and an empty search keeps every title.
		seriesAdapter.clear();
		int last = series.size();
		for (int i = 0; i < last; i++) {
			MediaItem anime = (MediaItem) series.get(i);
			if (anime.title.toLowerCase().indexOf(search.toLowerCase()) >= 0) {
				seriesAdapter.add(anime);
			}
		}

		// No match with an empty search means the page itself is empty; on a one-page catalog that
		// shows the long-tap hint, otherwise the placeholder row is added.
		if (seriesAdapter.getCount() == 0) {
			if (search.equals("") && pageCount == 1) {
				showHint(longTapHint);
			} else {
				seriesAdapter.add(placeholderItem);
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		placeholderItem.id = "";

		createMenus();
		confirmDialogBuilder = new AlertDialog.Builder(this).setIcon(
				android.R.drawable.ic_dialog_alert).setTitle("Confirm");

		// The handler must exist before onPageRequested(0) below, because a cached first page is
		// posted to it.
		handler = new SeriesHandler(this);

		// A missing extras bundle or catalog throws inside this block and is only printed.
		try {

			pagingInfo = (Catalog) bundle.getSerializable("anime_paging");
			catTitle = bundle.getString("cat_title");
			// The catalog's site id is passed on to every
			// LoadingDialog.
			siteId = pagingInfo.getSiteId();

			if (bundle.containsKey("prev_activity")) {
				previousActivity = bundle.getInt("prev_activity");
			}
			// An empty category title leaves the source name alone; otherwise the title reads like
			// "Source - Most Popular".
			if ("".equals(catTitle)) {
				setTitle(SourceUtil.getSourceName(pagingInfo.getSiteId()));
			} else {
				setTitle(SourceUtil.getSourceName(pagingInfo.getSiteId())
						+ " - " + catTitle);
			}

			// pageCount is set before the first request and updatePageControls so the controls
			// reflect the catalog's total; one page or fewer hides the pager bar.
			loadedPage = 0;
			pageCount = pagingInfo.getTotalPages();

			onPageRequested(0);
			updatePageControls();

			if (pageCount <= 1) {
				pagerBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		addMenuItem(menu, 1, "Home", R.drawable.ic_home);
		filterMenuItem = addMenuItem(menu, 0, "Show Filter",
				R.drawable.ic_filter);
		addMenuItem(menu, 2, "Settings", R.drawable.ic_settings);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
