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
		store.setString12("lost"); // no row yet: the update finds nothing
		assertEquals("", store.getString12());
		store.setString12("kept");
		assertEquals("kept", store.getString12());
		assertTrue(store.isFlag10());
		store.setFlag10(false);
		assertFalse(store.isFlag10());
		assertFalse(store.isFlag1() || store.isFlag3() || store.isFlag5());
		store.setFlag3();
		assertTrue(store.isFlag3());
	}

	@Test
	public void counterThatIsNotANumberReadsZero() {
		SQLiteDatabase db = new DatabaseHelper(StaticContext.getAppContext()).getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put("Id", 4);
		row.put("Value", "abc");
		db.insert("Setting", null, row);
		db.close();
		assertEquals(0, store.getCounter4());
		store.incrementCounter4();
		store.incrementCounter4();
		assertEquals(2, store.getCounter4());
	}
}
