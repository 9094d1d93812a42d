/*
 * Checks that addButtons turns the added items into buttons, in the order they were added, and
 * that clicking one sends the listener an event.
 */
package com.daltazo.animewatch.control;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Button;

import com.daltazo.animewatch.adapter.ActionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {
	@Test
	public void itemsBecomeButtonsThatReportTheirId() {
		Toolbar toolbar = new Toolbar(Robolectric.setupActivity(Activity.class));
		List<ActionEvent> events = new ArrayList<ActionEvent>();
		toolbar.setListener(events::add);
		toolbar.addItem(new ToolbarItem(7, "Home"));
		toolbar.addItem(new ToolbarItem(9, "Search"));
		toolbar.addButtons();
		assertEquals(2, toolbar.getChildCount());
		Button search = (Button) toolbar.getChildAt(1);
		assertEquals("Search", search.getText().toString());
		search.performClick();
		// The event code is 2, and its first argument is the clicked item's id, 9, not the
		// button's position, 1.
		assertEquals(2, events.get(0).getCode());
		assertEquals(9, events.get(0).getArgs()[0]);
	}
}
