package com.daltazo.animewatch.model2;

import java.util.ArrayList;

/**
 * Raw list tagged with the season number given to the constructor.
 */
public class SeasonList extends ArrayList {
	public int seasonNumber;

	public SeasonList(int seasonId) {
		seasonNumber = -1;
		seasonNumber = seasonId;
	}
}
