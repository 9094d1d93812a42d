/*
 * Runs every job of sources 5 and 12 in one loop; only the expected title suffix and the image and
 * media slug change with the id.
 */
package com.daltazo.animewatch.source;

import static org.junit.Assert.assertEquals;

import com.daltazo.animewatch.model2.EpisodeItem;
import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.SeasonList;
import com.daltazo.animewatch.model2.StreamSource;

import org.junit.Test;

/** Sources 5 (dubbed list) and 12 (cartoon list) share one scraper and take the same path. */
public class WatchCartoonOnlineTest extends Sites {
	@Test
	public void dubbedAndCartoonJobsReadTheirLists() throws Exception {
		for (int id : new int[] { 5, 12 }) {
			WebSource source = SourceUtil.createSource(id);
			String dub = id == 5 ? " English Dubbed" : "";
			String name = id == 5 ? "naruto-english-dubbed" : "naruto";
			SeasonList genres = source.getGenres();
			// '#' sits at 0 and A to Z at 1 to 26, so N, the 14th letter, is at 14 and the list
			// holds 27; each letter's url is the letter itself.
			assertEquals("# N 27", ((StreamSource) genres.get(0)).name + " " + ((StreamSource) genres.get(14)).url + " " + genres.size());

			assertEquals("07-Ghost" + dub + "|", names(source.getCategory("#").getItem(0)));
			assertEquals("Naruto" + dub + "|", names(source.getCategory("N").getItem(0)));
			// Both ids read the dubbed list's popular sidebar.
			assertEquals("One Piece English Dubbed|Naruto English Dubbed|Bleach English Dubbed|07-Ghost English Dubbed|",
					names(source.getPopularAnime()));
			assertEquals("One Piece" + dub + "|", names(source.search("piece").getItem(0)));
			// No match gives an empty list rather than an error.
			assertEquals("", names(source.search("zzz").getItem(0)));

			MediaItem naruto = source.getAnimeDetails(((MediaItem) source.getCategory("N").getItem(0).get(0)).id);
			assertEquals("Naruto" + dub + "|A young ninja wants to be the village leader.||http://www.watchcartoononline.com/images/" + name + ".jpg",
					naruto.title + "|" + naruto.description + "|" + naruto.genres + "|" + naruto.imageUrl);
			// All 12 episodes come on one list, without paging.
			assertEquals(12, naruto.index.getItem(0).size());
			EpisodeItem third = (EpisodeItem) naruto.index.getItem(0).get(2);
			assertEquals("Naruto" + dub + " Episode 3", third.title);
			// Each episode yields two links, first an .flv file and then an .mp4 file.
			assertEquals("Link 1 http://media.example/cartoon/" + name + "/3.flv|Link 2 http://media.example/cartoon/" + name + "/3.mp4|",
					names(source.getVideoLinks(third.url)));
		}
	}
}
