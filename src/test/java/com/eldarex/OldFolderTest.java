/*
 * Checks that starting the app moves a legacy folder on external storage into the app's downloads
 * path, driving the start through the splash screen under Robolectric. Each test fills the old
 * folder with files before the splash is set up. It then polls through the base class's waitFor
 * until the background work settles, and compares file contents. The first test expects the nested
 * tree to be copied and the source deleted. The second plants a dangling symbolic link so the copy
 * fails, and expects the source to stay.
 */
package com.eldarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.screens.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

// Issue 10, job 3: at start, the folder of the app's older version is moved into the downloads folder.
@RunWith(RobolectricTestRunner.class)
public class OldFolderTest extends AppTestCase {

	@Test
	public void startMovesTheOldFolderIntoDownloads() throws Exception {
		final File old = new File(Environment.getExternalStorageDirectory(), "MagsOnWink");
		File page = new File(old, "Issues/101/101024/page1.pdf");
		// mkdirs creates the nested subfolders so the write below has a parent. The nested page
		// checks that subfolders are copied along with top-level files.
		page.getParentFile().mkdirs();
		Files.write(page.toPath(), "%PDF old page".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(old, "notes.txt").toPath(), "kept".getBytes(StandardCharsets.UTF_8));

		Robolectric.buildActivity(SplashActivity.class).setup();
		// The source folder disappearing is taken as the end of the move, so contents are compared
		// only after this wait.
		waitFor("the old folder to be removed", 10000, new Callable<Boolean>() {
			public Boolean call() {
				return !old.exists();
			}
		});
		String downloads = MagazineHelper.getDownloadsPath(RuntimeEnvironment.getApplication());
		// Relative paths are kept: the page must appear under the same subpath below the downloads
		// folder.
		assertEquals("%PDF old page", new String(Files.readAllBytes(new File(downloads, "Issues/101/101024/page1.pdf").toPath()), StandardCharsets.UTF_8));
		assertEquals("kept", new String(Files.readAllBytes(new File(downloads, "notes.txt").toPath()), StandardCharsets.UTF_8));
		assertFalse(old.exists());
	}

	// A file of the old folder that cannot be read (a link to a file since gone) makes the copy
	// fail: the old folder stays, with what it holds.
	@Test
	public void aCopyThatFailsKeepsTheOldFolder() throws Exception {
		File old = new File(Environment.getExternalStorageDirectory(), "MagsOnWink");
		File page = new File(old, "Issues/101/101024/page1.pdf");
		page.getParentFile().mkdirs();
		Files.write(page.toPath(), "%PDF old page".getBytes(StandardCharsets.UTF_8));
		// The link's target gone.txt is never created, so reading through the link throws, and
		// that is what makes the copy fail.
		Files.createSymbolicLink(new File(old, "notes.txt").toPath(), new File(old, "gone.txt").toPath());

		Robolectric.buildActivity(SplashActivity.class).setup();
		// Here the old folder never disappears, so the wait is on the background work becoming
		// idle instead.
		waitFor("the copy to end", 20000, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return backgroundIdle();
			}
		});
		// A short extra idle lets any step queued after the background work run before the folder
		// is checked.
		idleFor(200);
		assertTrue(old.exists());
		assertEquals("%PDF old page", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
	}
}
