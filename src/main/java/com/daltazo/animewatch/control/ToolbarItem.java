/*
 * Id and title for one toolbar button; the id becomes the button's tag.
 */
package com.daltazo.animewatch.control;

public class ToolbarItem {

	// Variables
	private String title;
	private int id;

	public ToolbarItem(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return this.id;
	}

	public String getTitle() {
		return this.title;
	}
}
