/*
 * Checks the episode screen's pager with a show built by Screens.show that has three pages: the
 * counter never leaves 1 to 3, and load is enabled only while the counter differs from the page on
 * screen. The screen is built straight from an intent carrying key_anime, and idle after each
 * click runs the work posted on the main looper.
 */
package com.daltazo.animewatch;

import static com.daltazo.animewatch.Screens.idle;
import static com.daltazo.animewatch.Screens.list;
import static com.daltazo.animewatch.Screens.row;
import static com.daltazo.animewatch.Screens.show;
import static com.daltazo.animewatch.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpisodePagerTest {
	private Activity episodes;

	/**
	 * Clicks, runs the main looper, and returns the counter text, such as 2/3.
	 */
	private String click(int button) {
		episodes.findViewById(button).performClick();
		idle();
		return ((TextView) episodes.findViewById(R.id.page_text)).getText().toString();
	}

	private String firstEpisode() {
		return text(row(list(episodes), 0), R.id.episodetext);
	}

	@Test
	public void pagerStaysInBoundsAndLoadsOnlyAnotherPage() {
		Activity library = Robolectric.setupActivity(Activity.class);
		// Only the key_anime extra is set, so the screen has nothing but the show to start from.
		Intent open = new Intent(library, ListEpisodeActivity.class).putExtra("key_anime", show("Naruto", "http://site.example/show/1", 1, 3));
		episodes = Robolectric.buildActivity(ListEpisodeActivity.class, open).setup().get();
		idle();
		Button load = episodes.findViewById(R.id.btn_load_page);
		assertEquals("Naruto 1", firstEpisode());
		// Previous on page 1 stays at 1/3, and load stays disabled because page 1 is already
		// shown.
		assertEquals("1/3", click(R.id.btn_previous));
		assertFalse(load.isEnabled());
		assertEquals("2/3", click(R.id.btn_next));
		assertEquals("3/3", click(R.id.btn_next));
		// Next on the last page stays at 3/3.
		assertEquals("3/3", click(R.id.btn_next));
		assertTrue(load.isEnabled());
		click(R.id.btn_load_page);
		// Pages hold four episodes, so page 3 begins at (3 - 1) * 4 + 1 = 9.
		assertEquals("Naruto 9", firstEpisode());
		assertFalse(load.isEnabled());

		// Loading the page already shown keeps the very same adapter object, so nothing is
		// reloaded.
		ListAdapter shown = list(episodes).getAdapter();
		click(R.id.btn_load_page);
		assertSame(shown, list(episodes).getAdapter());
		assertEquals("2/3", click(R.id.btn_previous));
		click(R.id.btn_load_page);
		// Page 2 begins at (2 - 1) * 4 + 1 = 5.
		assertEquals("Naruto 5", firstEpisode());
	}
}
