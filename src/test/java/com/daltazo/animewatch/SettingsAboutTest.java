/*
 * Covers the settings and about screens, each opened from the home menu with the stub server
 * started once per class. The reset before each test turns tips back on and drops the bookmark
 * manager. That way the tips test always starts from a checked box and an empty favorites list.
 */
package com.daltazo.animewatch;

import static com.daltazo.animewatch.Screens.fromHome;
import static com.daltazo.animewatch.Screens.idle;
import static com.daltazo.animewatch.Screens.row;
import static com.daltazo.animewatch.Screens.tap;
import static com.daltazo.animewatch.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.ListView;

import com.daltazo.animewatch.ads.AppConfig;
import com.daltazo.animewatch.storage.BookmarkManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Before
	public void reset() {
		BookmarkManager.instance = null;
		AppConfig.getInstance().setTipsEnabled(true);
	}

	@Test
	public void tipsSwitchedOffHidesHints() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, fromHome("Settings")).setup().get();
		CheckBoxPreference tips = (CheckBoxPreference) settings.findPreference("keyTips");
		assertTrue(tips.isChecked());
		// Tapping the first preference row toggles the tips box, and the stored flag changes with
		// it.
		tap(settings.getListView(), 0);
		idle();
		assertFalse(tips.isChecked());
		assertFalse(AppConfig.getInstance().isTipsEnabled());

		// The empty favorites list, which shows its tip while tips are on, now shows none.
		ListFavoriteActivity fav = Robolectric.buildActivity(ListFavoriteActivity.class, fromHome("Favorites")).setup().get();
		assertFalse(AppConfig.getInstance().isTipsEnabled());
		assertEquals(View.GONE, fav.findViewById(R.id.hint_panel).getVisibility());
	}

	@Test
	public void aboutShowsSectionsAndContactSendsFeedbackMail() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, fromHome("About")).setup().get();
		ListView list = about.findViewById(R.id.sec_list);
		int[] ids = { R.id.group_title, R.id.abouttext, R.id.group_title, R.id.abouttext };
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows alternate a group title and an entry, so each row is read through its own view
			// id.
			rows.append(text(row(list, i), ids[i])).append('|');
		}
		assertEquals("Version|Version 1.0.1|Contact|feedback@mail.example|", rows.toString());
		assertEquals("Send feedback", text(row(list, 3), R.id.aboutsubtext));

		// The version row starts nothing. The contact row builds a send intent addressed to the
		// shown contact.
		list.performItemClick(null, 1, 1);
		assertNull(shadowOf(about).getNextStartedActivity());
		list.performItemClick(null, 3, 3);
		Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("plain/text", mail.getType());
		assertArrayEquals(new String[] { "feedback@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("[Version 1.0.1] Anime Watcher Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body joins manufacturer, model and OS release with dashes and ends with a newline.
		assertEquals(Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE + "\n", mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
