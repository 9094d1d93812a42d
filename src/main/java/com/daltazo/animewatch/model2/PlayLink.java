/*
 * A playable link and its label.
 */
package com.daltazo.animewatch.model2;

import java.io.Serializable;

/**
 * Links for playing a stream
 */
public class PlayLink implements Serializable {
	public String url;
	public String label;

	/**
	 * A link given alone gets the label "Play".
	 */
	public PlayLink(String link) {
		label = "Play";
		url = link;
	}

	/**
	 * The order here is label, then url.
	 */
	public PlayLink(String label, String url) {
		this.label = label;
		this.url = url;
	}
}
