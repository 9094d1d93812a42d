/*
 * Pairs a header title with the adapter that supplies that group's rows, for SectionedAdapter.
 */
package com.daltazo.animewatch.adapter;

import android.widget.Adapter;

class Section {

	public Adapter adapter;
	public String title;
	final SectionedAdapter owner;

	Section(SectionedAdapter owner, String title, Adapter adapter) {
		this.owner = owner;
		this.title = title;
		this.adapter = adapter;
	}
}
