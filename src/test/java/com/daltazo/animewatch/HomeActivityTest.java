/*
 * Exercises the home screen against config JSON that the stub server serves from the file
 * StubServer.CONFIG. Each test writes that file with serve, starts a home screen, and joins the
 * ConfigCheckThread before checking the status bar, SettingsStore values, dialogs and started
 * intents. The JSON is written with single quotes for readability, and serve turns them into
 * double quotes. Before every test the server is started and the b_2 fields are reset. After every
 * test the config file is deleted, so a test that never calls serve gets no config left from
 * another test.
 */
package com.daltazo.animewatch;

import static com.daltazo.animewatch.Screens.join;
import static com.daltazo.animewatch.Screens.list;
import static com.daltazo.animewatch.Screens.press;
import static com.daltazo.animewatch.Screens.row;
import static com.daltazo.animewatch.Screens.tap;
import static com.daltazo.animewatch.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.appbrain.BannerView;
import com.appbrain.b_2;
import com.daltazo.animewatch.control.ChoiceDialog;
import com.daltazo.animewatch.storage.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * Ad keys appended to a config: ads on with id pub-1, plus separate banner, entry and exit
	 * units.
	 */
	static final String ADS = ",'adinfo':{'enable':1,'id':'pub-1'},'adBanner':'unit-b','adEntry':'unit-e','adExit':'unit-x'";
	/**
	 * A single house ad for the quit dialog, with title, description, icon and target URL.
	 */
	static final String HOUSE_ADS = ",'ads':[{'title':'Ad One','desc':'First','icon':'http://apps.example/a1.png','url':'http://apps.example/ad1'}]";

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		b_2.interstitialRequests = 0;
		b_2.lastInterstitialUnit = null;
	}

	@After
	public void tearDown() throws Exception {
		Files.deleteIfExists(StubServer.CONFIG);
	}

	/**
	 * The info block carries the action number and the message, plus a tag link that ends in the
	 * action number; extra is spliced in as further top-level keys. For example, config(4, "New
	 * mirror", ADS) gives a tag ending in msg4.
	 */
	static String config(int action, String message, String extra) {
		return "{'info':{'action':" + action + ",'message':'" + message + "','tag':'http://apps.example/msg" + action + "'}" + extra + "}";
	}

	static void serve(String json) throws Exception {
		// Every single quote becomes a double quote, so a message written here cannot contain an
		// apostrophe.
		Files.writeString(StubServer.CONFIG, json.replace('\'', '"'));
	}

	static HomeActivity startHome() throws Exception {
		// The config check runs on its own thread. Joining it applies its posted results on the
		// main looper before the test reads them.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		join("ConfigCheckThread");
		return home;
	}

	static Intent tapRow(HomeActivity home, int position) {
		tap(list(home), position);
		return shadowOf(home).getNextStartedActivity();
	}

	static String target(Intent intent) {
		// Turns an explicit intent into its simple class name and an implicit one into its data
		// URI, so screen and link targets compare as plain strings.
		return intent.getComponent() != null ? intent.getComponent().getClassName().replaceAll(".*\\.", "") : intent.getDataString();
	}

	static int statusIcon(HomeActivity home) {
		// The resource id that the status icon's current drawable was created from.
		return shadowOf(home.statusIcon.getDrawable()).getCreatedFromResId();
	}

	static AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void configCheckStoresChangesAndStatusBarOpensLink() throws Exception {
		SettingsStore s = SettingsStore.getInstance();
		// The exit unit is stored as " unit-x ", which differs from the served unit-x only by
		// surrounding spaces.
		s.getExitAd();
		s.setExitAd(" unit-x ");
		serve(config(4, "New mirror", ADS + ",'dubenable':1"));
		HomeActivity home = startHome();

		assertTrue(s.isAdEnabled());
		assertEquals("pub-1", s.getAdId());
		assertTrue(s.isDubEnabled());
		assertFalse(s.isBigAdForced());
		assertEquals("unit-e", s.getEntryAd());
		assertEquals(" unit-x ", s.getExitAd()); // equal once trimmed: left as stored
		assertEquals("unit-b", s.getBannerAd());
		// Action 4 shows the bar with the message and the warning icon.
		assertEquals(View.VISIBLE, home.statusBar.getVisibility());
		assertEquals("New mirror", home.statusText.getText().toString());
		assertEquals(R.drawable.warning, statusIcon(home));

		// Tapping the message opens a "Goto" dialog, and its positive button opens the tag link.
		home.statusText.performClick();
		AlertDialog dialog = latestAlert();
		assertEquals("Goto", shadowOf(dialog).getTitle().toString());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("http://apps.example/msg4", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void statusBarFollowsEachAction() throws Exception {
		serve(config(0, "Nothing", ""));
		HomeActivity home = startHome();
		assertEquals(View.GONE, home.statusBar.getVisibility());
		// Expected values indexed by action number. Index 0 is unused because action 0 hides the
		// bar.
		String[] titles = { null, "Message", "Update", "Update", "Goto" };
		String[] buttons = { null, "OK", "Yes", "Update", "Yes" };
		int[] icons = { 0, R.drawable.warning, R.drawable.update, R.drawable.update, R.drawable.warning };
		for (int action = 1; action <= 4; action++) {
			serve(config(action, "Note " + action, ""));
			// checkInfo reruns the config check on the live screen, so the bar follows each new
			// action without a restart.
			home.checkInfo();
			join("ConfigCheckThread");
			assertEquals(View.VISIBLE, home.statusBar.getVisibility());
			assertEquals("Note " + action, home.statusText.getText().toString());
			assertEquals(icons[action], statusIcon(home));

			home.statusText.performClick();
			AlertDialog dialog = latestAlert();
			assertEquals(titles[action], shadowOf(dialog).getTitle().toString());
			assertEquals("Note " + action, shadowOf(dialog).getMessage().toString());
			assertEquals(buttons[action], dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			// Only action 3 gives a dialog that cannot be cancelled.
			assertEquals(action != 3, shadowOf(dialog).isCancelable());
			press(dialog, AlertDialog.BUTTON_POSITIVE);
			Intent opened = shadowOf(home).getNextStartedActivity();
			// Action 1 is a plain message and opens nothing. Actions 2 to 4 open their tag link.
			assertEquals(action == 1 ? null : "http://apps.example/msg" + action, opened == null ? null : opened.getDataString());
		}
		// Serving action 0 again hides the bar on the same screen.
		serve(config(0, "Nothing", ""));
		home.checkInfo();
		join("ConfigCheckThread");
		assertEquals(View.GONE, home.statusBar.getVisibility());
	}

	@Test
	public void unparsablePageChangesNothing() throws Exception {
		serve(config(1, "Hello", ADS));
		HomeActivity home = startHome();
		// This page does not parse, so the status text and the stored ad settings from the first
		// check must remain.
		serve("{'info':{'action':0,'message':'Bye','tag':''},'adinfo':{'enable':0}}");
		home.checkInfo();
		join("ConfigCheckThread");
		assertEquals(View.VISIBLE, home.statusBar.getVisibility());
		assertEquals("Hello", home.statusText.getText().toString());
		assertTrue(SettingsStore.getInstance().isAdEnabled());
		assertEquals("unit-b", SettingsStore.getInstance().getBannerAd());
	}

	@Test
	public void moreAppsOpensConfiguredUrlOrFallback() throws Exception {
		serve(config(0, "", ",'more':'http://apps.example/ours'"));
		assertEquals("http://apps.example/ours", target(tapRow(startHome(), 2)));
		// An empty 'more' value falls back to the server's more.php page.
		serve(config(0, "", ",'more':''"));
		assertEquals("http://apps.example/more.php", target(tapRow(startHome(), 2)));
	}

	@Test
	public void ratingPromptFromSixteenthStartUntilRated() throws Exception {
		SettingsStore s = SettingsStore.getInstance();
		// Ads must be on for the rating prompt, and the served ADS keeps them on.
		s.isAdEnabled();
		s.setAdEnabled(true);
		serve(config(0, "", ADS));
		// Fourteen increments beforehand make the next start the 15th, which must not prompt yet.
		for (int i = 0; i < 14; i++) {
			s.incrementPlayCount();
		}
		startHome(); // 15th start: not yet
		assertNull(latestAlert());
		String[] buttons = { "No", "Later" };
		int[] which = { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL };
		// Starts 16 and 17: "No" and "Later" each close the prompt without marking the app rated,
		// so it shows again.
		for (int i = 0; i < 2; i++) {
			startHome();
			AlertDialog dialog = latestAlert();
			assertEquals("Anime Watcher", shadowOf(dialog).getTitle().toString());
			assertEquals(buttons[i], dialog.getButton(which[i]).getText().toString());
			press(dialog, which[i]);
			assertFalse(dialog.isShowing());
			assertFalse(s.isRated());
		}
		HomeActivity home = startHome();
		AlertDialog dialog = latestAlert();
		// Start 18: the positive button marks the app rated and opens the market details link for
		// its package.
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(s.isRated());
		assertEquals("market://details?id=com.daltazo.animewatch", shadowOf(home).getNextStartedActivity().getDataString());
		// Once the app is rated, a further start adds no shown dialog.
		int shown = ShadowDialog.getShownDialogs().size();
		startHome();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void ratingPromptNeedsConfigEnabled() throws Exception {
		// No adinfo in this config, so even 20 plays bring no prompt.
		serve(config(0, "", ""));
		for (int i = 0; i < 20; i++) {
			SettingsStore.getInstance().incrementPlayCount();
		}
		startHome();
		assertNull(latestAlert());
	}

	static ChoiceDialog quit(HomeActivity home) {
		// Back asks to quit. Confirming either finishes at once or shows the house ads; the ads
		// dialog is returned only when it is showing, otherwise null.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = latestAlert();
		assertEquals("Do you really want to quit?", shadowOf(ask).getMessage().toString());
		press(ask, AlertDialog.BUTTON_POSITIVE);
		Dialog shown = ShadowDialog.getLatestDialog();
		return shown instanceof ChoiceDialog && shown.isShowing() ? (ChoiceDialog) shown : null;
	}

	@Test
	public void quitShowsHouseAdsThenFinishes() throws Exception {
		serve(config(0, "", HOUSE_ADS));
		HomeActivity home = startHome();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Declining the quit prompt keeps the screen open.
		press(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(home.isFinishing());

		ChoiceDialog ads = quit(home);
		ListView list = ads.findViewById(R.id.choice_dialog_list);
		View row = row(list, 0);
		ImageView icon = row.findViewById(R.id.choice_dialog_item_icon);
		// Waits until the ad icon holds a bitmap loaded from its URL rather than one built from a
		// resource.
		waitFor(() -> icon.getDrawable() instanceof BitmapDrawable && shadowOf(icon.getDrawable()).getCreatedFromResId() <= 0);
		assertEquals(0, Math.max(0, shadowOf(icon.getDrawable()).getCreatedFromResId()));
		// Tapping the ad opens its URL and finishes the home screen.
		list.performItemClick(row, 0, 0);
		assertEquals("http://apps.example/ad1", shadowOf(home).getNextStartedActivity().getDataString());
		assertTrue(home.isFinishing());

		home = startHome();
		ads = quit(home);
		// Closing the ads dialog finishes the screen without opening anything.
		ads.findViewById(R.id.choice_dialog_close_button).performClick();
		assertTrue(home.isFinishing());
		assertNull(shadowOf(home).getNextStartedActivity());

		// With no house ads configured, quitting finishes straight away.
		serve(config(0, "", ""));
		home = startHome();
		assertNull(quit(home));
		assertTrue(home.isFinishing());
	}

	static LinearLayout browseBanner(HomeActivity home) {
		// Opens the browse screen that home row 0 starts and returns its banner container.
		return Robolectric.buildActivity(ListSiteActivity.class, tapRow(home, 0)).setup().get().bannerContainer;
	}

	@Test
	public void adsFollowConfigSwitch() throws Exception {
		serve(config(0, "", ADS));
		startHome();
		// The first start with ads on requests no interstitial. The next start requests one with
		// the entry unit.
		assertEquals(0, b_2.interstitialRequests);
		HomeActivity home = startHome();
		assertEquals(1, b_2.interstitialRequests);
		assertEquals("unit-e", b_2.lastInterstitialUnit);
		LinearLayout banner = browseBanner(home);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The banner container holds a BannerView for the configured banner unit.
		assertEquals("unit-b", ((BannerView) banner.getChildAt(0)).unit);

		serve(config(0, "", ADS.replace("'enable':1", "'enable':0")));
		startHome(); // still on when it starts: asks once more, then stores the switch
		home = startHome();
		// Only the start that still saw ads on added a request, so the count ends at 2. The banner
		// is then hidden and empty.
		assertEquals(2, b_2.interstitialRequests);
		banner = browseBanner(home);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(0, banner.getChildCount());
	}

	@Test
	public void homeRowsAndMenuOpenScreens() throws Exception {
		HomeActivity home = startHome();
		// Rows 0, 1, 3 and 4 open browse, favorites, settings and about; row 2 is the more-apps
		// link tested above.
		assertEquals("ListSiteActivity", target(tapRow(home, 0)));
		assertEquals("ListFavoriteActivity", target(tapRow(home, 1)));
		assertEquals("SettingActivity", target(tapRow(home, 3)));
		assertEquals("AboutActivity", target(tapRow(home, 4)));
		RoboMenu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		// Options menu ids 1 and 2 are Settings and About.
		assertEquals("Settings", menu.findItem(1).getTitle().toString());
		assertEquals("About", menu.findItem(2).getTitle().toString());
		home.onOptionsItemSelected(menu.findItem(1));
		assertEquals("SettingActivity", target(shadowOf(home).getNextStartedActivity()));
		home.onOptionsItemSelected(menu.findItem(2));
		assertEquals("AboutActivity", target(shadowOf(home).getNextStartedActivity()));
	}
}
