/*
 * Holds an index, title and description together with the AboutActivity passed in, and has no
 * behavior of its own.
 */
package com.daltazo.animewatch;

class AboutItem {
	final AboutActivity activity;
	public int index;
	public String title;
	public String description;
	public AboutItem(AboutActivity act, int index, String title, String text) {
		this.activity = act;
		this.index = index;
		this.title = title;
		this.description = text;
	}
}
