/*
 * A genre with an id and a name. It starts enabled, unselected, not favourite and with sort order
 * 1.
 */
package com.daltazo.animewatch.model2;

public class Genre {
	public boolean selected;
	public boolean favorite;
	private boolean enabled;
	private int id;
	private String name;
	private int sortOrder;

	public Genre(int genreId, String name) {
		selected = false;
		favorite = false;
		enabled = true;
		this.id = genreId;
		this.name = name;
		sortOrder = 1;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public int getSortOrder() {
		return sortOrder;
	}
}
