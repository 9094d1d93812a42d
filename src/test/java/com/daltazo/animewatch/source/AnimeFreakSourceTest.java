package com.daltazo.animewatch.source;

import static com.daltazo.animewatch.source.AnimeFaveSourceTest.names;
import static org.junit.Assert.assertEquals;

import com.daltazo.animewatch.cache.CacheManager;
import com.daltazo.animewatch.model2.EpisodeItem;
import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.PlayLink;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import stubserver.StubServer;

public class AnimeFreakSourceTest {
	@Before
	public void setUp() throws Exception {
		StubServer.start();
		CacheManager.instance = null;
	}

	@Test
	public void animeFreakJobs() throws Exception {
		WebSource src = SourceUtil.createSource(6);
		assertEquals("Tap here to load anime list |", names(src.getGenres()));
		assertEquals("07-Ghost |Bleach |Naruto |One Piece |", names(src.getCategory("").getItem(0)));
		List popular = src.getPopularAnime();
		assertEquals("One Piece |Naruto |Bleach |07-Ghost |", names(popular));
		assertEquals("Bleach |", names(src.getPlaceholderCategory("BLE").getItem(0)));
		assertEquals("", names(src.getPlaceholderResults("dragon", 0)));

		MediaItem bleach = src.getAnimeDetails(((MediaItem) popular.get(2)).id);
		assertEquals("Bleach|Action, Supernatural||http://www.animefreak.tv/images/bleach.jpg",
				bleach.title + "|" + bleach.genres + "|" + bleach.description + "|" + bleach.imageUrl);
		List episodes = bleach.index.getItem(0);
		EpisodeItem newest = (EpisodeItem) episodes.get(0);
		assertEquals(6, episodes.size());
		assertEquals("5 Bleach Episode 6 http://www.animefreak.tv/watch/bleach/episode-6", newest.number + " " + newest.title + " " + newest.url);
		PlayLink link = (PlayLink) src.getVideoLinks(newest.url).get(0);
		assertEquals("Mirror 1 - Link 1 http://media.example/animefreak/bleach/6.mp4", link.label + " " + link.url);
	}
}
