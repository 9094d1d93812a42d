/*
 * Runs the app's start end to end and prints rather than asserts; the order matters, because the
 * servers and the config must exist before the splash is created, and the home activity can only
 * be built from the intent that the splash has already started.
 */
package com.daltazo.animewatch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.daltazo.animewatch.dialog.ActionMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Starts the app in its host (mvn -q test -Dtest=StartApp): the launcher runs under Robolectric
 * against the stand-in servers, the splash hands over to the home screen, whose title and rows are
 * printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		StubServer.start();
		// An existing config is left as it is; only a missing one gets the default welcome
		// message.
		if (!Files.exists(StubServer.CONFIG)) {
			Files.writeString(StubServer.CONFIG, "{\"info\":{\"action\":1,\"message\":\"Welcome\",\"tag\":\"\"}}");
		}
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Robolectric keeps the main looper paused, so the clock must be moved on before anything
		// the splash posted with a delay runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup().get();
		System.out.println(home.getTitle());
		ListView rows = home.findViewById(R.id.my_list);
		for (int i = 0; i < rows.getCount(); i++) {
			// Each row is cast to ActionMenuItem, so a row of any other type throws
			// ClassCastException.
			System.out.println("  " + ((ActionMenuItem) rows.getItemAtPosition(i)).title);
		}
	}
}
