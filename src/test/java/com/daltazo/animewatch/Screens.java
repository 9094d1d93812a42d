package com.daltazo.animewatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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

/** Test helpers: open a screen from the home menu, save favorites as the library does, wait for app threads. */
class Screens {
	/** Taps the home row with that label and returns the intent the home screen started. */
	static Intent fromHome(String row) throws InterruptedException {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		ListView list = home.get().findViewById(R.id.my_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((ActionMenuItem) list.getAdapter().getItem(i)).title.equals(row)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		home.pause().stop();
		join("ConfigCheckThread");
		return shadowOf(home.get()).getNextStartedActivity();
	}

	/** Saves a show to favorites (as a library long tap does), then its progress (as an episode tap does). */
	static void favorite(Activity a, String title, String link, int site, int page, int episode) {
		MediaItem show = new MediaItem(title, link);
		show.rank = site;
		show.year = 50;
		BookmarkManager bm = BookmarkManager.getInstance();
		bm.addBookmarkFromMedia(a, show);
		if (episode >= 0) {
			bm.updateEpisode(a, bm.findBookmark(a, link).getType(), page, episode, link + "/ep" + episode, title + " " + (episode + 1), 50);
		}
	}

	/** Naruto (site 1, page 1, episode 3), One Piece (site 6, no progress), Bleach (site 2, page 0, episode 1). */
	static Activity saveThree() {
		Activity a = Robolectric.setupActivity(Activity.class);
		favorite(a, "Naruto", "http://www.animeonhand.com/anime/naruto", 1, 1, 3);
		favorite(a, "One Piece", "http://www.animefreak.tv/watch/one-piece", 6, -1, -1);
		favorite(a, "Bleach", "http://www.chia-anime.com/anime/bleach", 2, 0, 1);
		return a;
	}

	/** A show whose episode pages (4 episodes each) are already cached, as the details task leaves them. */
	static MediaItem show(String title, String link, int site, int pages) {
		MediaItem show = new MediaItem(title, link);
		show.rank = site;
		show.index = new ShowIndex();
		show.index.setTotalPages(pages);
		show.index.setData(link);
		for (int p = 0; p < pages; p++) {
			ResultList episodes = new ResultList();
			for (int e = 0; e < 4; e++) {
				episodes.add(new EpisodeItem(e, title + " " + (p * 4 + e + 1), link + "/ep" + (p * 4 + e)));
			}
			show.index.putItem(p, episodes);
		}
		return show;
	}

	/** Waits for the app's worker threads of that class, then runs what they posted. */
	static void join(String threadClass) throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getSimpleName().equals(threadClass)) {
				t.join(10000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
