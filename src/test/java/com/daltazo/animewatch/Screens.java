/*
 * Works on Robolectric's paused main looper, where work the app posts runs only when idle is
 * called. waitFor and join poll real worker threads and idle the looper between polls, so results
 * those threads post get applied. Screens are reached as a user would reach them, through fromHome
 * and next. Lists are read by building each row from the adapter, which also lets tap and longTap
 * fire item listeners without any layout pass.
 */
package com.daltazo.animewatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltazo.animewatch.dialog.ActionMenuItem;
import com.daltazo.animewatch.model2.EpisodeItem;
import com.daltazo.animewatch.model2.MediaItem;
import com.daltazo.animewatch.model2.ResultList;
import com.daltazo.animewatch.model2.ShowIndex;
import com.daltazo.animewatch.storage.BookmarkManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Test helpers: open a screen from the home menu, read and tap lists and choice dialogs, save
 * favorites as the library does, wait for app threads.
 */
class Screens {
	/** Taps the home row with that label and returns the intent the home screen started. */
	static Intent fromHome(String row) throws Exception {
		// A new home screen is built for each call. Its config thread is joined before returning
		// so the work it posted has run.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		tap(list(home.get()), row);
		home.pause().stop();
		join("ConfigCheckThread");
		return shadowOf(home.get()).getNextStartedActivity();
	}

	/** The screen that {@code from} starts next, built from the intent it started. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// Polls because the start can come from work that finishes off the main thread.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Saves a show to favorites (as a library long tap does), then its progress (as an episode tap does). */
	static void favorite(Activity a, String title, String link, int site, int page, int episode) {
		MediaItem show = new MediaItem(title, link);
		show.siteId = site;
		// Every saved show gets a fixed total of 50 episodes.
		show.totalEpisodes = 50;
		BookmarkManager bm = BookmarkManager.getInstance();
		bm.addBookmarkFromMedia(a, show);
		// A negative episode saves the show without any progress.
		if (episode >= 0) {
			// The episode title is one-based: Naruto's episode 3 is saved as "Naruto 4" with a
			// link ending in /ep3.
			bm.updateEpisode(a, bm.findBookmark(a, link).getId(), page, episode, link + "/ep" + episode, title + " " + (episode + 1), 50);
		}
	}

	/** Naruto (site 1, page 1, episode 3), One Piece (site 6, no progress), Bleach (site 2, page 0, episode 1). */
	static Activity saveThree() {
		// Any activity will do as the context the bookmark manager needs.
		Activity a = Robolectric.setupActivity(Activity.class);
		favorite(a, "Naruto", "http://www.animeonhand.com/anime/naruto", 1, 1, 3);
		favorite(a, "One Piece", "http://www.animefreak.tv/watch/one-piece", 6, -1, -1);
		favorite(a, "Bleach", "http://www.chia-anime.com/anime/bleach", 2, 0, 1);
		return a;
	}

	/** A show whose episode pages (4 episodes each) are already cached, as the details task leaves them. */
	static MediaItem show(String title, String link, int site, int pages) {
		MediaItem show = new MediaItem(title, link);
		show.siteId = site;
		show.index = new ShowIndex();
		show.index.setTotalPages(pages);
		show.index.setData(link);
		for (int p = 0; p < pages; p++) {
			ResultList episodes = new ResultList();
			for (int e = 0; e < 4; e++) {
				// Titles count from 1 across pages and links from 0. For example, page 1, entry 2
				// is titled with 1*4+2+1 = 7, and its link ends in /ep6.
				episodes.add(new EpisodeItem(e, title + " " + (p * 4 + e + 1), link + "/ep" + (p * 4 + e)));
			}
			show.index.putItem(p, episodes);
		}
		return show;
	}

	/** Runs what is posted to the paused main looper. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper between short sleeps until the condition holds. */
	static void waitFor(BooleanSupplier done) throws Exception {
		// Fails with "timed out" once 15 seconds have passed without the condition holding.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The sleep lets worker threads progress, and the idle runs what they posted, which
			// the condition may depend on.
			Thread.sleep(20);
			idle();
		}
	}

	/** Waits until no app worker thread of that class runs, then runs what they posted. */
	static void join(String threadClass) throws Exception {
		// Threads are matched by their class's simple name, and every live thread of that class
		// must end.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getSimpleName().equals(threadClass) && t.isAlive()));
		idle();
	}

	static ListView list(Activity a) {
		return a.findViewById(R.id.my_list);
	}

	static View row(ListView list, int position) {
		// Builds a new view from the adapter, so it reflects the current data but is not the view
		// on screen.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title_text)).getText().toString();
	}

	/** The text of view {@code id} in each row, each followed by '|'. */
	static String rows(ListView list, int id) {
		StringBuilder s = new StringBuilder();
		// A list with no adapter yields an empty string.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			s.append(text(row(list, i), id)).append('|');
		}
		return s.toString();
	}

	static void tap(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	/** Taps the menu row with that title. */
	static void tap(ListView list, String title) {
		int i = 0;
		// Assumes the adapter items are ActionMenuItem. A title that is not present walks past the
		// last item and fails in getItem.
		while (!((ActionMenuItem) list.getAdapter().getItem(i)).title.equals(title)) {
			i++;
		}
		tap(list, i);
	}

	static View longTap(ListView list, int position) {
		View view = row(list, position);
		// Calls the long-click listener directly, so it fails if the list has none set.
		list.getOnItemLongClickListener().onItemLongClick(list, view, position, position);
		return view;
	}

	static ListView choices() {
		return ShadowDialog.getLatestDialog().findViewById(R.id.cd_listview1);
	}

	/** The entries of the latest choice dialog, each followed by '|'. */
	static String menu() {
		return rows(choices(), R.id.header_text);
	}

	/** Picks an entry of the latest choice dialog by its title. */
	static void choose(String title) {
		tap(choices(), title);
	}

	/** Turns the screen's filter on through its options menu, which it returns. */
	static RoboMenu showFilter(Activity screen) {
		RoboMenu options = new RoboMenu(screen);
		screen.onCreateOptionsMenu(options);
		screen.onOptionsItemSelected(options.findItem(0));
		// The item now reading "Hide Filter" shows that the filter was turned on.
		assertEquals("Hide Filter", options.findItem(0).getTitle().toString());
		return options;
	}

	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Runs what the button click posted to the main looper.
		idle();
	}
}
