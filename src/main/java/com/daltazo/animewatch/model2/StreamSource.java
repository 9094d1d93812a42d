package com.daltazo.animewatch.model2;

import java.io.Serializable;

/**
 * Links for playing a stream
 */

public class StreamSource implements Serializable {
	public String name;
	public String url;
	private int quality;

	/**
	 * Arguments come in the order quality, name, url.
	 */
	public StreamSource(int quality, String name, String url) {
		this.name = name;
		this.url = url;
		this.quality = quality;
	}

}
