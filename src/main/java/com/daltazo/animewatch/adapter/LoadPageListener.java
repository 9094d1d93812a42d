/*
 * Asks the activity to load the page being browsed, and does nothing when that page is already
 * loaded. loadedPage is not changed here.
 */
package com.daltazo.animewatch.adapter;

import android.view.View;

class LoadPageListener implements View.OnClickListener {
	final PagedListActivity owner;

	LoadPageListener(PagedListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (this.owner.loadedPage == this.owner.currentPage) {
			return;
		}
		this.owner.onPageRequested(this.owner.currentPage);
	}
}
