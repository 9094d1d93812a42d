/*
 * Passes a hint click to onTagClicked along with the hint's tag, but only when a tag is set.
 * showHint clears the tag for plain hints.
 */
package com.daltazo.animewatch.adapter;

import android.view.View;

class HintClickListener implements View.OnClickListener {
	final PagedListActivity owner;

	HintClickListener(PagedListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (this.owner.hintText.getTag() != null)
			this.owner.onTagClicked(this.owner.hintText.getTag());
	}
}
