/*
 * Raises action code 1 with the item and its position, then always moves the highlight, with no
 * opt-out flag. The old visible row is reset to its striped colour by index parity.
 */
package com.daltazo.animewatch.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daltazo.animewatch.ads.Theme;

class PagedItemClickListener implements AdapterView.OnItemClickListener {
	final PagedListActivity owner;

	PagedItemClickListener(PagedListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object item = ((ListView) parent).getItemAtPosition(position);
		this.owner.onAction(new ActionEvent(1, new Object[] { item,
				Integer.valueOf(position) }));
		int oldPosition = this.owner.selectedPosition;
		// Old index 4 with first visible position 2 gives child 2. A value of -1, or an off-screen
		// row, falls outside the range and is left alone.
		int listPosition = oldPosition
				- this.owner.listView.getFirstVisiblePosition();
		if ((listPosition >= 0)
				&& (listPosition < this.owner.listView.getChildCount())) {
			View oldView = this.owner.listView.getChildAt(listPosition);
			if (oldView != null) {
				oldView.setBackgroundColor(oldPosition % 2 == 0 ? Theme
						.getInstance().evenRowColor : Theme.getInstance().oddRowColor);
			}
		}
		this.owner.selectedPosition = position;
		view.setBackgroundDrawable(Theme.makeGradient(Theme.getInstance().selectedGradient));
	}
}
