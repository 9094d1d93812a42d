/*
 * Moves the browsed page forward by one, stopping at index pageCount minus 1, then refreshes the
 * page label and the Go button. No page is loaded here.
 */
package com.daltazo.animewatch.adapter;

import android.view.View;

class NextPageListener implements View.OnClickListener {
	final PagedListActivity owner;

	NextPageListener(PagedListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (this.owner.currentPage >= this.owner.pageCount - 1) {
			return;
		}
		this.owner.currentPage += 1;
		this.owner.updatePageControls();
	}
}
