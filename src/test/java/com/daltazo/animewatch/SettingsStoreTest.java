/*
 * Checks the settings store under Robolectric: a setting with no row reads as its default and is
 * created by a later write, and a stored counter whose text is not a number reads as zero and
 * counts up from there.
 */
package com.daltazo.animewatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.daltazo.animewatch.storage.DatabaseHelper;
import com.daltazo.animewatch.storage.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
	final SettingsStore store = SettingsStore.getInstance();

	@Test
	public void missingRowReadsDefaultAndIsCreated() {
		store.setExitAd("lost"); // no row yet: the update finds nothing
		// The read gives the empty default rather than the lost value, and the next write is the
		// one that sticks.
		assertEquals("", store.getExitAd());
		store.setExitAd("kept");
		assertEquals("kept", store.getExitAd());
		// Defaults: the big-ad flag reads true, while the ad, rated and dub flags read false.
		assertTrue(store.isBigAdForced());
		store.setBigAdForced(false);
		assertFalse(store.isBigAdForced());
		assertFalse(store.isAdEnabled() || store.isRated() || store.isDubEnabled());
		// setRated takes no argument, so it can only turn the flag on.
		store.setRated();
		assertTrue(store.isRated());
	}

	@Test
	public void counterThatIsNotANumberReadsZero() {
		SQLiteDatabase db = new DatabaseHelper(StaticContext.getAppContext()).getWritableDatabase();
		ContentValues row = new ContentValues();
		// The row is written straight into the table so the store finds text where a number
		// belongs; the zero and then 2 below show that Id 4 is the play-count row.
		row.put("Id", 4);
		row.put("Value", "abc");
		db.insert("Setting", null, row);
		db.close();
		assertEquals(0, store.getPlayCount());
		// Each increment adds one to the zero that the bad text read as: 0, then 1, then 2.
		store.incrementPlayCount();
		store.incrementPlayCount();
		assertEquals(2, store.getPlayCount());
	}
}
