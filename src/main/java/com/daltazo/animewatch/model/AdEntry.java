/*
 * Plain holder for one house ad's title, description, icon url and target url, all filled by one
 * constructor call with no checks.
 */
package com.daltazo.animewatch.model;

/**
 * One house ad from the remote config.
 */
public class AdEntry {
	public String title;
	public String description;
	public String iconUrl;
	public String url;

	public AdEntry(String title, String description, String iconUrl, String url) {
		this.title = title;
		this.description = description;
		this.iconUrl = iconUrl;
		this.url = url;
	}
}
