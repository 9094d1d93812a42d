/*
 * Base list screen that pages through results. currentPage is the zero-based page the user is
 * browsing, loadedPage is the page whose data is shown, and pageCount is the total number of
 * pages. Previous and Next only move currentPage and refresh the label. The Go button calls
 * onPageRequested, which is empty here. Search text reaches onSearchQuery through a message with
 * what -1234 handled by PagedSearchHandler, which clears selectedPosition first. onCreate binds
 * the views, listeners, banner and Theme colours, so it must run before any other method uses
 * them.
 */
package com.daltazo.animewatch.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltazo.animewatch.R;
import com.daltazo.animewatch.ads.AdManager;
import com.daltazo.animewatch.ads.AppConfig;
import com.daltazo.animewatch.ads.Theme;

public abstract class PagedListActivity extends BaseActivity {
	protected ListView listView;

	protected boolean searchVisible = false;

	/**
	 * The defaults describe a single page, with page 0 both browsed and loaded. updatePageControls
	 * therefore keeps Go disabled until the user moves off page 0.
	 */
	protected int pageCount = 1;
	protected int loadedPage = 0;
	protected int currentPage = 0;

	public int selectedPosition = -1;

	private LinearLayout contentLayout;

	private LinearLayout headerLayout;

	private View dividerView;

	private TextView titleText;

	private LinearLayout hintBar;

	protected LinearLayout searchPanel;

	EditText searchInput;

	private Button goButton;

	private TextView pageInfoText;

	private Handler messageHandler;

	protected LinearLayout pagerBar;

	void postSearchQuery(String query) {
		Message msg = new Message();
		// This code must match the case that PagedSearchHandler handles.
		msg.what = -1234;
		msg.obj = query;
		this.messageHandler.sendMessage(msg);
	}

	/**
	 * Called with the hint's tag when the hint is clicked; it is empty here.
	 */
	protected void onTagClicked(Object tag) {
	}

	public void updatePageControls() {
		// Shows the page one-based: currentPage 1 with pageCount 5 reads "2/5". Go is enabled only
		// while the browsed page differs from the loaded one.
		this.pageInfoText.setText(String.format("%d/%d", this.currentPage + 1, this.pageCount));
		this.goButton.setEnabled(this.currentPage != this.loadedPage);
	}

	public void updateAdapter(ListAdapter adapter) {
		this.selectedPosition = -1;
		// Looks up the list by the same id that onCreate stores in listView.
		ListView listView = (ListView) findViewById(R.id.my_list);
		listView.setAdapter(adapter);
	}

	public void onSearchQuery(String query) {
	}

	protected void toggleSearch() {
		this.searchVisible = !this.searchVisible;
		if (!this.searchVisible) {
			String query = this.searchInput.getText().toString();
			if (!query.equals("")) {
				this.searchInput.setText("");
				// The old highlight index is dropped before the list is queried again with an
				// empty string. If the field is already empty, nothing is triggered.
				this.selectedPosition = -1;
				onSearchQuery("");
			}
		}
		if (this.searchVisible) {
			showView(this.searchPanel, false);
		} else {
			hideView(this.searchPanel, false);
		}
	}

	public void selectPosition(int position) {
		this.listView.setSelection(position);
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	protected void showHint(String hint) {
		if ((hint != null) && (!hint.equals(""))
				&& (AppConfig.getInstance().isTipsEnabled())) {
			this.hintText.setText(hint);
			// Clearing the tag makes HintClickListener ignore clicks on this plain hint.
			this.hintText.setTag(null);
			this.hintBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Package-visible so that HintClickListener can read its tag.
	 */
	TextView hintText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scr_base_list_paging);
		// Created before the search watcher is attached, so postSearchQuery has a handler once
		// typing starts.
		this.messageHandler = new PagedSearchHandler(this);
		this.hintBar = ((LinearLayout) findViewById(R.id.hint_panel));
		this.hintBar.setVisibility(View.GONE);
		this.hintText = ((TextView) findViewById(R.id.hint_text));

		this.titleText = ((TextView) findViewById(R.id.title_text));

		this.contentLayout = ((LinearLayout) findViewById(R.id.content_panel));
		this.headerLayout = ((LinearLayout) findViewById(R.id.header_panel));
		this.dividerView = findViewById(R.id.title_divider);

		this.pagerBar = ((LinearLayout) findViewById(R.id.pager_panel));
		this.pagerBar.setBackgroundDrawable(Theme.makeGradient(Theme
				.getInstance().headerGradient));
		this.searchPanel = ((LinearLayout) findViewById(R.id.search_panel));
		this.searchPanel.setVisibility(this.searchVisible ? View.VISIBLE : View.GONE);

		this.pageInfoText = ((TextView) findViewById(R.id.page_text));
		this.pageInfoText.setTextColor(Theme.getInstance().selectedTextColor);
		this.searchInput = ((EditText) findViewById(R.id.search_text));
		this.searchInput.addTextChangedListener(new PagedSearchTextWatcher(
				this));

		this.listView = ((ListView) findViewById(R.id.my_list));
		this.listView.setFastScrollEnabled(true);
		this.listView.setOnItemLongClickListener(new PagedLongClickListener(
				this));
		this.listView.setOnItemClickListener(new PagedItemClickListener(this));

		Button bt = (Button) findViewById(R.id.btn_previous);
		bt.setOnClickListener(new PreviousPageListener(this));
		bt = (Button) findViewById(R.id.btn_next);
		bt.setOnClickListener(new NextPageListener(this));
		// The Go button, whose enabled state is set by updatePageControls.
		this.goButton = ((Button) findViewById(R.id.btn_load_page));
		this.goButton.setOnClickListener(new LoadPageListener(this));

		this.bannerContainer = ((LinearLayout) findViewById(R.id.banner_panel));
		AdManager amgr = new AdManager(this);
		amgr.showBannerAd();

		Theme t = Theme.getInstance();
		this.contentLayout.setBackgroundColor(t.chromeColor);
		this.headerLayout.setBackgroundDrawable(Theme
				.makeGradient(t.backgroundGradient));
		this.titleText.setTextColor(t.headerTextColor);
		this.dividerView.setBackgroundColor(t.strokeColor);
		this.hintBar.setBackgroundDrawable(Theme.makeGradient(t.cardGradient));
		this.hintText.setTextColor(t.primaryTextColor);
		this.hintText
				.setOnClickListener(new HintClickListener(
						this));

		this.listView.setDivider(Theme.makeGradient(t.footerGradient));
		this.listView.setDividerHeight(1);
		this.searchPanel
				.setBackgroundDrawable(Theme.makeGradient(t.listGradient));
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		this.titleText.setText(title);
	}

	protected void onPageRequested(int pageIndex) {
	}
}
