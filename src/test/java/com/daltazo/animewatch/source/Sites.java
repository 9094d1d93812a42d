/*
 * Gives each source test a known starting point and one-string comparisons: setUp runs before
 * every test, and names and entries both go through join, differing only in whether a url or
 * subtitle follows each name.
 */
package com.daltazo.animewatch.source;

import com.daltazo.animewatch.cache.CacheManager;
import com.daltazo.animewatch.model2.EpisodeItem;
import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.PlayLink;
import com.daltazo.animewatch.model2.StreamSource;

import java.util.List;

import org.junit.Before;

import stubserver.StubServer;

/** Base of the source tests: starts the stand-in sites, empties the page cache, lists a source's items as one string. */
abstract class Sites {
	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// Dropping the shared instance keeps pages read by one test from answering the next test's
		// requests.
		CacheManager.instance = null;
	}

	/** Each genre's name, each show's or episode's title and each link's label and url, each followed by '|'. */
	static String names(List<?> list) {
		return join(list, false);
	}

	/** As {@link #names}, with each genre's url and each show's subtitle after its name. */
	static String entries(List<?> list) {
		return join(list, true);
	}

	/**
	 * The item's type picks its text, and anything that is not a genre, show or episode is cast to
	 * PlayLink, so any other type throws ClassCastException.
	 */
	private static String join(List<?> list, boolean more) {
		StringBuilder s = new StringBuilder();
		for (Object o : list) {
			if (o instanceof StreamSource) {
				s.append(((StreamSource) o).name).append(more ? " " + ((StreamSource) o).url : "");
			} else if (o instanceof MediaItem) {
				s.append(((MediaItem) o).title).append(more ? " " + ((MediaItem) o).subtitle : "");
			} else if (o instanceof EpisodeItem) {
				s.append(((EpisodeItem) o).title);
			} else {
				s.append(((PlayLink) o).label).append(' ').append(((PlayLink) o).url);
			}
			// Every item, the last one included, ends in '|', and an empty list gives "".
			s.append('|');
		}
		return s.toString();
	}
}
