/*
 * Shows the saved bookmarks as a list that can be filtered and sorted, and turns taps into episode
 * or detail loads. Each resume reloads bookmarks from BookmarkManager and sorts them by the sort
 * type kept in shared preferences. It then hands a copy to a BookmarkAdapter, while the full list
 * stays in bookmarks for the text filter. A tap or context-menu choice starts a LoadingDialog,
 * whose result comes back through onActionEvent with the request code. Episode results open
 * ListEpisodeActivity with the saved progress, and detail results go to FavoriteHandler as a
 * message; a delete is confirmed in a dialog and passed to BookmarkDeleteListener on Yes.
 */
package com.daltazo.animewatch;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.daltazo.animewatch.ads.HttpHelper;
import com.daltazo.animewatch.ads.Theme;
import com.daltazo.animewatch.adapter.ActionEvent;
import com.daltazo.animewatch.adapter.BaseListActivity;
import com.daltazo.animewatch.dialog.ActionMenuItem;
import com.daltazo.animewatch.dialog.ChoiceDialog;
import com.daltazo.animewatch.dialog.LoadingDialog;
import com.daltazo.animewatch.model.MediaItem;
import com.daltazo.animewatch.model.Result;
import com.daltazo.animewatch.storage.BookmarkManager;

import java.util.ArrayList;
import java.util.List;

public class ListFavoriteActivity extends BaseListActivity {
	/**
	 * Options menu ids, compared in onAction case 0.
	 */
	private final int MENU_FILTER_ITEM = 0;
	private final int MENU_SETTINGS_ITEM = 2;
	private ChoiceDialog contextMenu;
	private MenuItem filterMenuItem;
	private List bookmarks;
	private Handler handler;
	/**
	 * Request codes given to LoadingDialog and received back in onActionEvent. They share values
	 * with the context menu item ids below without clashing, because those ids are only compared
	 * inside onAction case 4.
	 */
	private final int ACTION_LOAD_EPISODES = 1;
	private final int ACTION_DETAIL_REQUEST = 2;
	private final int MSG_SHOW_DETAIL = 1;
	private final int ACTION_DETAIL = 0;
	private final int ACTION_DELETE = 1;
	 
	/**
	 * Placeholder row shown when the filter matches nothing. Its URL is set to null in onCreate,
	 * and the tap and long-tap paths skip any item whose URL is null.
	 */
	private MediaItem emptyBookmark = new MediaItem();
	
	BookmarkAdapter adapter;
	/**
	 * Bookmark passed in the launching intent under the key bookmark; onResume selects its row
	 * after each reload.
	 */
	private MediaItem lastSelectedBookmark;

	private void createContextMenu() {
		List menuItems = new ArrayList();
		menuItems.add(new ActionMenuItem(ACTION_DELETE, "Delete Favorite", R.drawable.pop_del_favorite));
		menuItems.add(new ActionMenuItem(ACTION_DETAIL, "Detail", R.drawable.pop_manga_detail));

		contextMenu = new ChoiceDialog(this, "Menu", menuItems, this);
	}

	/**
	 * Items without a URL, such as the placeholder, get no menu; otherwise the bookmark is
	 * attached as the dialog's first argument so the menu choice knows which bookmark it applies
	 * to.
	 */
	private void showContextMenu(MediaItem bookmark) {
		if (bookmark.getUrl() != null) {
			contextMenu.setFirstArg(bookmark);
			contextMenu.show();
		}
	}

