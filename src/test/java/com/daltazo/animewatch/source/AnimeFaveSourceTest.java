package com.daltazo.animewatch.source;

import static org.junit.Assert.assertEquals;

import com.daltazo.animewatch.model2.EpisodeItem;
import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.PlayLink;
import com.daltazo.animewatch.model2.StreamSource;

import org.junit.Test;

import java.util.List;

public class AnimeFaveSourceTest extends Sites {
	@Test
	public void animeFaveJobs() throws Exception {
		WebSource src = SourceUtil.createSource(4);
		List genres = src.getGenres();
		assertEquals("Action http://www.animefave.net/genre/action/|Adventure http://www.animefave.net/genre/adventure/|"
				+ "Comedy http://www.animefave.net/genre/comedy/|Fantasy http://www.animefave.net/genre/fantasy/|"
				+ "Supernatural http://www.animefave.net/genre/supernatural/|", entries(genres));
		// Category rows have empty subtitles, hence the space that entries leaves after each
		// title.
		assertEquals("Naruto |One Piece |Bleach |", entries(src.getCategory(((StreamSource) genres.get(0)).url).getItem(0)));
		List popular = src.getPopularAnime();
		// Popular rows come most popular first, each with a number as its subtitle.
		assertEquals("One Piece 99|Naruto 95|Bleach 80|07-Ghost 40|", entries(popular));
		assertEquals("One Piece |", entries(src.search("piece").getItem(0)));
		assertEquals("", entries(src.getSearchPage("dragon", 0)));
		// getSearchPage at page 0 gives nothing for an unknown title and for a query holding '&'.
		assertEquals("", entries(src.getSearchPage("one & only", 0)));

		MediaItem naruto = src.getAnimeDetails(((MediaItem) popular.get(1)).id);
		assertEquals("Naruto|Action, Adventure|A young ninja wants to be the village leader.|http://www.animefave.net/images/naruto.jpg",
				naruto.title + "|" + naruto.genres + "|" + naruto.description + "|" + naruto.imageUrl);
		List episodes = naruto.index.getItem(0);
		EpisodeItem first = (EpisodeItem) episodes.get(0);
		// All 12 episodes come in one list, and episode 1 has number 0, so numbers count from 0.
		assertEquals(12, episodes.size());
		assertEquals("0 Naruto Episode 1 http://www.animefave.net/anime/naruto/episode-1/", first.number + " " + first.title + " " + first.url);
		PlayLink link = (PlayLink) src.getVideoLinks(first.url).get(0);
		assertEquals("Link 1 http://media.example/animefave/naruto/1.mp4", link.label + " " + link.url);
	}

	@Test
	public void cartoonListFiltersByLetter() throws Exception {
		WebSource src = SourceUtil.createSource(11);
		// Source 11 lists '.' and only the letters that shows start with, each entry using itself
		// as its url.
		assertEquals(". .|B B|N N|O O|", entries(src.getGenres()));
		assertEquals("Naruto |", entries(src.getCategory("N").getItem(0)));
		// '.' picks 07-Ghost, the one title that starts with a digit.
		assertEquals("07-Ghost |", entries(src.getCategory(".").getItem(0)));
	}
}
