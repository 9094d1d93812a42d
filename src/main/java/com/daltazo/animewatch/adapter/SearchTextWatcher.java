/*
 * Text watcher for a BaseListActivity's search field; each completed edit starts its own
 * DelayedSearchThread with this watcher and the full text, and the before and on-change callbacks
 * are left empty.
 */
package com.daltazo.animewatch.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Starts a delayed search after each change of the search field.
 */
class SearchTextWatcher implements TextWatcher {
	final BaseListActivity owner;

	SearchTextWatcher(BaseListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable text) {
		// The text is copied to a String here, since the Editable goes on changing after this call
		// returns.
		new DelayedSearchThread(this, text.toString()).start();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
