/*
 * Text watcher for the paged list screen's search field: every finished edit starts a new
 * DelayedPagedSearchThread holding this watcher and the field's whole text, so each keystroke gets
 * its own thread; the other two callbacks do nothing.
 */
package com.daltazo.animewatch.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Starts a delayed search after each change of the paged screen's search field.
 */
class PagedSearchTextWatcher implements TextWatcher {
	final PagedListActivity owner;

	PagedSearchTextWatcher(PagedListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable text) {
		// toString takes a String copy now, because the Editable keeps changing while the thread
		// runs.
		new DelayedPagedSearchThread(this, text.toString()).start();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
