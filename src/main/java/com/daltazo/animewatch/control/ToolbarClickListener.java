/*
 * Forwards a toolbar button tap to the toolbar's listener, if one is set, as an ActionEvent
 * carrying the button's tag, which is the item id.
 */
package com.daltazo.animewatch.control;

import android.view.View;

import com.daltazo.animewatch.adapter.ActionEvent;

class ToolbarClickListener implements View.OnClickListener {

	final Toolbar toolbar;
	
	ToolbarClickListener(Toolbar toolbar) {
		this.toolbar = toolbar;
	}

	public void onClick(View view) {
		// Tag
		Object tag = view.getTag();

		// Create event
		ActionEvent event = new ActionEvent(
				2,
				new Object[] { tag });

		// Listener
		if (toolbar.listener != null) {
			toolbar.listener.onAction(event);
		}
	}

}
