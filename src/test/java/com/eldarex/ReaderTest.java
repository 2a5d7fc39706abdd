/*
 * Exercises the PDF reader end to end under Robolectric, from the splash through login and the
 * magazine shelf to ReaderActivity. AppTestCase supplies the server, the waits and activity
 * launching. The helpers build on each other: magazineShelf and tapRead reach the reader as a user
 * would and return the intent the app started. startReader builds the activity and keeps its
 * controller for cleanup, and readIssue also waits for the download to finish. Inspection helpers
 * find fragments by FragmentTags, the pager's shown page and the latest alert, while tap and touch
 * build MotionEvents. The tests cover downloading, offline and failing servers, damaged files,
 * chrome toggling, page cache trimming, the last page read, bookmarks, sharing, web links and
 * rotation.
 */
package com.eldarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.IssueInfo;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.MagazineInfo;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.screens.ReaderActivity;
import com.eldarex.screens.ShelfActivity;
import com.eldarex.screens.SplashActivity;
import com.eldarex.screens.WinkShelfActivity;
import com.eldarex.uicomponents.fragments.CompleteIssueFragment;
import com.eldarex.uicomponents.fragments.PdfReaderFragment;
import com.eldarex.uicomponents.pdfreader.PageCaches;
import com.eldarex.utils.catalog.MagazineStore;
import com.wink.mag.PageAdapter;
import com.wink.mag.Views;
import com.wts.magsonwink.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

// The reader of owned issues (ReaderActivity, ReaderType "PDF"), reached the app's way:
// splash, magazine shelf, login, the magazine's shelf, READ.
@RunWith(RobolectricTestRunner.class)
public class ReaderTest extends AppTestCase {

	/**
	 * These are the login credentials and the magazine and issue the tests open. issueDir expects
	 * an issue's files under MAGAZINE/issue id in the issues path.
	 */
	static final String USER = "reader@example.com", PASSWORD = "reader123", MAGAZINE = "101", ISSUE = "101024";

	/**
	 * Holds the latest reader built by startReader, so closeReader and leaveReader can drive its
	 * lifecycle. Each new reader replaces it.
	 */
	ActivityController<ReaderActivity> readerController;

	// A reader left open at the end of a test is closed, as the user would leave it.
	@After
	public void leaveReader() {
		// The isDestroyed check skips readers a test already closed with closeReader, so the
		// lifecycle is not driven twice.
		if (readerController != null && !readerController.get().isDestroyed()) {
			readerController.get().finish();
			// finish is called first, so the activity is already finishing while it is paused,
			// stopped and destroyed.
			readerController.pause().stop().destroy();
		}
	}

	// ---- the steps before the reader, the app's way ----------------------------------------

