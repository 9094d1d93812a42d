/*
 * Drives the favorites screen through Robolectric against a stub server that is started once per
 * class. Each test saves bookmarks with Screens.saveThree, opens the screen by tapping the home
 * row, then reads list rows, menus and dialogs. The reset step runs before every test: it clears
 * BookmarkManager.instance and turns tips back on, so every test gets a fresh manager and the same
 * hint behaviour. Tests that reopen the screen clear the instance again so the data is read back
 * from storage. Requests that show a LoadingDialog are finished through load, which waits for the
 * DetailsTask thread before results are checked.
 */
package com.daltazo.animewatch;

import static com.daltazo.animewatch.Screens.choose;
import static com.daltazo.animewatch.Screens.fromHome;
import static com.daltazo.animewatch.Screens.idle;
import static com.daltazo.animewatch.Screens.join;
import static com.daltazo.animewatch.Screens.list;
import static com.daltazo.animewatch.Screens.longTap;
import static com.daltazo.animewatch.Screens.press;
import static com.daltazo.animewatch.Screens.row;
import static com.daltazo.animewatch.Screens.saveThree;
import static com.daltazo.animewatch.Screens.showFilter;
import static com.daltazo.animewatch.Screens.tap;
import static com.daltazo.animewatch.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.daltazo.animewatch.ads.AppConfig;
import com.daltazo.animewatch.dialog.LoadingDialog;
import com.daltazo.animewatch.model.Result;
import com.daltazo.animewatch.source.SourceUtil;
import com.daltazo.animewatch.storage.BookmarkManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	/**
	 * Starts the stub server once for the whole class rather than before each test.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Before
	public void reset() {
		// Dropping the singleton makes the next getInstance call build a new manager instead of
		// reusing one left by an earlier test.
		BookmarkManager.instance = null;
		// emptyListShowsTip and the hint-panel checks rely on tips being on, whatever an earlier
		// test stored.
		AppConfig.getInstance().setTipsEnabled(true);
	}

	/**
	 * Kept so a test can pause, restart and destroy the same screen that open built.
	 */
	private ActivityController<ListFavoriteActivity> controller;

	/**
	 * Builds the screen from the intent the home screen started, runs its posted work, and stores
	 * the controller in the field.
	 */
	private ListFavoriteActivity open() throws Exception {
		controller = Robolectric.buildActivity(ListFavoriteActivity.class, fromHome("Favorites")).setup();
		idle();
		return controller.get();
	}

	/** The shows' titles, each followed by '|'. */
	private static String rows(Activity a) {
		return Screens.rows(list(a), R.id.txtBmMangaTitle);
	}

	/** Checks the loading dialog the request opened, then lets its task deliver. */
	private static void load(String message) throws Exception {
		// The cast to LoadingDialog fails if the request opened some other dialog last.
		assertEquals(message, shadowOf((LoadingDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// Waits until no DetailsTask thread is alive, then idles the main looper so the delivered
		// result is applied.
		join("DetailsTask");
	}

	@Test
	public void listShowsSiteIconAndProgress() throws Exception {
		saveThree();
		ListFavoriteActivity fav = open();
		assertEquals("Favorites", fav.getTitle().toString());
		// saveThree saves Naruto, One Piece and Bleach in that order, so the default list shows
		// them in reverse save order.
		assertEquals("Bleach|One Piece|Naruto|", rows(fav));
		// Bleach was saved at page 0, episode 1, and both are shown one-based: episode title
		// "Bleach 2" on Page 1. One Piece has no progress, so its detail is empty.
		assertEquals("Episode Bleach 2 - Page 1", text(row(list(fav), 0), R.id.txtBmDetail));
		assertEquals("", text(row(list(fav), 1), R.id.txtBmDetail));
		assertEquals("Episode Naruto 4 - Page 2", text(row(list(fav), 2), R.id.txtBmDetail));
		// Site ids in displayed order: Bleach 2, One Piece 6, Naruto 1. Each row's icon must be
		// created from the resource SourceUtil.getIconRes gives for that site.
		int[] sites = { 2, 6, 1 };
		for (int i = 0; i < 3; i++) {
			ImageView icon = row(list(fav), i).findViewById(R.id.imgSite);
			assertEquals(SourceUtil.getIconRes(sites[i]), shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		// With bookmarks present the hint panel stays hidden, even though tips are on.
		assertEquals(View.GONE, fav.findViewById(R.id.hint_panel).getVisibility());
	}

	@Test
	public void openedWithABookmarkSelectsItsRow() throws Exception {
		Activity library = saveThree();
		Intent intent = fromHome("Favorites");
		// The stored Naruto bookmark is passed as the "bookmark" extra. Naruto is third in the
		// list, so position 2 must be preselected.
		intent.putExtra("bookmark", BookmarkManager.getInstance().findBookmark(library, "http://www.animeonhand.com/anime/naruto"));
		ListFavoriteActivity fav = Robolectric.buildActivity(ListFavoriteActivity.class, intent).setup().get();
		idle();
		// No dialog at all means opening with a bookmark starts no detail request.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(2, fav.selectedPosition);
	}

	@Test
	public void settingsMenuOpensSettings() throws Exception {
		ListFavoriteActivity fav = open();
		RoboMenu menu = new RoboMenu(fav);
		fav.onCreateOptionsMenu(menu);
		// Item id 2 is the settings entry of this screen's options menu.
		fav.onOptionsItemSelected(menu.findItem(2));
		assertEquals(SettingActivity.class.getName(), shadowOf(fav).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tapReopensEpisodesAtBookmarkedPageWithEpisodeMarked() throws Exception {
		saveThree();
		ListFavoriteActivity fav = open();
		tap(list(fav), 2);
		// Row 2 is Naruto; the tap shows a loading dialog named after the show, and load waits for
		// its details.
		load("Naruto ...");

		Intent next = shadowOf(fav).getNextStartedActivity();
		assertEquals(ListEpisodeActivity.class.getName(), next.getComponent().getClassName());
		// The point holds the saved values: the saved page (1) in code and the saved episode (3)
		// in page, as the episode screen reads them below.
		Result point = (Result) next.getSerializableExtra("key_bm_point");
		assertEquals(1, point.code);
		assertEquals(3, point.page);
		ListEpisodeActivity episodes = Robolectric.buildActivity(ListEpisodeActivity.class, next).setup().get();
		join("CategoryShowsPageTask");
		// Page index 1 of 3 is shown one-based as "2/3", and position 3 on that page is selected.
		assertEquals("2/3", ((TextView) episodes.findViewById(R.id.page_text)).getText().toString());
		assertEquals(3, episodes.selectedPosition);
		assertEquals("Naruto Episode 9", text(row(list(episodes), 3), R.id.episodetext));
	}

	@Test
	public void sortChoiceIsKeptOnReturnAndAcrossRestarts() throws Exception {
		saveThree();
		ListFavoriteActivity fav = open();
		// The sort spinner is the second child of the fourth child of the title panel; this path
		// breaks if that layout changes.
		Spinner sort = (Spinner) ((LinearLayout) ((LinearLayout) fav.findViewById(R.id.title_panel)).getChildAt(3)).getChildAt(1);
		sort.setSelection(1);
		idle();
		assertEquals("Bleach|Naruto|One Piece|", rows(fav));
		// A stop and restart of the same screen must keep the chosen order.
		controller.pause().stop().restart().start().resume();
		idle();
		assertEquals("Bleach|Naruto|One Piece|", rows(fav));

		// Destroying the screen and dropping the manager makes the next open read the choice back
		// from storage, where it comes back as Alphabetical.
		controller.pause().stop().destroy();
		BookmarkManager.instance = null;
		fav = open();
		sort = (Spinner) ((LinearLayout) ((LinearLayout) fav.findViewById(R.id.title_panel)).getChildAt(3)).getChildAt(1);
		assertEquals("Alphabetical", sort.getSelectedItem());
		assertEquals("Bleach|Naruto|One Piece|", rows(fav));
	}

	@Test
	public void filterNarrowsListAndShowsNoBookmarksRowWhenNothingMatches() throws Exception {
		saveThree();
		ListFavoriteActivity fav = open();
		RoboMenu menu = showFilter(fav);
		assertEquals(View.VISIBLE, fav.findViewById(R.id.search_panel).getVisibility());
		TextView search = fav.findViewById(R.id.search_text);
		// Matching ignores case, so "PIECE" finds One Piece. join waits for the delayed search
		// thread to apply the filter.
		search.setText("PIECE");
		join("DelayedSearchThread");
		assertEquals("One Piece|", rows(fav));
		search.setText("zzz");
		join("DelayedSearchThread");
		// When nothing matches, the adapter shows a single placeholder row titled "No bookmarks".
		assertEquals("No bookmarks|", rows(fav));
		// The placeholder row takes no taps.
		tap(list(fav), 0);
		longTap(list(fav), 0);
		assertNull(ShadowDialog.getLatestDialog());

		// Selecting item 0 again turns the filter off, restores the "Show Filter" title and brings
		// back all three rows.
		fav.onOptionsItemSelected(menu.findItem(0));
		assertEquals("Show Filter", menu.findItem(0).getTitle().toString());
		assertEquals("Bleach|One Piece|Naruto|", rows(fav));
	}

	@Test
	public void deleteAsksFirst() throws Exception {
		Activity library = saveThree();
		ListFavoriteActivity fav = open();
		longTap(list(fav), 2);
		choose("Delete Favorite");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The prompt quotes the show's title. The negative button leaves the list unchanged.
		assertEquals("Do you really want to delete bookmark \"Naruto\"?", shadowOf(ask).getMessage().toString());
		press(ask, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Bleach|One Piece|Naruto|", rows(fav));

		longTap(list(fav), 2);
		choose("Delete Favorite");
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Bleach|One Piece|", rows(fav));
		// Clearing the manager and looking Naruto up again shows the delete reached storage and
		// not only the list.
		BookmarkManager.instance = null;
		assertNull(BookmarkManager.getInstance().findBookmark(library, "http://www.animeonhand.com/anime/naruto"));
		assertEquals(2, BookmarkManager.getInstance().getBookmarks(library, true).size());
	}

	@Test
	public void detailShowsEachValueUnderItsLabel() throws Exception {
		saveThree();
		ListFavoriteActivity fav = open();
		longTap(list(fav), 0);
		choose("Detail");
		// Row 0 is Bleach; its detail request is checked through its loading dialog before the
		// detail dialog is read.
		load("Bleach ...");

		Dialog detail = ShadowDialog.getLatestDialog();
		assertTrue(detail.isShowing());
		assertEquals("Bleach", text(detail.getWindow().getDecorView(), R.id.header_text));
		LinearLayout content = detail.findViewById(R.id.diag_content);
		String[] shown = new String[4];
		for (int i = 0; i < 4; i++) {
			// Child 0 of the content is skipped. Children 1 to 4 alternate label and value.
			shown[i] = ((TextView) content.getChildAt(i + 1)).getText().toString();
		}
		assertEquals("Genres:|Action, Supernatural|Description:|A teenager takes on the duties of a soul reaper.",
				String.join("|", shown));
	}

	@Test
	public void emptyListShowsTip() throws Exception {
		// Nothing is saved here, so the hint panel shows and the list holds only the placeholder
		// row.
		ListFavoriteActivity fav = open();
		assertEquals(View.VISIBLE, fav.findViewById(R.id.hint_panel).getVisibility());
		assertTrue(text(fav.getWindow().getDecorView(), R.id.hint_text).startsWith("Add anime to Favorite"));
		assertEquals("No bookmarks|", rows(fav));
	}
}
