/*
 * Being Serializable, it can go into an Intent extra or a saved bundle; with no serialVersionUID
 * declared, the default computed one applies.
 */
package com.daltazo.animewatch.model2;

import java.io.Serializable;

/**
 * One episode of a show: its number in the source's list, its title and its page url.
 */
public class EpisodeItem implements Serializable {
	public int number;
	public String title;
	public String url;

	public EpisodeItem(int number, String title, String url) {
		this.number = number;
		this.title = title;
		this.url = url;
	}
}
