/*
 * Serializable media record. The constructor sets the text fields to "" rather than null, so an
 * unset imageUrl reads as empty.
 */
package com.daltazo.animewatch.model2;

import java.io.Serializable;

public class MediaItem implements Serializable {
	public ShowIndex index;
	public String title;
	public String subtitle;
	public String genres;
	public String description;
	public String id;
	public String imageUrl;
	public int totalEpisodes;
	public int siteId;

	public MediaItem(String title, String id) {
		this.title = title;
		this.id = id;
		subtitle = "";
		genres = "";
		description = "";
		imageUrl = "";
	}
}
