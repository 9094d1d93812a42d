/*
 * Turns a list item click into action code 1 with the item and its position. It then moves the row
 * highlight to the clicked row, unless highlighting is switched off.
 */
package com.daltazo.animewatch.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daltazo.animewatch.ads.Theme;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final BaseListActivity owner;

	ListItemClickListener(BaseListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object item = ((ListView) parent).getItemAtPosition(position);
		this.owner.onAction(new ActionEvent(1, new Object[] { item,
				Integer.valueOf(position) }));
		if (!this.owner.highlightSelection) {
			return;
		}
		int oldPosition = this.owner.selectedPosition;
		// Converts the old adapter index into a child index among the visible rows. For example,
		// selectedPosition 7 with first visible position 5 gives child 2. A row scrolled off
		// screen, or -1 for none, falls outside the range and is skipped.
		int listPosition = oldPosition
				- this.owner.listView.getFirstVisiblePosition();
		if ((listPosition >= 0)
				&& (listPosition < this.owner.listView.getChildCount())) {
			View oldView = this.owner.listView.getChildAt(listPosition);
			if (oldView != null) {
				// Restores the striped colour chosen by the parity of the adapter index.
				oldView.setBackgroundColor(oldPosition % 2 == 0 ? Theme
						.getInstance().evenRowColor : Theme.getInstance().oddRowColor);
			}
		}
		this.owner.selectedPosition = position;
		view.setBackgroundDrawable(Theme.makeGradient(Theme.getInstance().selectedGradient));
	}
}
