package com.daltazo.animewatch.source;

import static org.junit.Assert.assertEquals;

import com.daltazo.animewatch.model2.EpisodeItem;
import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.PlayLink;

import org.junit.Test;

import java.util.List;

public class AnimeFreakSourceTest extends Sites {
	@Test
	public void animeFreakJobs() throws Exception {
		WebSource src = SourceUtil.createSource(6);
		assertEquals("Tap here to load anime list |", entries(src.getGenres()));
		assertEquals("07-Ghost |Bleach |Naruto |One Piece |", entries(src.getCategory("").getItem(0)));
		List popular = src.getPopularAnime();
		assertEquals("One Piece |Naruto |Bleach |07-Ghost |", entries(popular));
		// Search ignores case: 'BLE' finds Bleach.
		assertEquals("Bleach |", entries(src.search("BLE").getItem(0)));
		assertEquals("", entries(src.getSearchPage("dragon", 0)));

		MediaItem bleach = src.getAnimeDetails(((MediaItem) popular.get(2)).id);
		assertEquals("Bleach|Action, Supernatural||http://www.animefreak.tv/images/bleach.jpg",
				bleach.title + "|" + bleach.genres + "|" + bleach.description + "|" + bleach.imageUrl);
		List episodes = bleach.index.getItem(0);
		// Episodes come newest first: item 0 is episode 6, with number 5.
		EpisodeItem newest = (EpisodeItem) episodes.get(0);
		assertEquals(6, episodes.size());
		assertEquals("5 Bleach Episode 6 http://www.animefreak.tv/watch/bleach/episode-6", newest.number + " " + newest.title + " " + newest.url);
		PlayLink link = (PlayLink) src.getVideoLinks(newest.url).get(0);
		assertEquals("Mirror 1 - Link 1 http://media.example/animefreak/bleach/6.mp4", link.label + " " + link.url);
		// The first three links are numbered links under the same mirror, all pointing at the same
		// file.
		assertEquals("Mirror 1 - Link 2 http://media.example/animefreak/bleach/6.mp4|Mirror 1 - Link 3 http://media.example/animefreak/bleach/6.mp4|",
				names(src.getVideoLinks(newest.url).subList(1, 3)));
	}
}
