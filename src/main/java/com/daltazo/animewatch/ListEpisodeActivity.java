/*
 * Shows the episodes of one title page by page, resolves a tapped episode into play links and
 * starts a video viewer. Pages are cached in the ShowIndex of the MediaItem taken from the
 * key_anime extra. onPageRequested uses a cached page at once through the handler; otherwise it
 * runs EpisodeLoadRunnable on the UI thread. A page that arrives in onActionEvent as
 * selectEpisodeResult is stored with putItem and goes back through onPageRequested, which then
 * finds it cached. A tapped episode updates its bookmark, if one exists, and asks LoadingDialog
 * for links: a single link plays directly, and several become a parts dialog whose choice returns
 * as action code 4.
 */
package com.daltazo.animewatch;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.daltazo.animewatch.adapter.PagedListActivity;
import com.daltazo.animewatch.ads.HttpHelper;
import com.daltazo.animewatch.dialog.ActionMenuItem;
import com.daltazo.animewatch.dialog.LoadingDialog;
import com.daltazo.animewatch.model.Result;
import com.daltazo.animewatch.model.ServerMessage;
import com.daltazo.animewatch.model2.EpisodeItem;
import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.PlayLink;
import com.daltazo.animewatch.model2.ResultList;
import com.daltazo.animewatch.model2.ShowIndex;
import com.daltazo.animewatch.storage.BookmarkManager;

import java.util.ArrayList;
import java.util.List;

public class ListEpisodeActivity extends PagedListActivity {
	private MenuItem filterMenuItem;
	private final int menuFilterId = 0;
	private final int menuSettingsId = 2;
	private final int menuHomeId = 1;
	/**
	 * Request codes handed to LoadingDialog and matched in onActionEvent.
	 */
	private final int loadListResult = 0;
	private final int selectEpisodeResult = 1;
	private final int loadTitleResult = 2;
	EpisodeAdapter filterAdapter;
	MediaItem anime;
	int siteId;
	ShowIndex episodeSource;
	ResultList episodes;
	/**
	 * The what value of the message that tells EpisodeHandler a page is ready in episodes.
	 */
	private final int pageReadyMessage = 1;
	/**
	 * Row with an empty url, added when the filter matches nothing; onAction ignores taps on it
	 * because of that empty url.
	 */
	private EpisodeItem placeholderEpisode = new EpisodeItem(-1, "", "");
	/**
	 * The bookmark's page offset within its restored page, or -1 when no valid bookmark came in.
	 */
	int bookmarkOffset = -1;