	// Splash, magazine shelf, log in from the settings, open the magazine: its shelf.
	ShelfActivity magazineShelf() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The splash starts the magazine shelf itself. launch builds that activity from the intent
		// the splash started.
		final WinkShelfActivity wink = launch(WinkShelfActivity.class, waitForStarted(WinkShelfActivity.class, 20000));
		waitFor("the catalogue", 30000, new Callable<Boolean>() {
			public Boolean call() {
				return wink.shelfAdapter != null && wink.shelfAdapter.getCount() > 0;
			}
		});
		wink.findViewById(R.id.button_wink_shelf_settings).performClick();
		idleFor(300);
		ListView settings = (ListView) fragmentView(wink, FragmentTags.settingsTag).findViewById(R.id.dialogListview);
		// The first settings row opens the login form.
		settings.performItemClick(settings.getChildAt(0), 0, 0);
		idleFor(300);
		View login = fragmentView(wink, FragmentTags.loginTag);
		((EditText) login.findViewById(R.id.et_login_username)).setText(USER);
		((EditText) login.findViewById(R.id.et_login_password)).setText(PASSWORD);
		login.findViewById(R.id.b_login_login).performClick();
		final PrefsManager prefs = new PrefsManager(wink);
		waitFor("the login", 30000, new Callable<Boolean>() {
			public Boolean call() {
				return prefs.isLoggedIn();
			}
		});
		// The extra idle after login lets the grid refresh before its cells are read.
		idleFor(1000);
		GridView grid = (GridView) wink.findViewById(R.id.gv_wink_shelf_grid);
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Only visible cells are children of the grid, so each child index is offset by the
			// first visible position to find its item. The magazine must therefore be on screen
			// without scrolling.
			if (((MagazineInfo) wink.shelfAdapter.getItem(grid.getFirstVisiblePosition() + i)).getMagazineId().equals(MAGAZINE)) {
				grid.getChildAt(i).findViewById(R.id.iv_wink_grid_cover_page).performClick();
			}
		}
		// Tapping the cover starts the magazine's own shelf, and that intent is launched here.
		return launch(ShelfActivity.class, waitForStarted(ShelfActivity.class, 5000));
	}

	// Taps READ under the issue's cover on the magazine's shelf: the intent the app starts the reader with.
	static Intent tapRead(ShelfActivity shelf, final String issueId) throws Exception {
		final CompleteIssueFragment issues = (CompleteIssueFragment) shelf.getSupportFragmentManager()
				.findFragmentByTag(FragmentTags.gridTag);
		waitFor("the issues", 30000, new Callable<Boolean>() {
			public Boolean call() {
				// The adapter, the issue id in its list and at least one laid-out cell are all
				// needed before a cell can be looked up by position.
				return issues.issueAdapter != null && issues.issueAdapter.issueNames.contains(issueId)
						&& issues.gridView.getChildCount() > 0;
			}
		});
		idleFor(300);
		int position = issues.issueAdapter.issueNames.indexOf(issueId);
		// The child index is the adapter position minus the first visible position. For example,
		// position 3 with position 0 first on screen is child 3.
		View cell = issues.gridView.getChildAt(position - issues.gridView.getFirstVisiblePosition());
		((TextView) cell.findViewById(R.id.b_footer)).performClick();
		// Returns the intent rather than an activity, so callers can check its extras before
		// building the reader.
		return waitForStarted(ReaderActivity.class, 30000);
	}

	ReaderActivity startReader(Intent intent) {
		readerController = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
		return readerController.get();
	}

	// Starts the reader and waits for all pages of the issue to be downloaded and shown.
	ReaderActivity readIssue(Intent intent, final String issueId) throws Exception {
		final ReaderActivity reader = startReader(intent);
		waitFor("the pages", 60000, new Callable<Boolean>() {
			public Boolean call() {
				// The download counts as done when currentDownloadId is back to "NO". bitmap8.jpg,
				// page 8's image in these eight-page issues, must also exist, and the current page
				// must be a page view rather than the downloading cover.
				return AppConstants.currentDownloadId.equals("NO") && new File(issueDir(reader, issueId), "bitmap8.jpg").exists()
						&& shownPage(reader) instanceof Views;
			}
		});
		return reader;
	}

	// Leaves the reader: its close button, then the activity is gone.
	void closeReader(ReaderActivity reader) {
		reader.findViewById(R.id.b_reader_button_close).performClick();
		assertTrue(reader.isFinishing());
		// The close button only finishes the activity, so the controller drives the remaining
		// lifecycle steps.
		readerController.pause().stop().destroy();
	}

	// ---- looking at the screen -------------------------------------------------------------

	static View fragmentView(FragmentActivity activity, String tag) {
		// findFragmentByTag returns null when no fragment has the tag, so this throws
		// NullPointerException if the fragment is not attached.
		return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	static ViewPager pager(ReaderActivity reader) {
		// The pager is a field of the PdfReaderFragment found under pdfKeyTag.
		return ((PdfReaderFragment) reader.getSupportFragmentManager().findFragmentByTag(FragmentTags.pdfKeyTag)).viewPager;
	}

	// The view the pager shows for its current page: a page view or the downloading cover.
	static View shownPage(ReaderActivity reader) {
		ViewPager pager = pager(reader);
		View cover = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// Page views carry their page index as a tag, which is compared with the current item.
			// Any other child counts as the cover, and the last cover seen is returned only when
			// no page view matches.
			if (!(child instanceof Views)) {
				cover = child;
			} else if (child.getTag().equals(pager.getCurrentItem())) {
				return child;
			}
		}
		return cover;
	}

	static File issueDir(Context context, String issueId) {
		return new File(MagazineHelper.getIssuesPath(context) + MAGAZINE + "/" + issueId);
	}

	static String alertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no alert dialog has been shown since ShadowAlertDialog was last reset.
		return alert == null ? null : Shadows.shadowOf(alert).getMessage().toString();
	}

	// A finger tap at (x, y) of a view.
	static void tap(View view, float x, float y) throws Exception {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The UP comes 50 ms after the DOWN, well short of a long press, and the idle lets posted
		// click handling run.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idleFor(300);
	}

	// A touch event of one or more fingers (x, y pairs) on the given view's coordinates.
	static MotionEvent touch(long downTime, long time, int action, float... xy) {
		// Values come in x, y pairs, so four values make two fingers, and integer division drops
		// an odd last value.
		int fingers = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids equal their indexes, so a pointer index of 1 in POINTER_DOWN or
			// POINTER_UP refers to the second finger.
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		// The remaining arguments are meta state 0, buttons 0, precision 1 on both axes, device 0,
		// edge flags 0, a touchscreen source and flags 0.
		return MotionEvent.obtain(downTime, time, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	static void tapThumbnail(ReaderActivity reader, int position) throws Exception {
		AdapterView<?> strip = (AdapterView<?>) fragmentView(reader, FragmentTags.thumbTag).findViewById(R.id.hlv_reader_thumb);
		// The child is offset by the first visible position, as in tapRead. Both the position and
		// the item id passed are the page index.
		strip.performItemClick(strip.getChildAt(position - strip.getFirstVisiblePosition()), position, position);
		idleFor(300);
	}

	// ---- 1. opening an owned issue -----------------------------------------------------------

	@Test
	public void opensOwnedIssueDownloadingItsPages() throws Exception {
		Intent intent = tapRead(magazineShelf(), ISSUE);
		// The reader type and download flag are checked on the intent itself, before any reader
		// exists.
		assertEquals("PDF", intent.getStringExtra("ReaderType"));
		assertTrue(intent.getBooleanExtra("DownloadType", false));
		ReaderActivity reader = readIssue(intent, ISSUE);

		File dir = issueDir(reader, ISSUE);
		String[] pdfs = new File(dir, "Pdf").list();
		// File.list returns names in no set order, so they are sorted before comparing.
		Arrays.sort(pdfs);
		assertArrayEquals(new String[] { "page1.pdf", "page2.pdf", "page3.pdf", "page4.pdf", "page5.pdf", "page6.pdf",
				"page7.pdf", "page8.pdf" }, pdfs);
		assertEquals(8, new File(dir, "Thumb").list().length);
		Bitmap thumb = BitmapFactory.decodeFile(new File(dir, "Thumb/thumb8.jpg").getPath());
		// Thumbnails are made at 120 x 160 and the small page images at 140 x 186.
		assertEquals(120, thumb.getWidth());
		assertEquals(160, thumb.getHeight());
		Bitmap small = BitmapFactory.decodeFile(new File(dir, "bitmap1.jpg").getPath());
		assertEquals(140, small.getWidth());
		assertEquals(186, small.getHeight());

		// The label is the zero-based current item plus one over the page count.
		assertEquals("1/8", reader.pageNoView.getText().toString());
		assertEquals("05 December 2024", reader.issueDateView.getText().toString());
		assertEquals(8, pager(reader).getAdapter().getCount());
		assertTrue(shownPage(reader) instanceof Views);
	}

	@Test
	public void offlineShowsDownloadingCoversUntilThePagesArrive() throws Exception {
		ShadowAlertDialog.reset();
		Intent intent = tapRead(magazineShelf(), ISSUE);
		// Going offline after tapRead, but before the reader starts, means the intent exists while
		// the download fails at once.
		setOnline(false);
		ReaderActivity reader = startReader(intent);
		idleFor(1500);
		assertEquals("Unable to connect to the server. Please check your internet connection and try again.", alertMessage());
		assertFalse(new File(issueDir(reader, ISSUE), "Pdf/page1.pdf").exists());
		View cover = shownPage(reader);
		assertNotNull(cover.findViewById(R.id.pb_reader_downloading));

		// a page not downloaded can't be bookmarked or shared
		reader.bookmarkButton.performClick();
		idleFor(300);
		assertEquals("Downloading in progress", alertMessage());
		reader.shareButton.performClick();
		idleFor(300);
		ListView shares = (ListView) fragmentView(reader, FragmentTags.shareDialogFragmentKey).findViewById(R.id.share_listView);
		shares.performItemClick(shares.getChildAt(0), 0, 0);
		idleFor(300);
		// Sharing offline gives the no-internet alert rather than the downloading message.
		assertEquals(reader.getString(R.string.alert_no_internet), alertMessage());

		// back online the user leaves and reads again: the pages replace the covers as they arrive
		setOnline(true);
		closeReader(reader);
		// Closing the reader starts the magazine shelf again, which is launched here so READ can
		// be tapped.
		ShelfActivity shelf = launch(ShelfActivity.class, waitForStarted(ShelfActivity.class, 5000));
		reader = readIssue(tapRead(shelf, ISSUE), ISSUE);
		assertTrue(shownPage(reader) instanceof Views);
		assertEquals(8, new File(issueDir(reader, ISSUE), "Pdf").list().length);
	}

	@Test
	public void serverGoneDuringTheDownloadEndsItWithCovers() throws Exception {
		Intent intent = tapRead(magazineShelf(), ISSUE);
		// The server stops after the intent is obtained, so the reader's download fails partway.
		server.stop();
		// an exception no thread catches ends the app on a phone
		final List<Throwable> crashes = new java.util.ArrayList<Throwable>();
		// The previous handler is saved so finally can restore it even if a wait times out.
		// Otherwise later tests would keep the recording handler.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable e) {
				crashes.add(e);
			}
		});
		ReaderActivity reader;
		try {
			reader = startReader(intent);
			waitFor("the download to end", 20000, new Callable<Boolean>() {
				public Boolean call() {
					return AppConstants.currentDownloadId.equals("NO");
				}
			});
			idleFor(500);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// Comparing the list's text puts any caught exception into the failure message.
		assertEquals("[]", crashes.toString());
		assertFalse(new File(issueDir(reader, ISSUE), "Pdf/page1.pdf").exists());
		assertNotNull(shownPage(reader).findViewById(R.id.pb_reader_downloading));
	}

	@Test
	public void damagedPageFilesLeaveTheOtherPagesToDownloadAndRead() throws Exception {
		Intent intent = tapRead(magazineShelf(), ISSUE);
		// pages 6 and 7 already on the card but cut short after their first line: they don't open
		File pdf = new File(issueDir(RuntimeEnvironment.getApplication(), ISSUE), "Pdf");
		// The files are created before the reader starts, so its download finds them already
		// present.
		pdf.mkdirs();
		for (String name : new String[] { "page6.pdf", "page7.pdf" }) {
			java.nio.file.Files.write(new File(pdf, name).toPath(), "%PDF-1.4\n".getBytes());
		}
		final List<Throwable> crashes = new java.util.ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable e) {
				crashes.add(e);
			}
		});
		try {
			ReaderActivity reader = readIssue(intent, ISSUE);
			// No thumbnail is made for the damaged page 6, while the other pages still arrive, as
			// readIssue's wait for bitmap8 shows.
			assertFalse(new File(issueDir(reader, ISSUE), "Thumb/thumb6.jpg").exists());

			// a phone of little memory: the jump to page 6, both it and page 7 unopened, trims the
			// cache once around page 5, the nearest cached neighbour
			AppConstants.cachePages = 4;
			// Thumbnail index 3 is page 4 and index 5 is page 6. The expected cache keys 2, 3 and
			// 4 are zero-based: page 5 at index 4 and the two before it.
			tapThumbnail(reader, 3);
			tapThumbnail(reader, 5);
			assertEquals("6/8", reader.pageNoView.getText().toString());
			waitForTrim(8000, 2, 3, 4);

			// read again: the new download's first thumbnail to make is the damaged page's, skipped
			closeReader(reader);
			startReader(tapRead(launch(ShelfActivity.class, waitForStarted(ShelfActivity.class, 5000)), ISSUE));
			waitFor("the download to end", 20000, new Callable<Boolean>() {
				public Boolean call() {
					// The wait also ends when a crash is recorded, so the assertion below reports
					// it instead of a timeout.
					return AppConstants.currentDownloadId.equals("NO") || !crashes.isEmpty();
				}
			});
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals("[]", crashes.toString());
	}

	// ---- 2. chrome and thumbnails ------------------------------------------------------------

	@Test
	public void tapTogglesChromeAndThumbnailsOrSwipesTurnPages() throws Exception {
		ReaderActivity reader = readIssue(tapRead(magazineShelf(), ISSUE), ISSUE);
		Fragment thumbs = reader.getSupportFragmentManager().findFragmentByTag(FragmentTags.thumbTag);
		View page = shownPage(reader);

		// A tap at the page's centre hides the header and thumbnail strip, and a second tap at the
		// same spot shows them again.
		tap(page, page.getWidth() / 2f, page.getHeight() / 2f);
		// headerLayout is a static field of ReaderActivity, read without an instance.
		assertEquals(View.INVISIBLE, ReaderActivity.headerLayout.getVisibility());
		assertTrue(thumbs.isHidden());
		tap(page, page.getWidth() / 2f, page.getHeight() / 2f);
		assertEquals(View.VISIBLE, ReaderActivity.headerLayout.getVisibility());
		assertFalse(thumbs.isHidden());

		// a phone of little memory keeps few pages: the jump trims the page cache once the new page is rendered
		AppConstants.cachePages = 2;
		// Index 4 is page 5. With cachePages at 2, the kept keys are 3, 4 and 5: the page and one
		// neighbour on each side.
		tapThumbnail(reader, 4);
		assertEquals(4, pager(reader).getCurrentItem());
		assertEquals("5/8", reader.pageNoView.getText().toString());
		waitForTrim(8000, 3, 4, 5);

		// two fingers zoom the page in; a drag past its right edge then turns to the next page
		ViewPager pager = pager(reader);
		float y = pager.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 60, y));
		// The pointer index goes in the action's upper bits, so 1 shifted by
		// ACTION_POINTER_INDEX_SHIFT marks the second finger going down.
		pager.dispatchTouchEvent(touch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, y, 160, y));
		for (int i = 1; i <= 15; i++) {
			// The first finger stays at x 60 while the second moves from 160 to 310 in 15 steps of
			// 10, so the spread widens from 100 to 250 and the page zooms in.
			pager.dispatchTouchEvent(touch(t, t + 10 + 10 * i, MotionEvent.ACTION_MOVE, 60, y, 160 + 10 * i, y));
		}
		pager.dispatchTouchEvent(touch(t, t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, y, 310, y));
		pager.dispatchTouchEvent(touch(t, t + 210, MotionEvent.ACTION_UP, 60, y));
		assertTrue(Views.scale > 1f);
		// The pinch must not turn the page.
		assertEquals(4, pager.getCurrentItem());
		// The start time is a second later, so the swipe is a separate gesture from the pinch.
		swipeToNextPage(pager, t + 1000);
		assertEquals(5, pager.getCurrentItem());
		assertEquals("6/8", reader.pageNoView.getText().toString());

		// reading on page by page, each trim waits only for the pager's new neighbour to render
		waitForTrim(5000, 3, 4, 5, 6);
		swipeToNextPage(pager, SystemClock.uptimeMillis());
		assertEquals("7/8", reader.pageNoView.getText().toString());
		waitForTrim(5000, 4, 5, 6, 7);

		// back to page 4, then a jump to the last page: it keeps only itself and the page before
		tapThumbnail(reader, 3);
		waitForTrim(8000, 2, 3, 4, 5);
		tapThumbnail(reader, 7);
		assertEquals("8/8", reader.pageNoView.getText().toString());
		// Index 7 is the last page, with no index 8 after it, so only keys 6 and 7 remain.
		waitForTrim(8000, 6, 7);
	}

	// A finger drag from right to left across the pager.
	static void swipeToNextPage(ViewPager pager, long t) throws Exception {
		float y = pager.getHeight() / 2f;
		// The finger starts at x 300 and moves 20 per step over 12 steps to x 60, a 240-pixel drag
		// to the left in 120 ms.
		pager.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 300, y));
		for (int i = 1; i <= 12; i++) {
			pager.dispatchTouchEvent(touch(t, t + 10 * i, MotionEvent.ACTION_MOVE, 300 - 20 * i, y));
		}
		pager.dispatchTouchEvent(touch(t, t + 130, MotionEvent.ACTION_UP, 60, y));
		// the scroll's time passes; the next frame draws its last step, the one after ends it
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll();
		pager.computeScroll();
		// the frames after lay the new neighbour out and measure the pager again while it renders
		for (int i = 0; i < 2; i++) {
			pager.requestLayout();
			pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
			pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
		}
		idleFor(300);
	}

	// The loading spinner gone and the page cache trimmed to the given pages.
	static void waitForTrim(long timeoutMs, Integer... pages) throws Exception {
		// A set is used, so the order of the given pages does not matter.
		final HashSet<Integer> kept = new HashSet<Integer>(Arrays.asList(pages));
		waitFor("the page cache trim to " + kept, timeoutMs, new Callable<Boolean>() {
			public Boolean call() {
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					// A showing progress dialog means the page is still rendering, so the cache is
					// not compared yet.
					if (dialog instanceof ProgressDialog && dialog.isShowing()) {
						return false;
					}
				}
				// Exact equality: extra cached pages fail the wait just as missing ones do.
				return PageCaches.magazines.keySet().equals(kept);
			}
		});
	}

	// ---- 3. last page read -------------------------------------------------------------------

	@Test
	public void reopensAtTheLastPageRead() throws Exception {
		ReaderActivity reader = readIssue(tapRead(magazineShelf(), ISSUE), ISSUE);
		tapThumbnail(reader, 5);
		closeReader(reader);
		// The last page read is stored in the issue record's file size field, as a zero-based
		// index: thumbnail index 5 is stored as 5.
		assertEquals(5, new MagazineStore(reader).findIssue(ISSUE).getFileSize());

		ShelfActivity shelf = launch(ShelfActivity.class, waitForStarted(ShelfActivity.class, 5000));
		reader = readIssue(tapRead(shelf, ISSUE), ISSUE);
		// Reopening restores index 5, shown as 6/8.
		assertEquals(5, pager(reader).getCurrentItem());
		assertEquals("6/8", reader.pageNoView.getText().toString());
	}

	// ---- 4. bookmarks ------------------------------------------------------------------------

	static List<IssueInfo> bookmarks(Context context, String issueId) {
		return new MagazineStore(context).getBookmarks(issueId, USER);
	}

	static int bookmarkIcon(ReaderActivity reader) {
		// The drawable's resource id tells the selected bookmark icon apart from the normal one.
		return Shadows.shadowOf(reader.bookmarkButton.getDrawable()).getCreatedFromResId();
	}

	static void addBookmark(ReaderActivity reader, String title, String comment) throws Exception {
		reader.bookmarkButton.performClick();
		idleFor(300);
		View dialog = fragmentView(reader, FragmentTags.addBookmarkTag);
		((EditText) dialog.findViewById(R.id.edit_title)).setText(title);
		((EditText) dialog.findViewById(R.id.edit_comment)).setText(comment);
		dialog.findViewById(R.id.b_add).performClick();
		idleFor(300);
	}

	// The bookmark list of a screen: its rows' texts.
	static ListView bookmarkList(FragmentActivity activity, int button) throws Exception {
		activity.findViewById(button).performClick();
		idleFor(500);
		return (ListView) fragmentView(activity, FragmentTags.addBookmarkListTag).findViewById(R.id.listViewBookmark);
	}

	static String rows(ListView list) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			text.append(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText()).append(" | ");
		}
		return text.toString();
	}

	// Taps the text of the row showing the given bookmark title.
	static void openRow(ListView list, String title) throws Exception {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0);
			if (text.getText().toString().startsWith(title)) {
				text.performClick();
			}
		}
		idleFor(300);
	}

	@Test
	public void bookmarksPagesAndOpensThemFromTheLists() throws Exception {
		// Grants a second issue to the user so it can be read and bookmarked later in the test.
		server.grantPurchase(USER, "101023", null);
		ShelfActivity shelf = magazineShelf();
		ReaderActivity reader = readIssue(tapRead(shelf, ISSUE), ISSUE);
		tapThumbnail(reader, 2);
		addBookmark(reader, "Cover story", "read later");
		List<IssueInfo> rows = bookmarks(reader, ISSUE);
		assertEquals(1, rows.size());
		// Bookmarks are stored as IssueInfo rows that reuse its fields. The page count holds the
		// one-based page (index 2 gives 3), the price holds the title, the category the comment
		// and the author the magazine.
		assertEquals(3, rows.get(0).getPageCount());
		assertEquals("Cover story", rows.get(0).getPrice());
		assertEquals("read later", rows.get(0).getCategory());
		assertEquals(MAGAZINE, rows.get(0).getAuthor());
		assertEquals(R.drawable.bookmark_selected, bookmarkIcon(reader));
		// Tapping the button on a bookmarked page removes the bookmark instead of opening the add
		// dialog.
		reader.bookmarkButton.performClick();
		assertEquals(0, bookmarks(reader, ISSUE).size());
		assertEquals(R.drawable.bookmark_normal, bookmarkIcon(reader));
		addBookmark(reader, "Cover story", "read later");

		// the reader's list: this issue's bookmarks; a row opens its page
		tapThumbnail(reader, 0);
		// The icon follows the shown page, and page 1 has no bookmark.
		assertEquals(R.drawable.bookmark_normal, bookmarkIcon(reader));
		ListView list = bookmarkList(reader, R.id.iv_reader_bookmarkView);
		assertEquals(1, list.getChildCount());
		openRow(list, "Cover story");
		// Opening a row finishes this reader and starts a new one at the bookmarked page.
		assertTrue(reader.isFinishing());
		readerController.pause().stop().destroy();
		Intent reopen = waitForStarted(ReaderActivity.class, 5000);
		// PageNo is the one-based page as a string: "3" opens at pager index 2.
		assertEquals("3", reopen.getStringExtra("PageNo"));
		reader = readIssue(reopen, ISSUE);
		assertEquals(2, pager(reader).getCurrentItem());
		assertEquals("3/8", reader.pageNoView.getText().toString());
		assertEquals(R.drawable.bookmark_selected, bookmarkIcon(reader));

		// a bookmark in another issue
		closeReader(reader);
		shelf = launch(ShelfActivity.class, waitForStarted(ShelfActivity.class, 5000));
		reader = readIssue(tapRead(shelf, "101023"), "101023");
		tapThumbnail(reader, 1);
		addBookmark(reader, "Markets", "");
		closeReader(reader);

		// the magazine shelf's list: the current issue's, or all with the All tab
		shelf = launch(ShelfActivity.class, waitForStarted(ShelfActivity.class, 5000));
		list = bookmarkList(shelf, R.id.iv_shelf_bookmarkView);
		assertEquals(1, list.getChildCount());
		// The shelf's list starts on the issue read last, 101023, so only its bookmark shows.
		// rows(list) serves as the failure message.
		assertTrue(rows(list), rows(list).startsWith("Markets"));
		fragmentView(shelf, FragmentTags.addBookmarkListTag).findViewById(R.id.b_all).performClick();
		idleFor(300);
		assertEquals(2, list.getChildCount());
		fragmentView(shelf, FragmentTags.addBookmarkListTag).findViewById(R.id.b_currentissue).performClick();
		idleFor(300);
		assertEquals(1, list.getChildCount());
		fragmentView(shelf, FragmentTags.addBookmarkListTag).findViewById(R.id.b_all).performClick();
		idleFor(300);
		openRow(list, "Cover story");
		reader = readIssue(waitForStarted(ReaderActivity.class, 5000), ISSUE);
		assertEquals("3/8", reader.pageNoView.getText().toString());

		// the shelf of all magazines: all bookmarks, no tabs
		closeReader(reader);
		shelf = launch(ShelfActivity.class, waitForStarted(ShelfActivity.class, 5000));
		// Back from the magazine's shelf starts the shelf of all magazines.
		shelf.onBackPressed();
		WinkShelfActivity wink = launch(WinkShelfActivity.class, waitForStarted(WinkShelfActivity.class, 5000));
		list = bookmarkList(wink, R.id.iv_wink_bookmarkView);
		assertEquals(2, list.getChildCount());
		// The list on the shelf of all magazines hides the current-issue tab.
		assertEquals(View.GONE, fragmentView(wink, FragmentTags.addBookmarkListTag).findViewById(R.id.b_currentissue).getVisibility());
		openRow(list, "Markets");
		reader = readIssue(waitForStarted(ReaderActivity.class, 5000), "101023");
		assertEquals("2/8", reader.pageNoView.getText().toString());
	}

	// ---- 5. sharing --------------------------------------------------------------------------

	static void installApp(String packageName, String activity) {
		ComponentName component = new ComponentName(packageName, activity);
		// Registers an activity that answers ACTION_SEND for images, so the share code finds it
		// among the installed apps.
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		try {
			filter.addDataType("image/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			// addDataType declares a checked exception; this only turns it into a test failure.
			throw new AssertionError(e);
		}
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	static Intent share(ReaderActivity reader, int row) throws Exception {
		reader.shareButton.performClick();
		idleFor(300);
		ListView shares = (ListView) fragmentView(reader, FragmentTags.shareDialogFragmentKey).findViewById(R.id.share_listView);
		shares.performItemClick(shares.getChildAt(row), row, row);
		idleFor(300);
		// The share row starts a chooser, and the intent wrapped in it under EXTRA_INTENT is what
		// gets returned and checked.
		Intent chooser = Shadows.shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void sharesTheCurrentPage() throws Exception {
		installApp("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandler");
		installApp("com.twitter.android", "com.twitter.composer.ComposerActivity");
		installApp("com.example.gallery", "com.example.gallery.EditActivity");
		ReaderActivity reader = readIssue(tapRead(magazineShelf(), ISSUE), ISSUE);
		tapThumbnail(reader, 1);
		File page = new File(issueDir(reader, ISSUE), "bitmap2.jpg");

		Intent facebook = share(reader, 0);
		assertEquals("com.facebook.katana", facebook.getPackage());
		// The first row shares a copy written into a share_images folder, not the page file
		// itself.
		File image = new File(((Uri) facebook.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("share_images", image.getParentFile().getName());
		assertTrue(image.length() > 0);

		Intent twitter = share(reader, 1);
		assertEquals("com.twitter.android", twitter.getPackage());
		// The second and third rows share the page image bitmap2.jpg directly, by its file URI.
		assertEquals(Uri.fromFile(page), twitter.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(twitter.getStringExtra(Intent.EXTRA_TEXT), twitter.getStringExtra(Intent.EXTRA_TEXT).contains("Download now from play store"));

		Intent mail = share(reader, 2);
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { USER }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(reader.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Uri.fromFile(page), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Vanijyam Weekly"));
		closeReader(reader);
		// Closing the reader removes the share_images folder the first share created.
		assertFalse(image.getParentFile().exists());
	}

	// ---- 6. web links ------------------------------------------------------------------------

	@Test
	public void webLinkOpensInTheReaderWithBackAndClose() throws Exception {
		final ReaderActivity reader = readIssue(tapRead(magazineShelf(), ISSUE), ISSUE);
		final Views page = (Views) shownPage(reader);
		View root = reader.getWindow().getDecorView();
		// Drawing the decor view onto an offscreen bitmap runs the views' draw path once, and then
		// the page's loader is polled.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		waitFor("the page drawn", 20000, new Callable<Boolean>() {
			public Boolean call() {
				return ((PageAdapter) page.getAdapter()).pageLoader.isLoaded();
			}
		});
		// the link is the footer line of the page (420 x 560 points, fitted to the view)
		float scale = Math.min(page.getWidth() / 420f, page.getHeight() / 560f);
		// The page keeps its 420 x 560 proportions, is centred in the view, and has the link at
		// point (210, 515). For example, an 840 x 1400 view gives a scale of min(2, 2.5) = 2, so x
		// = 0 + 420 = 420 and y = (1400 - 1120) / 2 + 1030 = 1170.
		float linkX = (page.getWidth() - 420 * scale) / 2 + 210 * scale, linkY = (page.getHeight() - 560 * scale) / 2 + 515 * scale;

		tap(page, linkX, linkY);
		WebView web = (WebView) fragmentView(reader, FragmentTags.webViewTag).findViewById(R.id.webView);
		assertEquals("https://www.example.com/magazines", Shadows.shadowOf(web).getLastLoadedUrl());
		// a page followed inside the web view: back goes back in it, then leaves it
		Shadows.shadowOf(web).pushEntryToHistory("https://www.example.com/magazines");
		Shadows.shadowOf(web).pushEntryToHistory("https://www.example.com/magazines/101");
		reader.onBackPressed();
		idleFor(300);
		// The first back goes back inside the web view instead of closing it.
		assertEquals(1, Shadows.shadowOf(web).getGoBackInvocations());
		reader.onBackPressed();
		idleFor(300);
		// The second back removes the web view fragment but leaves the reader open.
		assertNull(reader.getSupportFragmentManager().findFragmentByTag(FragmentTags.webViewTag));
		assertFalse(reader.isFinishing());

		// The link is tapped again to check the close button the same way.
		tap(page, linkX, linkY);
		fragmentView(reader, FragmentTags.webViewTag).findViewById(R.id.b_webview_button_close).performClick();
		idleFor(300);
		assertNull(reader.getSupportFragmentManager().findFragmentByTag(FragmentTags.webViewTag));
		assertFalse(reader.isFinishing());
	}

	// ---- 7. close, back, rotation ------------------------------------------------------------

	@Test
	public void rotationKeepsThePageAndBackLeavesForTheShelf() throws Exception {
		ReaderActivity reader = readIssue(tapRead(magazineShelf(), ISSUE), ISSUE);
		tapThumbnail(reader, 3);
		// the bookmark list, then the share popup, open at a rotation: closed, the page kept
		Configuration portrait = new Configuration(reader.getResources().getConfiguration());
		Configuration landscape = new Configuration(portrait);
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		bookmarkList(reader, R.id.iv_reader_bookmarkView);
		// configurationChange recreates the activity, so the reader reference is fetched again
		// from the controller.
		readerController.configurationChange(landscape);
		idleFor(500);
		reader = readerController.get();
		// Index 3 survives the rotation, shown as 4/8.
		assertEquals(3, pager(reader).getCurrentItem());
		assertEquals("4/8", reader.pageNoView.getText().toString());
		assertNull(reader.getSupportFragmentManager().findFragmentByTag(FragmentTags.addBookmarkListTag));
		reader.shareButton.performClick();
		idleFor(300);
		assertNotNull(reader.getSupportFragmentManager().findFragmentByTag(FragmentTags.shareDialogFragmentKey));
		readerController.configurationChange(portrait);
		idleFor(500);
		reader = readerController.get();
		assertEquals("4/8", reader.pageNoView.getText().toString());
		assertNull(reader.getSupportFragmentManager().findFragmentByTag(FragmentTags.shareDialogFragmentKey));

		reader.onBackPressed();
		assertTrue(reader.isFinishing());
		Intent shelf = waitForStarted(ShelfActivity.class, 5000);
		// The default of true makes a missing extra fail, so the shelf must be told explicitly
		// that it was not opened from the splash.
		assertFalse(shelf.getBooleanExtra("fromSplash", true));
	}
}