	/**
	 * Stores the sort choice under pref_sort_type; a failure is only printed.
	 */
	void saveSortType(int sortType) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			prefs.edit().putInt("pref_sort_type", sortType).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The stored value also sets the spinner position in onCreate, so 0 is Date Bookmarked, 1
	 * Alphabetical and 2 Site. A missing or unreadable preference yields 0.
	 */
	private int loadSortType() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int sortType = 0;
		try {
			sortType = prefs.getInt("pref_sort_type", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sortType;
	}

	public void loadFavorites() {
		bookmarks = BookmarkManager.getInstance().getBookmarks(this, true);
		// The reload comes back newest first, so the stored sort type is applied again.
		BookmarkManager.getInstance().sortBookmarks(this, loadSortType());

		// The adapter gets a shallow copy so that onSearchQuery can clear and refill the adapter
		// while still reading every bookmark from the bookmarks list.
		ArrayList bookmarksClone = (ArrayList) ((ArrayList) bookmarks).clone();

		adapter = new BookmarkAdapter(this, this, R.layout.bookmark_item, bookmarksClone);

		// The hint depends on the full list, not on any filter, so it appears only when nothing is
		// bookmarked at all.
		if (bookmarks.size() == 0) {
			String tip = "Add anime to Favorite to keep track of your watching progress.";
			tip += " To add anime to favorites, long tap on anime in library, select \"Add to favorite\"";
			showHint(tip);
		}

		updateAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is rebuilt on every resume, so bookmarks added or deleted on other screens show
		// up on return. The bookmark the screen was opened with is selected once the adapter exists.
		loadFavorites();
		if (lastSelectedBookmark != null) {
			try {
				// Only a non-negative position is used. For position 5 the row is marked and
				// selectPosition is called with 4; positions 0 and 1 are only marked.
				int selectedPos = adapter.findPositionById(lastSelectedBookmark.getId());

				if (selectedPos >= 0) {

					HttpHelper.logError("---- Last position bookmark:" + selectedPos);
					setSelectedPosition(selectedPos);
					if (selectedPos > 1) {
						selectPosition(selectedPos - 1);
					}
				}
			} catch (Exception e) {
				// The error dialog leaves the already reloaded list in place.
				e.printStackTrace();
				showErrorDialog("Error create list bookmark");
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Kept so its title can switch between Show Filter and Hide Filter.
		filterMenuItem = addMenuItem(menu, MENU_FILTER_ITEM, "Show Filter", R.drawable.menu_filter);
		addMenuItem(menu, MENU_SETTINGS_ITEM, "Settings", R.drawable.menu_settings);

		return true;
	}

	@Override
	public void onActionEvent(int actionCode, Object[] args) {
		switch (actionCode) {
		case ACTION_LOAD_EPISODES:
			try {
				// args[0] is the loaded anime from the model2 package, not the bookmark type used
				// elsewhere here. The bookmark is looked up again by that id to restore its saved
				// page, link and episode index.
				com.daltazo.animewatch.model2.MediaItem animeInfo = (com.daltazo.animewatch.model2.MediaItem) args[0];

				Intent episodeIntent = new Intent(this, ListEpisodeActivity.class);
				episodeIntent.putExtra("key_anime", animeInfo);
				episodeIntent.putExtra("prev_activity", 1);
				
				MediaItem b = BookmarkManager.getInstance().findBookmark(this, animeInfo.id);
				// When no bookmark matches the id, the episode screen is not opened.
				if (b != null) {					
					Result bookmarkLevel = new Result(b.getEpisodePage(), b.getEpisodeLink(), b.getEpisodeIndex());			
					episodeIntent.putExtra("key_bm_point", bookmarkLevel);

					startActivity(episodeIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case ACTION_DETAIL_REQUEST:
			try {
				com.daltazo.animewatch.model2.MediaItem animeInfo = (com.daltazo.animewatch.model2.MediaItem) args[0];

				Message msg = new Message();
				// FavoriteHandler acts on MSG_SHOW_DETAIL.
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
	public synchronized void onSearchQuery(String searchQuery) {
		adapter.clear();
		for (int i = 0; i < bookmarks.size(); i++) {
			MediaItem bookmark = (MediaItem) bookmarks.get(i);

			if (bookmark != null) {
				String name = bookmark.getName().toLowerCase();
				searchQuery = searchQuery.toLowerCase();

				int searchIndex = name.indexOf(searchQuery);

				if (searchIndex >= 0) {
					adapter.add(bookmark);
				}
			}
		}

		// When nothing matches, the null-URL placeholder keeps one row on screen.
		if (adapter.getCount() == 0) {
			adapter.add(emptyBookmark);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onAction(ActionEvent event) {
		switch (event.getCode()) {
		case 3: // long tap: open the context menu
			MediaItem bookmark = (MediaItem) event.getArgs()[0];
			if (bookmark.getUrl() != null) {
				showContextMenu(bookmark);
			}
			break;
		case 1: // tap: load the episodes
			bookmark = (MediaItem) event.getArgs()[0];
			if (bookmark.getUrl() != null) {

				LoadingDialog d;
				try {
					d = new LoadingDialog(this, this, bookmark.getSiteId());
					d.loadDetails(ACTION_LOAD_EPISODES, bookmark.getUrl(), bookmark.getName());
				} catch (Exception e) {
					showErrorDialog(e.getMessage());
				}
			}
			break;
		case 0: // options menu item
			// Menu id 0 toggles the filter and Settings (2) opens the settings screen.
			if (((Integer) event.getArgs()[0]).intValue() == MENU_FILTER_ITEM) {
				toggleSearch();

				filterMenuItem.setTitle(searchVisible ? "Hide Filter" : "Show Filter");
			} else if (((Integer) event.getArgs()[0]).intValue() == MENU_SETTINGS_ITEM) {
				startActivity(new Intent(this, SettingActivity.class));
			}
			break;

		case 4: // context menu choice
			// args[0] is the chosen menu entry and args[1] the bookmark attached in
			// showContextMenu.
			ActionMenuItem item = (ActionMenuItem) event.getArgs()[0];

			bookmark = (MediaItem) event.getArgs()[1];
			switch (item.id) {
			case ACTION_DETAIL:
				try {
					LoadingDialog d = new LoadingDialog(this, this, bookmark.getSiteId());
					d.loadDetails(ACTION_DETAIL_REQUEST, bookmark.getUrl(), bookmark.getName());
				} catch (Exception e) {
					showErrorDialog(e.getMessage());
				}
				break;

			case ACTION_DELETE:
				AlertDialog.Builder alertbox = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle("Delete")
						.setMessage(String.format("Do you really want to delete bookmark \"%s\"?", bookmark.getName()));
				// Nothing is removed unless Yes is pressed; No only closes the dialog.
				alertbox.setPositiveButton("Yes", new BookmarkDeleteListener(this, bookmark));
				alertbox.setNegativeButton("No", null);
				alertbox.show();
				break;
			}
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		highlightSelection = true;
		lastSelectedBookmark = (b != null) ? (MediaItem) b.getSerializable("bookmark") : null;

		setTitle("Favorites");

		createContextMenu();

		emptyBookmark.setUrl(null);

		// Created here, before any detail request can arrive, because onActionEvent posts to it.
		handler = new FavoriteHandler(this);

		LinearLayout titlePanel = (LinearLayout) this.findViewById(R.id.title_panel);

		if (null != titlePanel) {
			LinearLayout panel = new LinearLayout(this);

			panel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			panel.setOrientation(LinearLayout.HORIZONTAL);
			panel.setGravity(Gravity.CENTER_VERTICAL);
			panel.setBackgroundDrawable(Theme.makeGradient(Theme.getInstance().panelGradient));
			panel.setPadding(1, 4, 1, 0);

			TextView sortHeader = new TextView(this);

			sortHeader.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
			sortHeader.setText(" Sort by ");
			sortHeader.setTextColor(Theme.getInstance().buttonTextColor);
			sortHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

			// Spinner positions are the stored sort type values, so the order of these labels has
			// to stay in step with the values passed to sortBookmarks.
			String[] items = new String[] { "Date Bookmarked", "Alphabetical", "Site" };
			ArrayAdapter<String> spinnerArrayAdapter;

			spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			Spinner spin = new Spinner(this);
			spin.setPrompt("Sort bookmarks");
			spin.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			spin.setAdapter(spinnerArrayAdapter);
			spin.setSelection(loadSortType());

			spin.setOnItemSelectedListener(new SortSelectedListener(this));

			panel.addView(sortHeader);
			panel.addView(spin);

			// Inserting at index 3 needs the title panel to already hold at least three children.
			titlePanel.addView(panel, 3);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
