package com.daltazo.animewatch.source;

import static org.junit.Assert.assertEquals;

import com.daltazo.animewatch.cache.CacheManager;
import com.daltazo.animewatch.model2.Catalog;
import com.daltazo.animewatch.model2.EpisodeItem;
import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.PlayLink;
import com.daltazo.animewatch.model2.ResultList;
import com.daltazo.animewatch.model2.SeasonList;
import com.daltazo.animewatch.model2.StreamSource;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import stubserver.StubServer;

public class Anime44ProviderTest {
	@Before
	public void setUp() throws Exception {
		StubServer.start();
		CacheManager.instance = null;
	}

	static String titles(List<?> items) {
		StringBuilder b = new StringBuilder();
		for (Object o : items) {
			b.append(b.length() > 0 ? "|" : "").append(o instanceof MediaItem ? ((MediaItem) o).title
					: o instanceof EpisodeItem ? ((EpisodeItem) o).title : ((PlayLink) o).label + " " + ((PlayLink) o).url);
		}
		return b.toString();
	}

	@Test
	public void jobsReadTheSite() throws Exception {
		WebSource source = SourceUtil.createSource(7);
		SeasonList genres = source.getGenres();
		StreamSource action = (StreamSource) genres.get(27);
		assertEquals("# Action 32", ((StreamSource) genres.get(0)).name + " " + action.name + " " + genres.size());

		Catalog catalog = source.getCategory(action.url);
		assertEquals(2, catalog.getTotalPages());
		assertEquals("Bleach|Naruto", titles(catalog.getItem(0)));
		assertEquals("Action, Supernatural", ((MediaItem) catalog.getItem(0).get(0)).subtitle);
		assertEquals("One Piece", titles(source.searchAnime((String) catalog.getData(), 1)));

		assertEquals("One Piece|Naruto|Bleach|07-Ghost", titles(source.getPopularAnime()));
		assertEquals("One Piece", titles(source.getPlaceholderCategory("piece").getItem(0)));
		assertEquals("", titles(source.getPlaceholderCategory("zzz").getItem(0)));

		MediaItem naruto = source.getAnimeDetails(((MediaItem) catalog.getItem(0).get(1)).id);
		assertEquals("Naruto|A young ninja wants to be the village leader.||http://www.anime44.com/images/naruto.jpg|3",
				naruto.title + "|" + naruto.description + "|" + naruto.genres + "|" + naruto.imageUrl + "|" + naruto.index.getTotalPages());
		assertEquals("Naruto Episode 1|Naruto Episode 2|Naruto Episode 3|Naruto Episode 4|Naruto Episode 5",
				titles(naruto.index.getItem(0)));
		ResultList last = source.getAnimePage((String) naruto.index.getData(), 2);
		assertEquals("Naruto Episode 11|Naruto Episode 12", titles(last));

		assertEquals("Link 1 http://media.example/anime44/naruto/12.mp4",
				titles(source.getVideoLinks(((EpisodeItem) last.get(1)).url)));
	}
}
