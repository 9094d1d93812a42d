package com.daltazo.animewatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpisodePagerTest {
	private Activity episodes;

	private String click(int button) {
		episodes.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) episodes.findViewById(R.id.page_text)).getText().toString();
	}

	private String firstEpisode() {
		ListView list = episodes.findViewById(R.id.my_list);
		return Screens.text(list.getAdapter().getView(0, null, list), R.id.episodetext);
	}

	@Test
	public void pagerStaysInBoundsAndLoadsOnlyAnotherPage() {
		Activity library = Robolectric.setupActivity(Activity.class);
		Intent open = new Intent(library, ListEpisodeActivity.class).putExtra("key_anime", Screens.show("Naruto", "http://site.example/show/1", 1, 3));
		episodes = Robolectric.buildActivity(ListEpisodeActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Button load = episodes.findViewById(R.id.btn_load_page);
		assertEquals("Naruto 1", firstEpisode());
		assertEquals("1/3", click(R.id.btn_previous));
		assertFalse(load.isEnabled());
		assertEquals("2/3", click(R.id.btn_next));
		assertEquals("3/3", click(R.id.btn_next));
		assertEquals("3/3", click(R.id.btn_next));
		assertTrue(load.isEnabled());
		click(R.id.btn_load_page);
		assertEquals("Naruto 9", firstEpisode());
		assertFalse(load.isEnabled());

		ListAdapter shown = ((ListView) episodes.findViewById(R.id.my_list)).getAdapter();
		click(R.id.btn_load_page);
		assertSame(shown, ((ListView) episodes.findViewById(R.id.my_list)).getAdapter());
		assertEquals("2/3", click(R.id.btn_previous));
		click(R.id.btn_load_page);
		assertEquals("Naruto 5", firstEpisode());
	}
}
