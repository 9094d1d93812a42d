/*
 * Base list screen with a title bar, a hint bar, a search panel that can be shown and hidden, a
 * bottom toolbar and a banner, all coloured from the Theme singleton. A SearchTextWatcher watches
 * the search field. postSearchQuery hands a query to onSearchQuery through a message with what
 * -1234 on messageHandler, so the query runs on the thread that created that handler. List clicks
 * and long clicks become ActionEvents with codes 1 and 3 through the listeners set in onCreate.
 * selectedPosition tracks the highlighted row.
 */
package com.daltazo.animewatch.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltazo.animewatch.R;
import com.daltazo.animewatch.ads.AdManager;
import com.daltazo.animewatch.ads.AppConfig;
import com.daltazo.animewatch.ads.Theme;
import com.daltazo.animewatch.control.Toolbar;

public abstract class BaseListActivity extends BaseActivity {
	protected ListView listView;
	private LinearLayout contentLayout;

	private LinearLayout headerLayout;

	private View dividerView;

	private TextView titleText;

	private LinearLayout hintBar;

	private TextView hintText;

	private LinearLayout searchPanel;

	EditText searchInput;

	protected boolean searchVisible = false;

	/**
	 * Index of the highlighted row, or -1 for none. ListItemClickListener reads and updates it.
	 */
	public int selectedPosition = -1;
	/**
	 * When false, item clicks still raise action events, but the row highlight is left unchanged.
	 */
	public boolean highlightSelection = true;

	void postSearchQuery(String query) {
		Message msg = new Message();
		// This code must match the case that SearchQueryHandler handles.
		msg.what = -1234;
		msg.obj = query;
		this.messageHandler.sendMessage(msg);
	}

	protected void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	public void updateAdapter(ListAdapter adapter) {
		// The old row index belongs to the previous data, so it is cleared along with the adapter
		// swap.
		this.selectedPosition = -1;
		this.listView.setAdapter(adapter);
	}

	public synchronized void onSearchQuery(String query) {
	}

	/**
	 * Hiding the panel also clears any search text and reruns onSearchQuery with an empty query.
	 * If the field is already empty, no extra query is made.
	 */
	protected void setSearchVisible(boolean visible) {
		this.searchVisible = visible;
		if (!this.searchVisible) {
			String query = this.searchInput.getText().toString();
			if (!query.equals("")) {
				this.searchInput.setText("");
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

	protected void showHint(String hint) {
		// This method can only show the bar, never hide it, and does so only for a non-empty hint
		// while tips are enabled.
		if ((hint != null) && (!hint.equals(""))
				&& (AppConfig.getInstance().isTipsEnabled())) {
			this.hintText.setText(hint);
			this.hintBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hook called from onCreate after the views and listeners are bound, and before the toolbar
	 * button count decides whether the bottom panel stays visible.
	 */
	protected void onContentReady() {
	}

	/**
	 * Same as setSearchVisible, except that the flag is flipped instead of set.
	 */
	protected void toggleSearch() {
		searchVisible = !searchVisible;
		if (!this.searchVisible) {
			String query = this.searchInput.getText().toString();
			if (!query.equals("")) {
				this.searchInput.setText("");
				onSearchQuery("");
			}
		}
		if (this.searchVisible) {
			showView(this.searchPanel, false);
		} else {
			hideView(this.searchPanel, false);
		}
	}

	private Handler messageHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView; Android throws otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scr_base_list_filter);

		// The handler is created before the search watcher is attached, so postSearchQuery has a
		// target once typing starts.
		this.messageHandler = new SearchQueryHandler(this);
		this.searchPanel = ((LinearLayout) findViewById(R.id.search_panel));
		this.searchPanel
				.setVisibility(this.searchVisible ? View.VISIBLE : View.GONE);

		this.contentLayout = ((LinearLayout) findViewById(R.id.content_panel));

		this.headerLayout = ((LinearLayout) findViewById(R.id.header_panel));

		this.dividerView = findViewById(R.id.title_divider);

		this.hintBar = ((LinearLayout) findViewById(R.id.hint_panel));
		this.hintBar.setVisibility(View.GONE);
		this.hintText = ((TextView) findViewById(R.id.hint_text));

		this.titleText = ((TextView) findViewById(R.id.title_text));

		this.searchInput = ((EditText) findViewById(R.id.search_text));
		this.searchInput.addTextChangedListener(new SearchTextWatcher(this));

		this.listView = ((ListView) findViewById(R.id.my_list));
		this.listView.setFastScrollEnabled(true);
		this.listView.setOnItemLongClickListener(new ListLongClickListener(this));
		this.listView.setOnItemClickListener(new ListItemClickListener(this));

		Toolbar toolbar = (Toolbar) findViewById(R.id.bottom_toolbar);
		toolbar.setListener(this);
		onContentReady();
		// With no toolbar buttons, the bottom panel is hidden instead of being left empty.
		if (toolbar.getNumberButton() > 0) {
			toolbar.addButtons();
		} else {
			LinearLayout toolbarLayout = (LinearLayout) findViewById(R.id.bottom_panel);
			toolbarLayout.setVisibility(View.GONE);
			toolbarLayout.setBackgroundDrawable(Theme.makeGradient(Theme
					.getInstance().pressedGradient));
		}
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
}
