package com.daltazo.animewatch.source;

import static org.junit.Assert.assertEquals;

import com.daltazo.animewatch.cache.CacheManager;
import com.daltazo.animewatch.model2.EpisodeItem;
import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.PlayLink;
import com.daltazo.animewatch.model2.StreamSource;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import stubserver.StubServer;

public class AnimeFaveSourceTest {
	@Before
	public void setUp() throws Exception {
		StubServer.start();
		CacheManager.instance = null;
	}

	/** "name url|" per genre, "title subtitle|" per show. */
	static String names(List list) {
		StringBuilder sb = new StringBuilder();
		for (Object o : list) {
			if (o instanceof StreamSource) {
				sb.append(((StreamSource) o).name).append(' ').append(((StreamSource) o).url);
			} else {
				sb.append(((MediaItem) o).title).append(' ').append(((MediaItem) o).subtitle);
			}
			sb.append('|');
		}
		return sb.toString();
	}

	@Test
	public void animeFaveJobs() throws Exception {
		WebSource src = SourceUtil.createSource(4);
		List genres = src.getGenres();
		assertEquals("Action http://www.animefave.net/genre/action/|Adventure http://www.animefave.net/genre/adventure/|"
				+ "Comedy http://www.animefave.net/genre/comedy/|Fantasy http://www.animefave.net/genre/fantasy/|"
				+ "Supernatural http://www.animefave.net/genre/supernatural/|", names(genres));
		assertEquals("Naruto |One Piece |Bleach |", names(src.getCategory(((StreamSource) genres.get(0)).url).getItem(0)));
		List popular = src.getPopularAnime();
		assertEquals("One Piece 99|Naruto 95|Bleach 80|07-Ghost 40|", names(popular));
		assertEquals("One Piece |", names(src.getPlaceholderCategory("piece").getItem(0)));
		assertEquals("", names(src.getPlaceholderResults("dragon", 0)));

		MediaItem naruto = src.getAnimeDetails(((MediaItem) popular.get(1)).id);
		assertEquals("Naruto|Action, Adventure|A young ninja wants to be the village leader.|http://www.animefave.net/images/naruto.jpg",
				naruto.title + "|" + naruto.genres + "|" + naruto.description + "|" + naruto.imageUrl);
		List episodes = naruto.index.getItem(0);
		EpisodeItem first = (EpisodeItem) episodes.get(0);
		assertEquals(12, episodes.size());
		assertEquals("0 Naruto Episode 1 http://www.animefave.net/anime/naruto/episode-1/", first.number + " " + first.title + " " + first.url);
		PlayLink link = (PlayLink) src.getVideoLinks(first.url).get(0);
		assertEquals("Link 1 http://media.example/animefave/naruto/1.mp4", link.label + " " + link.url);
	}

	@Test
	public void cartoonListFiltersByLetter() throws Exception {
		WebSource src = SourceUtil.createSource(11);
		assertEquals(". .|B B|N N|O O|", names(src.getGenres()));
		assertEquals("Naruto |", names(src.getCategory("N").getItem(0)));
		assertEquals("07-Ghost |", names(src.getCategory(".").getItem(0)));
	}
}
