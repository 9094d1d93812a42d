/*
 * Turns a long press on a list row into action code 3 with the item, its position and the row
 * view. Returning true marks the press as handled, so no ordinary click follows it.
 */
package com.daltazo.animewatch.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ListLongClickListener implements AdapterView.OnItemLongClickListener {
	final BaseListActivity owner;

	ListLongClickListener(BaseListActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Object item = ((ListView) parent).getItemAtPosition(position);
		this.owner.onAction(new ActionEvent(3, new Object[] { item,
				Integer.valueOf(position), view }));
		return true;
	}
}
