/*
 * Raises action code 1 with the clicked item and its position on the plain list screen. Unlike the
 * other list click handlers, it keeps no selection highlight.
 */
package com.daltazo.animewatch.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class SimpleItemClickListener implements AdapterView.OnItemClickListener {
	final SimpleListActivity owner;

	SimpleItemClickListener(SimpleListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Object item = ((ListView) parent).getItemAtPosition(position);
		this.owner.onAction(new ActionEvent(1, new Object[] { item,
				Integer.valueOf(position) }));
	}
}
