/*
 * Minimal themed list screen with no search, paging, toolbar or banner. It extends Activity
 * directly instead of BaseActivity, so it has no error dialogs or toasts. Item clicks reach
 * onAction as code 1 events, and onAction is empty here.
 */
package com.daltazo.animewatch.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daltazo.animewatch.R;
import com.daltazo.animewatch.ads.Theme;

public class SimpleListActivity extends Activity implements ActionListener {
	private ListView listView;

	private TextView titleText;

	private LinearLayout contentLayout;

	private LinearLayout headerLayout;

	private View dividerView;

	/**
	 * listView is set in onCreate, so an adapter can only be attached after that.
	 */
	public void setAdapter(SectionedAdapter adapter) {
		this.listView.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature request must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scr_base_list);
		this.listView = ((ListView) findViewById(R.id.sec_list));
		this.listView.setOnItemClickListener(new SimpleItemClickListener(this));

		this.titleText = ((TextView) findViewById(R.id.title_text));

		this.contentLayout = ((LinearLayout) findViewById(R.id.content_panel));
		this.headerLayout = ((LinearLayout) findViewById(R.id.header_panel));
		this.dividerView = findViewById(R.id.title_divider);

		Theme t = Theme.getInstance();
		this.contentLayout.setBackgroundColor(t.chromeColor);
		this.headerLayout.setBackgroundDrawable(Theme
				.makeGradient(t.backgroundGradient));
		this.titleText.setTextColor(t.headerTextColor);
		this.dividerView.setBackgroundColor(t.strokeColor);

		// Rows are separated by a one-pixel themed gradient.
		this.listView.setDivider(Theme.makeGradient(t.footerGradient));
		this.listView.setDividerHeight(1);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// Copies the title into the custom header text, which requires onCreate to have bound
		// titleText.
		this.titleText.setText(title);
	}

	@Override
	public void onAction(ActionEvent event) {
	}
}
