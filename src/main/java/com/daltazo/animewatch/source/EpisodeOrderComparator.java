/*
 * Orders EpisodeItem objects by descending number, so a sorted list runs from the highest number
 * down; equal numbers compare as 0.
 */
package com.daltazo.animewatch.source;

import com.daltazo.animewatch.model2.EpisodeItem;

import java.util.Comparator;

class EpisodeOrderComparator
	implements Comparator {

	final AnimeFreakSource site;

	EpisodeOrderComparator(AnimeFreakSource animeFreakSource) {
		site = animeFreakSource;
	}

	public int compareEpisodes(EpisodeItem ep1, EpisodeItem ep2) {
		if (ep1.number < ep2.number)
		    return 1;
		else if (ep1.number > ep2.number)
			return -1;
		else
			return 0;
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return
		compareEpisodes((EpisodeItem)obj, (EpisodeItem)obj1);
    }
}
