package com.daltazo.animewatch.model2;

import java.util.ArrayList;

/**
 * Raw list tagged with the site id given to the constructor.
 */
public class SeasonList extends ArrayList {
	public int siteId;

	public SeasonList(int siteId) {
		this.siteId = siteId;
	}
}
