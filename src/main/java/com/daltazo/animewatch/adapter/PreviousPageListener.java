/*
 * Moves the browsed page back by one, never below 0, then refreshes the label and the Go button.
 * Nothing is loaded here.
 */
package com.daltazo.animewatch.adapter;

import android.view.View;

class PreviousPageListener implements View.OnClickListener {
	final PagedListActivity owner;

	PreviousPageListener(PagedListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (this.owner.currentPage <= 0) {
			return;
		}
		this.owner.currentPage -= 1;
		this.owner.updatePageControls();
	}
}
