package com.eldarex;

import android.content.Intent;

import com.eldarex.appmodel.MagazineInfo;
import com.eldarex.screens.SplashActivity;
import com.eldarex.screens.WinkShelfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

// The start command (README): the app as a phone runs it, from the launcher activity through
// the splash to the magazine shelf, printing what the screen shows.
@RunWith(RobolectricTestRunner.class)
public class Launcher extends AppTestCase {

	/**
	 * Runs the app from the splash to the shelf; it checks nothing and only prints what the shelf
	 * shows.
	 */
	@Test
	public void start() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent toShelf = waitForStarted(WinkShelfActivity.class, 20000);
		final WinkShelfActivity shelf = launch(WinkShelfActivity.class, toShelf);
		waitFor("the catalogue sync", 30000, new Callable<Boolean>() {
			public Boolean call() {
				// shelfAdapter stays null until the shelf has one, so it is tested before getCount
				// to keep the poll from throwing.
				return shelf.shelfAdapter != null && shelf.shelfAdapter.getCount() > 0;
			}
		});
		// Gives the screen time to settle before its text and screenshot are taken.
		idleFor(2000);
		System.out.println("Screen: " + shelf.titleText.getText());
		for (int i = 0; i < shelf.shelfAdapter.getCount(); i++) {
			MagazineInfo magazine = (MagazineInfo) shelf.shelfAdapter.getItem(i);
			System.out.println("  " + magazine.getTitle());
		}
		System.out.println("Screenshot: " + screenshot(shelf, "shelf.png").getPath());
	}
}
