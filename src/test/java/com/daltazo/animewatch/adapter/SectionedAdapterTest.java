/*
 * Checks how a sectioned adapter lays out two sections: each section gets a header row ahead of
 * its items, which shifts the later positions by one per header; headers take view type 0 and are
 * disabled, and each section's rows get a type of their own.
 */
package com.daltazo.animewatch.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltazo.animewatch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SectionedAdapterTest {
	@Test
	public void headersPrecedeEachSectionAndShiftItsRows() {
		Activity a = Robolectric.setupActivity(Activity.class);
		SectionedAdapter s = new SectionedAdapter(a);
		s.addSection("A", new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, new String[] { "a1", "a2" }));
		s.addSection("B", new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, new String[] { "b1", "b2", "b3" }));
		// 2 headers + 2 + 3 items = 7 rows; 3 view types = one for headers plus one per section.
		assertEquals(7, s.getCount());
		assertEquals(3, s.getViewTypeCount());
		StringBuilder rows = new StringBuilder();
		// Position 7 is one past the end, so getItem gives null and getItemViewType gives -1, as
		// the last entry of the expected string shows.
		for (int i = 0; i < 8; i++) {
			Object item = s.getItem(i);
			rows.append(item instanceof Section ? "#" + ((Section) item).title : item).append(':').append(s.getItemViewType(i))
					.append(s.isEnabled(i) ? "" : "-").append('|');
		}
		assertEquals("#A:0-|a1:1|a2:1|#B:0-|b1:2|b2:2|b3:2|null:-1|", rows.toString());

		ListView list = new ListView(a);
		// Position 3 is B's header, built from a layout with a group_title view; position 4 is b1,
		// drawn by B's own ArrayAdapter as a bare TextView.
		assertEquals("B", ((TextView) s.getView(3, null, list).findViewById(R.id.group_title)).getText().toString());
		assertEquals("b1", ((TextView) s.getView(4, null, list)).getText().toString());
	}
}
