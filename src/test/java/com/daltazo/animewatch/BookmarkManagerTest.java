/*
 * Exercises BookmarkManager's store under Robolectric: adding through Screens.favorite, lookup by
 * link, progress updates, removal and the three sort orders. getBookmarks with false returns the
 * cached list, while true returns entries that carry what was stored, such as an episode title the
 * cached entry lacks.
 */
package com.daltazo.animewatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.daltazo.animewatch.model.MediaItem;
import com.daltazo.animewatch.storage.BookmarkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarkManagerTest {
	private static final String LINK = "http://site.example/show/1";

	@Before
	public void reset() {
		// The manager is a singleton, so its cached list would otherwise carry over from the
		// previous test.
		BookmarkManager.instance = null;
	}

	/**
	 * Joins names with a trailing bar, for example two items give A|B|, so a whole order is
	 * checked in one assert.
	 */
	private static String names(List bookmarks) {
		StringBuilder s = new StringBuilder();
		for (Object b : bookmarks) {
			s.append(((MediaItem) b).getName()).append('|');
		}
		return s.toString();
	}

	@Test
	public void addFindUpdateAndRemove() {
		Activity a = Robolectric.setupActivity(Activity.class);
		Screens.favorite(a, "Naruto", LINK, 1, -1, -1);
		BookmarkManager bm = BookmarkManager.getInstance();
		MediaItem b = (MediaItem) bm.getBookmarks(a, false).get(0);
		assertTrue(b.getId() > 0);
		assertEquals(-1, b.getEpisodeIndex());
		assertEquals(-1, b.getEpisodePage());
		assertEquals("", b.getEpisodeLink());
		// assertSame shows findBookmark returns the cached object itself; lookup is by link only,
		// so searching by the name finds nothing.
		assertSame(b, bm.findBookmark(a, LINK));
		assertNull(bm.findBookmark(a, "Naruto"));
		assertTrue(bm.hasBookmark(a, LINK));
		assertFalse(bm.hasBookmark(a, "Naruto"));

		// The update changes the cached entry in place (page 2, index 5, link, total 60) but
		// leaves its title null; only the stored entry below carries the title.
		bm.updateEpisode(a, b.getId(), 2, 5, LINK + "/ep5", "Naruto 6", 60);
		assertEquals(2, b.getEpisodePage());
		assertEquals(5, b.getEpisodeIndex());
		assertEquals(LINK + "/ep5", b.getEpisodeLink());
		assertEquals(60, b.getTotalEpisodes());
		assertNull(b.getEpisodeTitle());
		MediaItem stored = (MediaItem) bm.getBookmarks(a, true).get(0);
		assertEquals("2|5|Naruto 6|60", stored.getEpisodePage() + "|" + stored.getEpisodeIndex() + "|" + stored.getEpisodeTitle() + "|" + stored.getTotalEpisodes());

		// One removal by id empties both the cached list and the stored one.
		bm.removeBookmark(a, stored.getId());
		assertEquals(0, bm.getBookmarks(a, false).size());
		assertEquals(0, bm.getBookmarks(a, true).size());
	}

	@Test
	public void removeByLinkOnlyFromLoadedListOrAfterClearCache() {
		Activity a = Robolectric.setupActivity(Activity.class);
		Screens.favorite(a, "Naruto", LINK, 1, -1, -1);
		// A fresh manager has loaded no list yet, so the first removal by link finds nothing and
		// the row survives.
		BookmarkManager.instance = null;
		BookmarkManager.getInstance().removeBookmarkByLink(a, LINK);
		// Loading with true fills the cache, after which the second removal by link succeeds.
		assertEquals(1, BookmarkManager.getInstance().getBookmarks(a, true).size());
		BookmarkManager.getInstance().removeBookmarkByLink(a, LINK);
		assertEquals(0, BookmarkManager.getInstance().getBookmarks(a, true).size());

		Screens.favorite(a, "Naruto", LINK, 1, -1, -1);
		// After clearCache the removal by link works without an explicit load first.
		BookmarkManager.getInstance().clearCache();
		BookmarkManager.getInstance().removeBookmarkByLink(a, LINK);
		assertEquals(0, BookmarkManager.getInstance().getBookmarks(a, true).size());
	}

	@Test
	public void sortsByDateNameOrSite() {
		Activity a = Screens.saveThree();
		BookmarkManager bm = BookmarkManager.getInstance();
		// sortBookmarks reorders this same list object, which is why names(bookmarks) sees each
		// new order without fetching again.
		List bookmarks = bm.getBookmarks(a, true);
		bm.sortBookmarks(a, 1);
		// Mode 1 orders by name alphabetically; modes 0 and 2 give the other two orders that
		// saveThree's three entries produce.
		assertEquals("Bleach|Naruto|One Piece|", names(bookmarks));
		bm.sortBookmarks(a, 2);
		assertEquals("Naruto|Bleach|One Piece|", names(bookmarks));
		bm.sortBookmarks(a, 0);
		assertEquals("Bleach|One Piece|Naruto|", names(bookmarks));
	}
}
