package com.daltazo.animewatch.source;

import static org.junit.Assert.assertEquals;

import com.daltazo.animewatch.model2.Catalog;
import com.daltazo.animewatch.model2.EpisodeItem;
import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.ResultList;
import com.daltazo.animewatch.model2.SeasonList;
import com.daltazo.animewatch.model2.StreamSource;

import org.junit.Test;

public class Anime44ProviderTest extends Sites {
	@Test
	public void jobsReadTheSite() throws Exception {
		WebSource source = SourceUtil.createSource(7);
		SeasonList genres = source.getGenres();
		// '#' and the 26 letters take indexes 0 to 26, so Action, the first genre, is at 27, and
		// five genres make 32 in all; the bar's Home and Popular links are not among them.
		StreamSource action = (StreamSource) genres.get(27);
		assertEquals("# Action 32", ((StreamSource) genres.get(0)).name + " " + action.name + " " + genres.size());

		Catalog catalog = source.getCategory(action.url);
		// Three Action shows at two a page make 2 pages.
		assertEquals(2, catalog.getTotalPages());
		assertEquals("Bleach|Naruto|", names(catalog.getItem(0)));
		assertEquals("Action, Supernatural", ((MediaItem) catalog.getItem(0).get(0)).subtitle);
		// The category's data is passed back with a page index to fetch page 1, the second page.
		assertEquals("One Piece|", names(source.getCategoryPage((String) catalog.getData(), 1)));

		assertEquals("One Piece|Naruto|Bleach|07-Ghost|", names(source.getPopularAnime()));
		assertEquals("One Piece|", names(source.search("piece").getItem(0)));
		assertEquals("", names(source.search("zzz").getItem(0)));
		// A query with no match and a query holding '&' both give an empty list rather than an
		// error.
		assertEquals("", names(source.search("one & only").getItem(0)));

		MediaItem naruto = source.getAnimeDetails(((MediaItem) catalog.getItem(0).get(1)).id);
		// Genres read empty from a details page; 12 episodes at five a page make 3 pages.
		assertEquals("Naruto|A young ninja wants to be the village leader.||http://www.anime44.com/images/naruto.jpg|3",
				naruto.title + "|" + naruto.description + "|" + naruto.genres + "|" + naruto.imageUrl + "|" + naruto.index.getTotalPages());
		assertEquals("Naruto Episode 1|Naruto Episode 2|Naruto Episode 3|Naruto Episode 4|Naruto Episode 5|",
				names(naruto.index.getItem(0)));
		// Index 2 is the third page, which holds only episodes 11 and 12.
		ResultList last = source.getAnimePage((String) naruto.index.getData(), 2);
		assertEquals("Naruto Episode 11|Naruto Episode 12|", names(last));

		// Each episode yields two links, one from each of the page's two player iframes.
		assertEquals("Link 1 http://media.example/anime44/naruto/12.mp4|Link 2 http://media.example/chia-anime/naruto/12.mp4|",
				names(source.getVideoLinks(((EpisodeItem) last.get(1)).url)));
	}
}
