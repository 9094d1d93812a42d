/*
 * On click, passes the keyword field's text to postSearchQuery, ignoring empty input.
 */
package com.daltazo.animewatch;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final ListSearchActivity activity;

	SearchClickListener(ListSearchActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String query = activity.keywordInput.getText().toString();
		if (!query.equals("")) {
			activity.postSearchQuery(query);
		}
	}
}
