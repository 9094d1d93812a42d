/*
 * Drives the app from the home screen's first row into each browse screen, carrying every started
 * intent forward with Screens.next, and checks titles, row texts, pager state, filters, favorites,
 * detail dialogs and player intents against StubServer's pages. The helpers below compose these
 * steps. waitFor is used wherever a loading thread fills a list or shows a dialog, while idle is
 * enough for work posted on the main looper alone.
 */
package com.daltazo.animewatch;

import static com.daltazo.animewatch.Screens.choose;
import static com.daltazo.animewatch.Screens.idle;
import static com.daltazo.animewatch.Screens.list;
import static com.daltazo.animewatch.Screens.longTap;
import static com.daltazo.animewatch.Screens.menu;
import static com.daltazo.animewatch.Screens.next;
import static com.daltazo.animewatch.Screens.row;
import static com.daltazo.animewatch.Screens.rows;
import static com.daltazo.animewatch.Screens.showFilter;
import static com.daltazo.animewatch.Screens.tap;
import static com.daltazo.animewatch.Screens.title;
import static com.daltazo.animewatch.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltazo.animewatch.adapter.ActionEvent;
import com.daltazo.animewatch.cache.CacheManager;
import com.daltazo.animewatch.dialog.ChoiceDialog;
import com.daltazo.animewatch.dialog.DetailDialog;
import com.daltazo.animewatch.model.MediaItem;
import com.daltazo.animewatch.model2.Genre;
import com.daltazo.animewatch.model2.StreamSource;
import com.daltazo.animewatch.storage.BookmarkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The browse screens from the library on, each opened with the intent the screen before it
 * started, against the stand-in sites, with the loading dialogs' worker threads as the app runs
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseScreensTest {
	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// Both singletons are cleared so each test starts with no favorites and no cached pages
		// from an earlier test.
		BookmarkManager.instance = null;
		CacheManager.instance = null;
	}

	/** Whether the row's star (view {@code id}) shows an icon. */
	static boolean starred(View row, int id) {
		// An empty ImageView, or one holding a non-bitmap drawable, counts as not starred, so a
		// star only registers when set as a bitmap.
		Drawable star = ((ImageView) row.findViewById(id)).getDrawable();
		return star instanceof BitmapDrawable && ((BitmapDrawable) star).getBitmap() != null;
	}

	/**
	 * Adds the show at that row to favorites through its long-tap menu, then removes it again; the
	 * row's star (view {@code star}) follows, on the tapped row view and on a fresh one.
	 */
	static void favoriteAndBack(ListView list, int position, int star) {
		// The tapped view is kept so the test checks that the row already on screen refreshes,
		// while row(list, position) makes a fresh one from the adapter.
		View tapped = longTap(list, position);
		// The menu offers Add only while the show is no favorite; after adding, the same long tap
		// must offer Remove instead.
		assertEquals("Add to favorite|Detail|", menu());
		choose("Add to favorite");
		assertTrue(starred(tapped, star) && starred(row(list, position), star));
		tapped = longTap(list, position);
		assertEquals("Remove from favorite|Detail|", menu());
		choose("Remove from favorite");
		assertTrue(!starred(tapped, star) && !starred(row(list, position), star));
	}

	/**
	 * Waits for the detail dialog and its thumbnail; the dialog shows the title in its header and
	 * each other text among its content.
	 */
	static void assertDetail(String title, String... texts) throws Exception {
		// Polled, because the detail dialog appears only after its page has been loaded.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DetailDialog);
		Dialog detail = ShadowDialog.getLatestDialog();
		ViewGroup content = detail.findViewById(R.id.diag_content);
		// Child 0 of the content is the thumbnail; waiting for its drawable makes sure the image
		// has been posted before the texts are read.
		waitFor(() -> ((ImageView) content.getChildAt(0)).getDrawable() != null);
		// Wrapping every text in bars lets indexOf match whole entries only, so Action would not
		// match inside a line Action, Comedy.
		StringBuilder shown = new StringBuilder("|");
		for (int i = 1; i < content.getChildCount(); i++) {
			shown.append(((TextView) content.getChildAt(i)).getText()).append('|');
		}
		assertEquals(title, ((TextView) detail.findViewById(R.id.header_text)).getText().toString());
		for (String text : texts) {
			// The joined texts are the failure message, so a failed assert shows everything the
			// dialog held.
			assertTrue(shown.toString(), shown.indexOf("|" + text + "|") >= 0);
		}
	}

	static ListSiteActivity library() throws Exception {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		// Home row 0 opens the library; next returns the activity built from the intent home
		// started.
		tap(list(home), 0);
		return next(home, ListSiteActivity.class);
	}

	@Test
	public void libraryListsSourcesWithInfoAndMenus() throws Exception {
		ListSiteActivity library = library();
		ListView list = list(library);
		assertEquals("Anime Plus|Anime Dub|Anime Blog|Anime Freak|Cartoon Dub|", rows(list, R.id.listitemtext));
		int[] icons = { R.drawable.site_anime_plus, R.drawable.site_anime_dub, R.drawable.site_anime_blog,
				R.drawable.site_anime_freak, R.drawable.site_ct_dub };
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = row(list, i).findViewById(R.id.listitemicon);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		// Row 3's more button is INVISIBLE, which keeps its space in the row, whereas row 1's
		// button opens the info dialog checked next.
		assertEquals(View.INVISIBLE, row(list, 3).findViewById(R.id.moreButton).getVisibility());
		row(list, 1).findViewById(R.id.moreButton).performClick();
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals("Anime Dub", ((TextView) info.findViewById(R.id.mdeTitle)).getText().toString());
		assertEquals("A source with only DUBBED animes",
				((TextView) ((ViewGroup) info.findViewById(R.id.mdeContent)).getChildAt(1)).getText().toString());

		// Each source offers only its own entries: the first both Browse and Most Popular, the
		// third Browse only.
		tap(list, 0);
		assertEquals("Browse|Most Popular|", menu());
		tap(list, 2);
		assertEquals("Browse|", menu());
	}

	/** Opens the source at {@code position} of the library through its menu entry. */
	static <T extends Activity> T fromLibrary(int position, String entry, Class<T> type) throws Exception {
		// entry is matched by title in the choice menu that tapping a source opens.
		ListSiteActivity library = library();
		tap(list(library), position);
		choose(entry);
		return next(library, type);
	}

	@Test
	public void browseListsCategoriesOpensOneAndSearchesByKeyword() throws Exception {
		ListCatalogActivity genres = fromLibrary(0, "Browse", ListCatalogActivity.class);
		assertEquals("Anime Plus", title(genres));
		assertEquals("Action|Adventure|Comedy|Fantasy|Supernatural|", rows(list(genres), R.id.catalogtext));
		// The first source's category catalog has no search field, so keywordInput stays null; the
		// third source's letter catalog has one.
		assertNull(genres.keywordInput);
		tap(list(genres), 0);
		ListSeriesActivity action = next(genres, ListSeriesActivity.class);
		assertEquals("Anime Plus - Action", title(action));
		waitFor(() -> rows(list(action), R.id.seriestext).equals("Naruto|One Piece|Bleach|"));

		ListCatalogActivity letters = fromLibrary(2, "Browse", ListCatalogActivity.class);
		assertEquals("B|N|O|", rows(list(letters), R.id.catalogtext));
		// The search button is the second child of the keyword field's parent.
		Button search = (Button) ((ViewGroup) letters.keywordInput.getParent()).getChildAt(1);
		// With the field empty the click must open no dialog, so the latest dialog is still the
		// same object afterwards.
		Dialog shown = ShadowDialog.getLatestDialog();
		search.performClick();
		assertTrue(shown == ShadowDialog.getLatestDialog());
		// A one-letter keyword is sent as typed, and the results screen's title is the source name
		// followed by Search.
		letters.keywordInput.setText("o");
		search.performClick();
		ListSearchActivity found = next(letters, ListSearchActivity.class);
		assertEquals("Anime Blog - Search", title(found));
		waitFor(() -> rows(list(found), R.id.txtMgTitle).equals("Naruto|One Piece|07-Ghost|"));
	}

	@Test
	public void catalogOpenedWithoutACatalogIsEmpty() {
		// Started with no extras, the screen shows its default title, sets no adapter and creates
		// no keyword field.
		ListCatalogActivity catalog = Robolectric.setupActivity(ListCatalogActivity.class);
		assertEquals("Catalog", title(catalog));
		assertNull(list(catalog).getAdapter());
		assertNull(catalog.keywordInput);
	}

	@Test
	public void mostPopularListsTheSourcesShows() throws Exception {
		ListSeriesActivity popular = fromLibrary(0, "Most Popular", ListSeriesActivity.class);
		assertEquals("Anime Plus - Most Popular", title(popular));
		waitFor(() -> rows(list(popular), R.id.seriestext).equals("One Piece|Naruto|Bleach|07-Ghost|"));
		// This list has no pager, so the whole pager panel is GONE.
		assertEquals(View.GONE, popular.findViewById(R.id.pager_panel).getVisibility());
	}

	/** A page of Anime44's (source 7) genre list, opened as the library opens a source's categories. */
	static ListSeriesActivity anime44Genre(String genre) throws Exception {
		ListSiteActivity library = library();
		// Action 1 with a Genre for source 7 at position 0 opens the same menu as tapping a
		// library row, reaching a source that is not among the library's rows.
		library.onAction(new ActionEvent(1, new Object[] { new Genre(7, "Anime Crazy"), 0 }));
		choose("Browse");
		ListCatalogActivity genres = next(library, ListCatalogActivity.class);
		ListView list = list(genres);
		int i = 0;
		// Scans the adapter's items by name, so the genre must be in the catalog.
		while (!((StreamSource) list.getAdapter().getItem(i)).name.equals(genre)) {
			i++;
		}
		tap(list, i);
		return next(genres, ListSeriesActivity.class);
	}

	@Test
	public void seriesListPagesFiltersAndOffersFavoritesAndDetails() throws Exception {
		ListSeriesActivity series = anime44Genre("Action");
		ListView list = list(series);
		TextView page = series.findViewById(R.id.page_text);
		Button load = series.findViewById(R.id.btn_load_page);
		assertEquals("Anime Crazy - Action", title(series));
		waitFor(() -> rows(list, R.id.seriestext).equals("Bleach|Naruto|"));
		// The counter shows the page on screen over the page count, here page 1 of 2.
		assertEquals("1/2", page.getText().toString());
		// Next only moves the counter to 2/2; nothing loads until the load button is pressed.
		series.findViewById(R.id.btn_next).performClick();
		assertEquals("2/2", page.getText().toString());
		// Loading page 2 brings its single show, and load is then disabled because the counter
		// equals the page on screen.
		load.performClick();
		waitFor(() -> rows(list, R.id.seriestext).equals("One Piece|"));
		assertTrue(!load.isEnabled());
		// Previous moves the counter back to 1/2 and enables load again.
		series.findViewById(R.id.btn_previous).performClick();
		Dialog shown = ShadowDialog.getLatestDialog();
		// Reloading page 1 opens no new loading dialog and idle alone restores its rows, so no
		// worker thread is needed for this page.
		load.performClick();
		idle();
		assertEquals("Bleach|Naruto|", rows(list, R.id.seriestext));
		assertTrue(shown == ShadowDialog.getLatestDialog());

		// Tapping the second row opens its episodes; the series screen stays in use for the
		// long-tap checks below.
		tap(list, 1);
		ListEpisodeActivity episodes = next(series, ListEpisodeActivity.class);
		assertEquals("Naruto", title(episodes));

		// The series screen's star has the id favoriteicon.
		favoriteAndBack(list, 1, R.id.favoriteicon);
		longTap(list, 0);
		choose("Detail");
		assertDetail("Bleach", "A teenager takes on the duties of a soul reaper.");

		// The filter ignores case, so NAR keeps only the matching show.
		showFilter(series);
		EditText filter = series.findViewById(R.id.search_text);
		filter.setText("NAR");
		waitFor(() -> rows(list, R.id.seriestext).equals("Naruto|"));
		filter.setText("zzz");
		// A filter matching nothing leaves a single placeholder row instead of an empty list.
		waitFor(() -> rows(list, R.id.seriestext).equals("No items|"));
	}

	@Test
	public void searchListFiltersSearchesAgainAndOffersFavoritesAndDetails() throws Exception {
		ListCatalogActivity letters = fromLibrary(2, "Browse", ListCatalogActivity.class);
		letters.keywordInput.setText("o");
		((ViewGroup) letters.keywordInput.getParent()).getChildAt(1).performClick();
		ListSearchActivity found = next(letters, ListSearchActivity.class);
		ListView list = list(found);
		waitFor(() -> rows(list, R.id.txtMgTitle).equals("Naruto|One Piece|07-Ghost|"));
		// The results screen's own keyword field is filled with the query that opened it.
		assertEquals("o", found.keywordInput.getText().toString());

		showFilter(found);
		EditText filter = found.findViewById(R.id.search_text);
		filter.setText("PIECE");
		waitFor(() -> rows(list, R.id.txtMgTitle).equals("One Piece|"));
		filter.setText("zzz");
		waitFor(() -> rows(list, R.id.txtMgTitle).equals("No items|"));

		Button search = (Button) ((ViewGroup) found.keywordInput.getParent()).getChildAt(1);
		// An empty keyword on the results screen opens no dialog either.
		found.keywordInput.setText("");
		Dialog shown = ShadowDialog.getLatestDialog();
		search.performClick();
		assertTrue(shown == ShadowDialog.getLatestDialog());
		found.keywordInput.setText("n");
		search.performClick();
		// A new keyword reloads this screen's list in place rather than opening another activity.
		waitFor(() -> rows(list, R.id.txtMgTitle).equals("Naruto|One Piece|"));

		tap(list, 1);
		assertEquals("One Piece", title(next(found, ListEpisodeActivity.class)));
		// This screen's star id is favoriteIcon, differing only in case from the series screen's
		// id.
		favoriteAndBack(list, 1, R.id.favoriteIcon);
		longTap(list, 1);
		choose("Detail");
		// The search detail also shows a genres line besides the description.
		assertDetail("One Piece", "Action, Comedy", "A rubber-limbed pirate looks for the great treasure.");
	}

	@Test
	public void episodesPageFilterPlayAndSaveTheBookmarksProgress() throws Exception {
		ListCatalogActivity genres = fromLibrary(0, "Browse", ListCatalogActivity.class);
		tap(list(genres), 0);
		ListSeriesActivity series = next(genres, ListSeriesActivity.class);
		waitFor(() -> rows(list(series), R.id.seriestext).equals("Naruto|One Piece|Bleach|"));
		// Favoriting first gives the episode screen a bookmark whose progress can be saved.
		longTap(list(series), 0);
		choose("Add to favorite");
		tap(list(series), 0);
		ListEpisodeActivity naruto = next(series, ListEpisodeActivity.class);
		ListView list = list(naruto);
		TextView page = naruto.findViewById(R.id.page_text);
		waitFor(() -> rows(list, R.id.episodetext).equals(
				"Naruto Episode 1|Naruto Episode 2|Naruto Episode 3|Naruto Episode 4|Naruto Episode 5|"));
		assertEquals("1/3", page.getText().toString());
		// Next moves the counter to page 2 and the load button fetches it, whose rows begin with
		// the sixth episode.
		naruto.findViewById(R.id.btn_next).performClick();
		naruto.findViewById(R.id.btn_load_page).performClick();
		waitFor(() -> rows(list, R.id.episodetext).startsWith("Naruto Episode 6|Naruto Episode 7|"));
		assertEquals("2/3", page.getText().toString());

		showFilter(naruto);
		EditText filter = naruto.findViewById(R.id.search_text);
		filter.setText("episode 7");
		waitFor(() -> rows(list, R.id.episodetext).equals("Naruto Episode 7|"));
		filter.setText("zzz");
		waitFor(() -> rows(list, R.id.episodetext).equals("No items|"));
		// Clearing the filter brings back the whole current page.
		filter.setText("");
		waitFor(() -> rows(list, R.id.episodetext).startsWith("Naruto Episode 6|"));

		tap(list, 1);
		// The player intent is started only after the episode page has been resolved off the main
		// thread, so the test polls for it.
		waitFor(() -> shadowOf(naruto).peekNextStartedActivity() != null);
		Intent player = shadowOf(naruto).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " video/3gpp http://media.example/animeonhand/naruto/7.mp4",
				player.getAction() + " " + player.getType() + " " + player.getDataString());
		// Cleared so findBookmark reads what was stored rather than the cached entry.
		BookmarkManager.instance = null;
		MediaItem saved = BookmarkManager.getInstance().findBookmark(naruto, naruto.anime.id);
		// Playing the second row of page 2 stores page 1 and index 1: the page is counted from
		// zero and the index is the tapped row, together with the episode link and title.
		assertEquals("1 1 http://www.animeonhand.com/anime/naruto/episode-7 Naruto Episode 7", saved.getEpisodePage() + " "
				+ saved.getEpisodeIndex() + " " + saved.getEpisodeLink() + " " + saved.getEpisodeTitle());
	}

	@Test
	public void episodeWithSeveralLinksOffersThemToPick() throws Exception {
		ListSeriesActivity popular = fromLibrary(1, "Most Popular", ListSeriesActivity.class);
		waitFor(() -> rows(list(popular), R.id.seriestext).startsWith("One Piece English Dubbed|"));
		tap(list(popular), 0);
		ListEpisodeActivity piece = next(popular, ListEpisodeActivity.class);
		waitFor(() -> rows(list(piece), R.id.episodetext).startsWith("One Piece English Dubbed Episode 1|"));
		// This show's episodes come as one page, so the pager panel is GONE.
		assertEquals(View.GONE, piece.findViewById(R.id.pager_panel).getVisibility());
		tap(list(piece), 1);
		// This episode has two links, so a choice dialog titled Links lists them, and the chosen
		// one is played.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChoiceDialog);
		assertEquals("Links", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.header_text)).getText().toString());
		assertEquals("Link 1|Link 2|", menu());
		choose("Link 2");
		Intent player = shadowOf(piece).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " video/3gpp http://media.example/cartoon/one-piece-english-dubbed/2.mp4",
				player.getAction() + " " + player.getType() + " " + player.getDataString());
	}
}
