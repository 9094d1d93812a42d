package com.daltazo.animewatch.model2;

import java.io.Serializable;

/**
 * One catalog entry of a site, such as a genre or a letter: its name and its url.
 */

public class StreamSource implements Serializable {
	public String name;
	public String url;
	private int siteId;

	/**
	 * Arguments come in the order site id, name, url.
	 */
	public StreamSource(int siteId, String name, String url) {
		this.name = name;
		this.url = url;
		this.siteId = siteId;
	}

}
