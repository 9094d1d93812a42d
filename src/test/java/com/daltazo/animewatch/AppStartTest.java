/*
 * Runs the launch path under Robolectric: the splash screen is created, the main looper is moved
 * forward two seconds, and the intent it started must name HomeActivity. The home screen is then
 * built from that same intent, and its title and five menu rows are checked.
 */
package com.daltazo.animewatch;

import static com.daltazo.animewatch.Screens.list;
import static com.daltazo.animewatch.Screens.rows;
import static com.daltazo.animewatch.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void splashHandsOverToHome() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Two seconds of simulated time; a splash delay longer than this would leave no started
		// intent, and next would be null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

		// Building from next rather than a blank intent gives the home screen exactly what the
		// splash screen passed.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		assertEquals("Anime Watcher", title(home));
		assertEquals("Browse Library|Favorites|More Apps|Settings|About|", rows(list(home), R.id.listitemtext));
	}
}