	/**
	 * YouTube urls use a plain VIEW intent so any app that handles the link can open it. Other
	 * urls are typed video/3gpp so a video player is chosen.
	 */
	private void playVideo(String url) {
		if (url.contains("youtube.com")) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(url), "video/3gpp");
			startActivity(intent);
		}
	}

	@Override
	public void onPageRequested(int page) {
		super.onPageRequested(page);
		// A null result means the page is not cached yet and must be loaded.
		ResultList tmp = episodeSource.getItem(page);
		if (tmp != null) {
			this.loadedPage = page;
			this.currentPage = page;
			Message msg = new Message();
			msg.what = pageReadyMessage;
			// episodes is assigned before the message is sent, so the handler sees the new page.
			episodes = tmp;
			handler.sendMessage(msg);
		} else {
			this.runOnUiThread(new EpisodeLoadRunnable(this, page));
		}
	}

	@Override
	public void onActionEvent(int code, Object[] objs) {
		switch (code) {
		case loadListResult:
			// An empty list matches neither branch, so nothing plays.
			List<PlayLink> lstLinks = (List<PlayLink>) objs[0];
			if (lstLinks.size() == 1) {
				String url = lstLinks.get(0).url;
				playVideo(url);
			} else if (lstLinks.size() > 1) {
				List<ActionMenuItem> menus = new ArrayList<ActionMenuItem>();
				int i = 0;
				for (PlayLink partInfo : lstLinks) {
					i++;
					ActionMenuItem mItem = new ActionMenuItem(-1,
							partInfo.label, R.drawable.movie);
					mItem.data = partInfo.url;
					menus.add(mItem);
				}
				// Posted with runOnUiThread, so the parts dialog is built on the UI thread.
				this.runOnUiThread(new PartsDialogRunnable(this, menus));
			}
			break;
		case selectEpisodeResult:
			// objs holds the page number and that page's episode list.
			int episodePage = (Integer) objs[0];
			ResultList lst = (ResultList) objs[1];
			episodeSource.putItem(episodePage, lst);
			this.onPageRequested(episodePage);
			break;
		case loadTitleResult:
			List<PlayLink> lstPartInfo = (List<PlayLink>) objs[0];
			if (lstPartInfo.size() >= 1) {
				// The url of the first entry is shown as the message text.
				String title = lstPartInfo.get(0).url;
				runOnUiThread(new MessageRunnable(this, title));
			}
			break;
		}
	}

	@Override
	public void onAction(com.daltazo.animewatch.adapter.ActionEvent evt) {
		switch (evt.getCode()) {
		case 1:
			EpisodeItem item = (EpisodeItem) evt.getArgs()[0];
			String url = item.url;
			// An empty url marks the placeholder row, so tapping it does nothing.
			if (!url.equals("")) {
				com.daltazo.animewatch.model.MediaItem bm = BookmarkManager.getInstance().findBookmark(this,
						anime.id);
				if (bm != null) {
					// The bookmark records the current page, the episode number, url and title,
					// and the title's total episodes.
					BookmarkManager.getInstance()
							.updateEpisode(this, bm.getId(),
									this.loadedPage, item.number, item.url, item.title,
									this.anime.totalEpisodes);
				}
				LoadingDialog lod = new LoadingDialog(this, this, siteId);
				lod.loadVideoLinks(loadListResult, url, item.title);
			}
			break;
		case 0:
			int index = (Integer) evt.getArgs()[0];
			// filterMenuItem is set in onCreateOptionsMenu; the label shows the opposite of the
			// current filter state.
			if (index == menuFilterId) {
				toggleSearch();
				filterMenuItem.setTitle(!searchVisible ? "Show Filter"
						: "Hide Filter");
			} else if (index == menuHomeId) {
				Intent intent = new Intent(this, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (index == menuSettingsId) {
				startActivity(new Intent(this, SettingActivity.class));
			}
			break;
		// Code 4 is the chosen part from the parts dialog; its data field holds that part's url.
		case 4:
			ActionMenuItem part = (ActionMenuItem) evt.getArgs()[0];
			this.playVideo((String) part.data);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		HttpHelper.logError("----------- Create list chapter");
		super.onCreate(savedInstanceState);
		placeholderEpisode.url = "";
		Bundle extras = this.getIntent().getExtras();
		try {
			anime = (MediaItem) extras.getSerializable("key_anime");
			Result bmResult = null;
			if (extras.containsKey("key_bm_point")) {
				bmResult = (Result) extras.getSerializable("key_bm_point");
			}
			this.setTitle(anime.title);
			siteId = anime.siteId;
			episodeSource = anime.index;
			episodes = episodeSource.getItem(0);
			this.pageCount = episodeSource.getTotalPages();
			// The page must lie in 0..totalPages-1. With 3 pages, code 2 restores page 2, while
			// code 3 or -1 falls back to page 0 with no bookmark offset.
			if (bmResult != null
					&& bmResult.code <= episodeSource.getTotalPages() - 1
					&& bmResult.code >= 0) {
				this.loadedPage = bmResult.code;
				this.onPageRequested(bmResult.code);
				this.bookmarkOffset = bmResult.page;
			} else {
				this.loadedPage = 0;
				this.onPageRequested(0);
				this.bookmarkOffset = -1;
			}
			this.updatePageControls();
			// A title with a single page, or none, needs no pager bar.
			if (this.pageCount <= 1) {
				this.pagerBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showErrorDialog("Error create list chapters");
		}
	}

	private final String tipMessage = "Tip tip \n Tp";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		addMenuItem(menu, menuHomeId, "Home", R.drawable.home);
		filterMenuItem = addMenuItem(menu, menuFilterId, "Show Filter",
				R.drawable.filter);
		addMenuItem(menu, menuSettingsId, "Settings", R.drawable.settings2);
		return true;
	}

	@Override
	protected void onTagClicked(Object tag) {
		super.onTagClicked(tag);
		if (tag instanceof ServerMessage) {
			ServerMessage message = ((ServerMessage) tag);
			if (message.action == 4) {
				AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_dialog_info);
				dlgBuilder.setTitle("Goto");
				dlgBuilder.setMessage(message.message);
				dlgBuilder.setPositiveButton("Yes", new EpisodeLinkListener(
						this, message));
				dlgBuilder.setNegativeButton("No", null);
				dlgBuilder.show();
			}
		}
	}

	/**
	 * Set up with the activity, before onCreate runs, so onPageRequested can send to it during
	 * onCreate.
	 */
	private Handler handler = new EpisodeHandler(this);

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSearchQuery(String query) {
		// Filters only the current page with a case-insensitive substring match; for example, "ep"
		// keeps "Episode 3". It returns early, leaving the adapter untouched, when there is no
		// filter adapter or no episodes.
		if (filterAdapter == null || episodes == null
				|| episodes.size() == 0) {
			return;
		}
		filterAdapter.clear();
		for (int i = 0; i < episodes.size(); i++) {
			EpisodeItem item = (EpisodeItem) episodes.get(i);
			if (item.title.toLowerCase().indexOf(query.toLowerCase()) >= 0) {
				filterAdapter.add(item);
			}
		}
		if (filterAdapter.getCount() == 0 && placeholderEpisode != null) {
			filterAdapter.add(placeholderEpisode);
		}
	}
}
