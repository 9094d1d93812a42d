package com.daltazo.animewatch.source;

import static org.junit.Assert.assertEquals;

import com.daltazo.animewatch.model2.EpisodeItem;
import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.PlayLink;
import com.daltazo.animewatch.model2.ResultList;
import com.daltazo.animewatch.model2.StreamSource;

import java.util.List;

import org.junit.Test;

/** Each source's jobs run against its stand-in site on the shows of stubs/shows.txt. */
public class SiteSourcesTest extends Sites {
	/**
	 * Takes the url of the first link that the episode's page yields, so only the first player is
	 * checked.
	 */
	static String video(WebSource source, EpisodeItem episode) throws Exception {
		return ((PlayLink) source.getVideoLinks(episode.url).get(0)).url;
	}

	@Test
	public void animeOnHandBrowsesPagesAndPlays() throws Exception {
		WebSource source = SourceUtil.createSource(1);
		List genres = source.getGenres();
		assertEquals("Action|Adventure|Comedy|Fantasy|Supernatural|", names(genres));
		List action = source.getCategory(((StreamSource) genres.get(0)).url).getItem(0);
		assertEquals("Naruto|One Piece|Bleach|", names(action));
		// Source 1 puts the episode count in the subtitle, after a leading space.
		assertEquals(" (12 episodes)", ((MediaItem) action.get(0)).subtitle);
		assertEquals("One Piece|Naruto|Bleach|07-Ghost|", names(source.getPopularAnime()));

		MediaItem naruto = source.getAnimeDetails(((MediaItem) action.get(0)).id);
		assertEquals("Naruto", naruto.title);
		// Source 1 joins genres with a space, whereas source 2 uses a comma.
		assertEquals("Action Adventure", naruto.genres);
		assertEquals("A young ninja wants to be the village leader.", naruto.description);
		assertEquals("http://www.animeonhand.com/media/thumbs/naruto.jpg", naruto.imageUrl);
		// 12 episodes at five a page make 3 pages.
		assertEquals(3, naruto.index.getTotalPages());
		assertEquals("Naruto Episode 1|Naruto Episode 2|Naruto Episode 3|Naruto Episode 4|Naruto Episode 5|",
				names(naruto.index.getItem(0)));
		// Unlike source 7, the page is asked for with the show's id and not the index's data;
		// index 2 is the last page, with episodes 11 and 12.
		ResultList last = source.getAnimePage(naruto.id, 2);
		assertEquals("Naruto Episode 11|Naruto Episode 12|", names(last));
		assertEquals("http://media.example/animeonhand/naruto/12.mp4", video(source, (EpisodeItem) last.get(1)));
	}

	@Test
	public void chiaAnimeBrowsesSearchesAndPlays() throws Exception {
		WebSource source = SourceUtil.createSource(2);
		List letters = source.getGenres();
		// Source 2 lists only the letters that shows start with, so 07-Ghost gets no entry.
		assertEquals("B|N|O|", names(letters));
		assertEquals("Naruto|", names(source.getCategory(((StreamSource) letters.get(1)).url).getItem(0)));
		assertEquals("One Piece|Naruto|Bleach|07-Ghost|", names(source.getPopularAnime()));
		assertEquals("", names(source.search("dragon").getItem(0)));
		// Search ignores case: 'PIECE' finds One Piece.
		List found = source.search("PIECE").getItem(0);
		assertEquals("One Piece|", names(found));

		MediaItem show = source.getAnimeDetails(((MediaItem) found.get(0)).id);
		assertEquals("One Piece", show.title);
		assertEquals("Action, Comedy", show.genres);
		assertEquals("A rubber-limbed pirate looks for the great treasure.", show.description);
		assertEquals("http://www.chia-anime.com/images/one-piece.jpg", show.imageUrl);
		ResultList episodes = show.index.getItem(0);
		// All 8 of One Piece's episodes come on one list.
		assertEquals(8, episodes.size());
		EpisodeItem third = (EpisodeItem) episodes.get(2);
		assertEquals("One Piece Episode 3", third.title);
		assertEquals("http://media.example/chia-anime/one-piece/3.mp4", video(source, third));
	}

	@Test
	public void chiaAnimeDubBrowsesSearchesAndPlays() throws Exception {
		WebSource source = SourceUtil.createSource(21);
		List letters = source.getGenres();
		// Unlike source 2, source 21 has a '.' entry, and it collects 07-Ghost.
		assertEquals(".|B|N|O|", names(letters));
		assertEquals("07-Ghost|", names(source.getCategory(((StreamSource) letters.get(0)).url).getItem(0)));
		assertEquals("Bleach|", names(source.getCategory(((StreamSource) letters.get(1)).url).getItem(0)));
		// The show's id is its full dub url, and the bare letter "B" also works as a category url.
		assertEquals("http://www.chia-anime.com/watch-anime-dub/bleach/", ((MediaItem) source.getCategory("B").getItem(0).get(0)).id);
		assertEquals("", names(source.search("dragon").getItem(0)));
		List found = source.search("ACH").getItem(0);
		assertEquals("Bleach|", names(found));

		MediaItem show = source.getAnimeDetails(((MediaItem) found.get(0)).id);
		assertEquals("Bleach", show.title);
		assertEquals("A teenager takes on the duties of a soul reaper.", show.description);
		assertEquals("http://www.chia-anime.com/images/dub/bleach.jpg", show.imageUrl);
		ResultList episodes = show.index.getItem(0);
		assertEquals(6, episodes.size());
		EpisodeItem first = (EpisodeItem) episodes.get(0);
		// Episode numbers count from 0.
		assertEquals(0, first.number);
		assertEquals("Bleach Episode 1", first.title);
		assertEquals("http://media.example/chia-anime-dub/bleach/1.mp4", video(source, first));
	}

	@Test
	public void animeZeroBrowsesSearchesAndPlays() throws Exception {
		WebSource source = SourceUtil.createSource(3);
		List letters = source.getGenres();
		// Source 3 files digit titles under '#'.
		assertEquals("#|B|N|O|", names(letters));
		assertEquals("07-Ghost|", names(source.getCategory(((StreamSource) letters.get(0)).url).getItem(0)));
		assertEquals("", names(source.search("dragon").getItem(0)));
		List found = source.search("Ghost").getItem(0);
		assertEquals("07-Ghost|", names(found));

		MediaItem show = source.getAnimeDetails(((MediaItem) found.get(0)).id);
		assertEquals("07-Ghost", show.title);
		assertEquals("http://www.animefront.com/images/07-ghost.jpg", show.imageUrl);
		ResultList episodes = show.index.getItem(0);
		// Episodes come newest first, so item 0 plays episode 3.
		assertEquals("07-Ghost Episode 3|07-Ghost Episode 2|07-Ghost Episode 1|", names(episodes));
		assertEquals("http://media.example/animefront/07-ghost/3.mp4", video(source, (EpisodeItem) episodes.get(0)));
	}
}
