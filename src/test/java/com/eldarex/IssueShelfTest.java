/*
 * Drives ShelfActivity for magazine 101 (and once 103) under Robolectric against the replacement
 * server that the inherited server field holds. Each test reaches the shelf the way a user does:
 * it launches WinkShelfActivity, waits for its catalogue adapter to fill, clicks the magazine's
 * cover cell, launches the ShelfActivity intent that click started, and waits for the issue grid
 * when the network helper reports a connection. Helpers find the "grid" and "current" fragments by
 * tag and build grid cells through the adapter's getView, so the real click listeners run. Logging
 * in only writes credentials into PrefsManager before the click that needs them. Checkout pages go
 * through the PostingWebView shadow, whose static fields keep the last posted URL and response for
 * the test to read.
 */
package com.eldarex;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.IssueInfo;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.MagazineInfo;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.screens.PurchaseActivity;
import com.eldarex.screens.ReaderActivity;
import com.eldarex.screens.ShelfActivity;
import com.eldarex.screens.WinkShelfActivity;
import com.eldarex.uicomponents.dialogs.LoginFragment;
import com.eldarex.uicomponents.dialogs.SubscriptionDialogFragment;
import com.eldarex.uicomponents.dialogs.YearSelectorDialogFragment;
import com.eldarex.uicomponents.fragments.CompleteIssueFragment;
import com.eldarex.uicomponents.fragments.LatestIssueFragment;
import com.eldarex.uicomponents.preview.ThumbnailStripFragment;
import com.eldarex.utils.catalog.MagazineStore;
import com.eldarex.utils.misc.NativeClass;
import com.wts.magsonwink.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import com.wink.preview.PageReaderView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

// One magazine's shelf (ShelfActivity) and what it opens, against the replacement server.
@RunWith(RobolectricTestRunner.class)
public class IssueShelfTest extends AppTestCase {

	// Robolectric's WebView loads no pages: this one sends a postUrl to the server as a WebView
	// would (the body as given, form content type) and keeps the page the server answered
	// (registered for every test class in robolectric.properties: one sandbox for the run).
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Static so the test can read it after PurchaseActivity's WebView has posted; it is set
		 * before the connection opens, so it is recorded even when the request then throws.
		 */
		static String postedUrl;
		/**
		 * Response body of the last post, or null while nothing has been posted or when the
		 * request failed before the body was read.
		 */
		static String page;

		/**
		 * Replaces WebView.postUrl for the whole sandbox: the request runs synchronously on the
		 * calling thread, so the test can assert on the server's checkouts as soon as launch
		 * returns.
		 */
		@Implementation
		protected void postUrl(String url, byte[] postData) throws Exception {
			postedUrl = url;
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Asking for output makes HttpURLConnection send a POST rather than its default GET.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(postData);
			out.close();
			// getInputStream sends the request and throws on an error status, so a failed post
			// leaves page null and the exception leaves postUrl.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			page = bytes.toString("UTF-8");
		}

		/**
		 * Robolectric runs this between tests, so a URL or page from an earlier test never
		 * satisfies a later assertion.
		 */
		@Resetter
		public static void reset() {
			postedUrl = null;
			page = null;
		}
	}

	/**
	 * One account for every test here: logIn saves it, the bookmark and checkout assertions expect
	 * it, and grantPurchase is keyed on it.
	 */
	private static final String USER = "reader@example.com";

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	// Logged in as LoginResultListener leaves it.
	private static void logIn() {
		// Only stores the pair on the device; no login request is sent, so a later tap finds the
		// user logged in without a server round trip.
		new PrefsManager(app()).saveCredentials(USER, "reader123");
	}

	// The magazine shelf as the splash leaves it (keys loaded, WinkShelfActivity synced), then a
	// tap on the magazine's cover (OpenShelfListener).
	private ShelfActivity openShelf(String magazineId) throws Exception {
		// openShelf starts at WinkShelfActivity and skips SplashActivity, so the two AppConstants
		// messages are filled here, each reversed from NativeClass's value, before any screen that
		// reads them is launched.
		AppConstants.NATIVE_MESSAGE = new StringBuffer(new NativeClass().getMessage()).reverse().toString();
		AppConstants.NATIVE_PDF_MESSAGE = new StringBuffer(new NativeClass().getpdfMessage()).reverse().toString();
		return tapMagazine(new Intent(app(), WinkShelfActivity.class).putExtra("fromSplash", true), magazineId);
	}

	/**
	 * Shared by openShelf and by the close test, which passes the intent that closing a shelf
	 * started instead of a fresh one.
	 */
	private ShelfActivity tapMagazine(Intent toMagazines, String magazineId) throws Exception {
		final WinkShelfActivity magazines = launch(WinkShelfActivity.class, toMagazines);
		waitFor("the catalogue sync", 30000, new Callable<Boolean>() {
			public Boolean call() {
				// The adapter stays null until the first sync builds it, so the null check has to
				// come before getCount.
				return magazines.shelfAdapter != null && magazines.shelfAdapter.getCount() > 0;
			}
		});
		// Every row whose magazine id matches is clicked, not just the first; with one match
		// exactly one ShelfActivity intent is started.
		for (int i = 0; i < magazines.shelfAdapter.getCount(); i++) {
			if (((MagazineInfo) magazines.shelfAdapter.getItem(i)).getMagazineId().equals(magazineId)) {
				// A cell built with no convert view and no parent still carries the adapter's
				// click listener, so no grid layout is needed to tap it.
				magazines.shelfAdapter.getView(i, null, null).findViewById(R.id.iv_wink_grid_cover_page).performClick();
			}
		}
		// The intent the click started, launched as the system would; five seconds is allowed for
		// the click to start it.
		final ShelfActivity shelf = launch(ShelfActivity.class, waitForStarted(ShelfActivity.class, 5000));
		// Offline the issue grid never fills from the server, so waiting would only run out the 30
		// s; the caller then checks stored content itself.
		if (connected()) {
			waitForSync(shelf);
		}
		return shelf;
	}

	private static boolean connected() {
		return MagazineHelper.isNetworkConnected(app());
	}

	private static void waitForSync(final ShelfActivity shelf) throws Exception {
		waitFor("the issue sync", 30000, new Callable<Boolean>() {
			public Boolean call() {
				return grid(shelf).issueAdapter != null && grid(shelf).issueAdapter.getCount() > 0;
			}
		});
	}

	private static CompleteIssueFragment grid(ShelfActivity shelf) {
		// Null when no fragment with this tag is attached, which the caller's next dereference
		// turns into a failure.
		return (CompleteIssueFragment) shelf.getSupportFragmentManager().findFragmentByTag("grid");
	}

	private static LatestIssueFragment latest(ShelfActivity shelf) {
		return (LatestIssueFragment) shelf.getSupportFragmentManager().findFragmentByTag("current");
	}

	private static Fragment fragment(android.support.v4.app.FragmentActivity activity, String tag) {
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	// A grid cell as the grid draws it (real listeners).
	private static View cell(ShelfActivity shelf, String issueId) {
		CompleteIssueFragment grid = grid(shelf);
		// issueNames is the adapter's list of issue ids in display order; a missing id fails with
		// that id in the message instead of a bad index.
		int position = grid.issueAdapter.issueNames.indexOf(issueId);
		assertTrue(issueId + " in the grid", position >= 0);
		// Passing the grid as parent lets the cell's layout parameters resolve the way the grid
		// draws them.
		return grid.issueAdapter.getView(position, null, grid.gridView);
	}

	private static String label(ShelfActivity shelf, String issueId) {
		// The footer button's text carries the state under test, for example "BUY INR 30" for an
		// unbought issue and "READ" for an owned one.
		return ((Button) cell(shelf, issueId).findViewById(R.id.b_footer)).getText().toString();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static File downloads(Context context, String path) {
		// Paths such as "Covers/101/101024.jpg" resolve inside the app's own external Downloads
		// folder.
		return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), path);
	}

	private JSONObject lastCheckout() throws Exception {
		JSONArray checkouts = server.getCheckouts();
		// Exactly one checkout is expected, so a second post by the same flow fails the test
		// rather than being ignored.
		assertEquals(1, checkouts.length());
		return checkouts.getJSONObject(0);
	}

	// Settings button, then row 4 (downloaded issues).
	private static void settingsRow4(ShelfActivity shelf) throws Exception {
		// The 300 ms idles let the settings dialog fragment commit before its list is read, and
		// let the row's action run before the caller checks.
		shelf.findViewById(R.id.button_settings).performClick();
		idleFor(300);
		ListView settings = (ListView) fragment(shelf, "settings").getView().findViewById(R.id.dialogListview);
		// Position and id are both 4; the row view comes from the adapter, since the dialog's list
		// may not be laid out yet.
		settings.performItemClick(settings.getAdapter().getView(4, null, settings), 4, 4);
		idleFor(300);
	}

	@Test
	public void openingAMagazineShowsItsDetailsAndTheLatestYearsIssues() throws Exception {
		final ShelfActivity shelf = openShelf("101");
		View panel = latest(shelf).getView();
		assertEquals("Vanijyam Weekly", text(panel, R.id.Mag_name));
		assertEquals("Edition: 05 December 2024", text(panel, R.id.edition));
		assertEquals("Category: Business", text(panel, R.id.category));
		assertEquals("Publisher: Kerala Press", text(panel, R.id.publisher));
		assertEquals("Business and markets of Kerala, every month.", text(panel, R.id.about_description));
		assertEquals(View.VISIBLE, latest(shelf).subscribeButton.getVisibility());
		assertEquals("2024", shelf.yearSelectorButton.getText().toString());

		// 2024: twelve monthly issues and the Onam special, newest first
		assertEquals(13, grid(shelf).issueAdapter.getCount());
		View december = cell(shelf, "101024");
		assertEquals("05 December 2024", text(december, R.id.tv_header));
		assertEquals("BUY INR 30", label(shelf, "101024"));
		assertEquals("10 September 2024", text(cell(shelf, "101901"), R.id.tv_header));
		assertEquals("BUY INR 99", label(shelf, "101901"));

		waitFor("the 2024 covers", 30000, new Callable<Boolean>() {
			public Boolean call() {
				for (String issueId : grid(shelf).issueAdapter.issueNames) {
					// File.length is 0 for a file that does not exist yet, so one check covers
					// both a missing cover and an empty one.
					if (downloads(shelf, "Covers/101/" + issueId + ".jpg").length() == 0) {
						return false;
					}
				}
				return true;
			}
		});
		// once the downloads end, each cover file is just the JPEG written last: it ends at its end marker
		waitFor("the cover downloads to end", 30000, new Callable<Boolean>() {
			public Boolean call() {
				// The pref holds "0" when no issue cover download is under way.
				return new PrefsManager(shelf).getDownloadingIssueCover().equals("0");
			}
		});
		for (String issueId : grid(shelf).issueAdapter.issueNames) {
			// ISO-8859-1 maps each byte to one char, so string indexes below are byte offsets.
			String jpeg = new String(Files.readAllBytes(downloads(shelf, "Covers/101/" + issueId + ".jpg").toPath()), StandardCharsets.ISO_8859_1);
			// The first end marker after the scan marker, plus its two bytes, must equal the file
			// length: a 5000-byte file whose marker starts at offset 4998 passes, while any bytes
			// left behind after the marker fail.
			assertEquals(issueId, jpeg.length(), jpeg.indexOf("\u00ff\u00d9", jpeg.indexOf("\u00ff\u00da")) + 2);
		}
	}

	@Test
	public void theYearButtonListsTheYearsAndShowsTheChosenYear() throws Exception {
		ShelfActivity shelf = openShelf("101");
		shelf.yearSelectorButton.performClick();
		idleFor(300);
		YearSelectorDialogFragment years = (YearSelectorDialogFragment) fragment(shelf, "yearsel");
		ListView list = (ListView) years.getView().findViewById(R.id.listView_yearselector);
		assertEquals(2, list.getAdapter().getCount());
		// The two years may come in either order, so the row holding "2023" is picked and then
		// checked.
		int position = list.getAdapter().getItem(0).equals("2023") ? 0 : 1;
		assertEquals("2023", list.getAdapter().getItem(position));
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idleFor(300);

		assertEquals("2023", shelf.yearSelectorButton.getText().toString());
		// Choosing 2023 swaps the grid to that year's twelve issues; the December 2024 id is no
		// longer among them.
		assertEquals(12, grid(shelf).issueAdapter.getCount());
		assertEquals("05 January 2023", text(cell(shelf, "101001"), R.id.tv_header));
		assertEquals(-1, grid(shelf).issueAdapter.issueNames.indexOf("101024"));
	}

	@Test
	public void subscribeAsksForALoginThenPostsTheChosenPlanToTheCheckout() throws Exception {
		ShelfActivity shelf = openShelf("101");
		latest(shelf).subscribeButton.performClick();
		idleFor(300);
		// Without saved credentials the Subscribe button opens the login dialog and no plan list;
		// it is dismissed so the next dialog can be found by its own tag.
		assertTrue("login asked", fragment(shelf, "login") instanceof LoginFragment);
		((LoginFragment) fragment(shelf, "login")).dismiss();

		logIn();
		latest(shelf).subscribeButton.performClick();
		idleFor(300);
		SubscriptionDialogFragment plans = (SubscriptionDialogFragment) fragment(shelf, "subscribe");
		ListView list = (ListView) plans.getView().findViewById(R.id.lv_subscribe_list);
		assertEquals(2, list.getAdapter().getCount());
		View sixMonths = null;
		// The plan rows may come in either order; the loop checks both and keeps the six-month row
		// to tap, with each plan's issue count equal to its months.
		for (int i = 0; i < 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			String months = text(row, R.id.tv_sub_item_month).trim();
			assertTrue(months, months.equals("6") || months.equals("12"));
			assertEquals(months, text(row, R.id.tv_sub_item_issue));
			assertEquals("INR", text(row, R.id.tv_sub_item_cost_text));
			assertEquals(months.equals("6") ? "150" : "270", text(row, R.id.tv_sub_item_cost));
			if (months.equals("6")) {
				sixMonths = row;
			}
		}
		sixMonths.findViewById(R.id.btn_sub_item_subscribe).performClick();
		// The plan's button starts the checkout with subscription id "<magazine>-<months>", here
		// "101-6", and finishes the shelf.
		Intent toCheckout = waitForStarted(PurchaseActivity.class, 5000);
		assertEquals("101-6", toCheckout.getStringExtra("SubscriptionID"));
		assertTrue(shelf.isFinishing());

		// Launching the checkout makes its WebView post to purchaseUrl through PostingWebView; the
		// order names the latest issue, 101024, and stays unpaid.
		PurchaseActivity checkout = launch(PurchaseActivity.class, toCheckout);
		assertEquals(AppConstants.purchaseUrl, PostingWebView.postedUrl);
		JSONObject order = lastCheckout();
		assertEquals(USER, order.getString("userName"));
		assertEquals("101024", order.getString("issueId"));
		assertEquals("101-6", order.getString("subscriptionId"));
		assertEquals("unpaid", order.getString("status"));
		assertTrue(PostingWebView.page, PostingWebView.page.contains("unpaid"));

		// Read before closing the checkout so the wait below can tell that the returning shelf ran
		// a fresh issue sync.
		String syncedAt = new PrefsManager(app()).getIssuesTime("101");
		checkout.findViewById(R.id.b_Purchase_button_close).performClick();
		final ShelfActivity back = launch(ShelfActivity.class, waitForStarted(ShelfActivity.class, 5000));
		waitFor("the shelf to sync again", 30000, new Callable<Boolean>() {
			public Boolean call() {
				// Waits until AppConstants.SYNC_ON_START reads false and the new shelf's grid
				// holds issues again.
				return !AppConstants.SYNC_ON_START && grid(back).issueAdapter.getCount() > 0;
			}
		});
		waitFor("a newer sync time", 10000, new Callable<Boolean>() {
			public Boolean call() {
				return !new PrefsManager(app()).getIssuesTime("101").equals(syncedAt);
			}
		});
		// An unpaid subscription order grants nothing: after the new sync an earlier issue still
		// offers a purchase.
		assertEquals("BUY INR 30", label(back, "101023"));
	}

	@Test
	public void buyingOneIssueAsksForALoginThenOpensItsCheckout() throws Exception {
		ShelfActivity shelf = openShelf("101");
		cell(shelf, "101023").findViewById(R.id.b_footer).performClick();
		idleFor(300);
		assertTrue("login asked", fragment(shelf, "login") instanceof LoginFragment);
		((LoginFragment) fragment(shelf, "login")).dismiss();

		logIn();
		cell(shelf, "101023").findViewById(R.id.b_footer).performClick();
		Intent toCheckout = waitForStarted(PurchaseActivity.class, 5000);
		// A single issue goes to checkout with the plan id "<magazine>-1" and that issue's price
		// as the amount.
		assertEquals("101-1", toCheckout.getStringExtra("SubscriptionID"));
		launch(PurchaseActivity.class, toCheckout);
		JSONObject order = lastCheckout();
		assertEquals("101023", order.getString("issueId"));
		assertEquals("101-1", order.getString("subscriptionId"));
		assertEquals("30", order.getString("amountInr"));
		assertEquals("unpaid", order.getString("status"));
	}

	@Test
	public void tappingAnIssueNotOwnedOpensItsPreview() throws Exception {
		final ShelfActivity shelf = openShelf("101");
		cell(shelf, "101023").findViewById(R.id.iv_cover_page).performClick();
		// Up to 20 s, since the preview PDF is downloaded before the reader is started; the file
		// is asserted right after.
		Intent toPreview = waitForStarted(ReaderActivity.class, 20000);
		assertEquals("Preview", toPreview.getStringExtra("ReaderType"));
		assertTrue(downloads(shelf, "Previews/101/101023/preview.pdf").length() > 0);
		assertTrue(shelf.isFinishing());

		ReaderActivity reader = launch(ReaderActivity.class, toPreview);
		idleFor(500);
		assertNotNull(fragment(reader, "preview"));
		// Page labels are 1-based, "1/3" for the first of three preview pages, while the strip and
		// the page view count from 0.
		assertEquals("1/3", reader.pageNoView.getText().toString());
		assertEquals("05 November 2024", reader.issueDateView.getText().toString());
		assertEquals(View.GONE, reader.shareButton.getVisibility());
		assertEquals(View.GONE, reader.findViewById(R.id.tv_reader_bookmark).getVisibility());
		ThumbnailStripFragment strip = (ThumbnailStripFragment) fragment(reader, "thumb_preview");
		assertEquals(3, strip.thumbAdapter.getCount());
		assertTrue(downloads(reader, "Previews/101/101023/thumbs/2.jpg").length() > 0);
		// Tapping thumbnail index 2 jumps to the last page, shown as "3/3".
		strip.thumbAdapter.getView(2, null, null).findViewById(R.id.iv_thumb_item).performClick();
		assertEquals("3/3", reader.pageNoView.getText().toString());
		// a swipe back turns the page and the label follows
		PageReaderView pages = (PageReaderView) ((ViewGroup) ((ViewGroup) fragment(reader, "preview").getView()).getChildAt(0)).getChildAt(0);
		assertEquals(2, pages.getCurrentPage());
		// A positive horizontal velocity turns back one page, from index 2 to 1, and the label
		// follows as "2/3".
		pages.onFling(null, null, 1000, 0);
		assertEquals(1, pages.getCurrentPage());
		assertEquals("2/3", reader.pageNoView.getText().toString());

		// the preview file cut short on the card: opened again, an empty preview under the issue's date
		reader.finish();
		end(reader);
		// Only the PDF header line is left, so the reopened reader finds no pages: still the
		// issue's date, but no thumbnails.
		Files.write(downloads(shelf, "Previews/101/101023/preview.pdf").toPath(), "%PDF-1.4\n".getBytes());
		reader = launch(ReaderActivity.class, toPreview);
		idleFor(500);
		assertEquals("05 November 2024", reader.issueDateView.getText().toString());
		assertEquals(0, ((ThumbnailStripFragment) fragment(reader, "thumb_preview")).thumbAdapter.getCount());
	}

	@Test
	public void downloadedIssuesListsThemAndDeletingOneRemovesItsFilesAndBookmarks() throws Exception {
		logIn();
		ShelfActivity shelf = openShelf("101");
		// settings row 4 with nothing downloaded, not even the magazine's issues folder: the grid stays
		assertTrue(downloads(shelf, "Issues/101").delete());
		settingsRow4(shelf);
		// With nothing downloaded the flag stays off and the grid keeps all 13 issues.
		assertFalse(AppConstants.PENDING_RELOAD);
		assertEquals(13, grid(shelf).issueAdapter.getCount());

		// the owned latest issue: its page list is fetched into Issues/101/101024/ and the reader asked for
		assertEquals("READ", label(shelf, "101024"));
		cell(shelf, "101024").findViewById(R.id.iv_cover_page).performClick();
		waitForStarted(ReaderActivity.class, 20000);
		final File issue = downloads(shelf, "Issues/101/101024");
		// The owned issue's page list is written as <issue id>.txt in the issue's folder before
		// the reader is asked for.
		assertTrue(new File(issue, "101024.txt").exists());
		// a bookmark on it, as the reader's bookmark dialog stores one
		MagazineStore store = new MagazineStore(app());
		store.insertBookmark(new IssueInfo(USER, "101", "101024", 2, "", "05 December 2024", "Markets", "", "Vanijyam Weekly"));
		assertEquals(1, store.getBookmarks("101024", USER).size());

		// back from the reader
		shelf = launch(ShelfActivity.class, new Intent(app(), ShelfActivity.class).putExtra("fromSplash", false));
		waitForSync(shelf);
		settingsRow4(shelf);
		// Listing downloads turns AppConstants.PENDING_RELOAD on and cuts the grid to the one
		// issue with files, which shows a delete icon.
		assertTrue(AppConstants.PENDING_RELOAD);
		assertEquals(1, grid(shelf).issueAdapter.getCount());
		assertEquals(View.VISIBLE, cell(shelf, "101024").findViewById(R.id.iv_delete).getVisibility());
		// back leaves the list for the year's issues, staying on this shelf
		shelf.onBackPressed();
		assertFalse(AppConstants.PENDING_RELOAD);
		assertEquals(13, grid(shelf).issueAdapter.getCount());
		assertFalse(shelf.isFinishing());

		settingsRow4(shelf);
		assertEquals(1, grid(shelf).issueAdapter.getCount());
		View downloaded = cell(shelf, "101024");

		downloaded.findViewById(R.id.iv_delete).performClick();
		final ShelfActivity trash = shelf;
		waitFor("the issue's files to go", 10000, new Callable<Boolean>() {
			public Boolean call() {
				// Deleting runs off the main thread; the wait ends only when the folder is gone,
				// the flag is off and the full grid is back.
				return !issue.exists() && !AppConstants.PENDING_RELOAD && grid(trash).issueAdapter.getCount() == 13;
			}
		});
		// Deleting also removes the issue's bookmarks for this user, while the issue, still owned,
		// keeps its READ label.
		assertEquals(0, store.getBookmarks("101024", USER).size());
		assertEquals("READ", label(shelf, "101024"));
	}

	@Test
	public void closeAndBackReturnToTheMagazineShelf() throws Exception {
		ShelfActivity shelf = openShelf("101");
		// The close image answers a touch-down rather than a click, so an ACTION_DOWN event is
		// dispatched at (5, 5).
		shelf.closeImage.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, 5, 5, 0));
		Intent toMagazines = waitForStarted(WinkShelfActivity.class, 5000);
		// The default true means a missing extra fails too: closing must pass fromSplash false
		// explicitly.
		assertFalse(toMagazines.getBooleanExtra("fromSplash", true));
		assertTrue(shelf.isFinishing());
		// Closing resets the stored magazine name to AppConstants.NONE_TEXT.
		assertEquals(AppConstants.NONE_TEXT, new PrefsManager(app()).getMagazineName());
		end(shelf);

		// The started intent is reused to reach a second magazine, which shows that magazine's own
		// name.
		shelf = tapMagazine(toMagazines, "103");
		assertEquals("Grihalakshmi Hindi", text(latest(shelf).getView(), R.id.Mag_name));
		shelf.onBackPressed();
		waitForStarted(WinkShelfActivity.class, 5000);
		assertTrue(shelf.isFinishing());
	}

	@Test
	public void issuesBoughtOnTheServerShowReadAfterTheSync() throws Exception {
		// A six-month subscription granted from 101019 covers 101019 to 101024; the earlier 101018
		// and the special 101901 stay for sale.
		server.grantPurchase(USER, "101019", "101-6");
		logIn();
		ShelfActivity shelf = openShelf("101");
		for (String issueId : new String[] { "101019", "101020", "101021", "101022", "101023", "101024" }) {
			assertEquals(issueId, "READ", label(shelf, issueId));
		}
		assertEquals("BUY INR 30", label(shelf, "101018"));
		assertEquals("BUY INR 99", label(shelf, "101901"));
		// isShown is false both for a hidden button and for one whose parent is hidden.
		assertFalse("subscribed: no Subscribe button", latest(shelf).subscribeButton.isShown());
	}

	@Test
	public void offlineTheShelfShowsWhatIsStoredAndTapsThatNeedTheServerWarn() throws Exception {
		logIn();
		ShelfActivity shelf = openShelf("101");
		String syncedAt = new PrefsManager(app()).getIssuesTime("101");
		// Switched off only after the sync, so the grid already holds the stored issues when the
		// taps are made.
		setOnline(false);

		cell(shelf, "101023").findViewById(R.id.iv_cover_page).performClick();
		assertWarned();
		cell(shelf, "101023").findViewById(R.id.b_footer).performClick();
		assertWarned();
		latest(shelf).subscribeButton.performClick();
		idleFor(300);
		// Offline the plan dialog still opens; only the plan's subscribe button warns, and no
		// activity is started by any of the three taps.
		ListView plans = (ListView) fragment(shelf, "subscribe").getView().findViewById(R.id.lv_subscribe_list);
		plans.getAdapter().getView(0, null, plans).findViewById(R.id.btn_sub_item_subscribe).performClick();
		assertWarned();
		assertNull(Shadows.shadowOf(app()).getNextStartedActivity());
		// READ on an owned issue only warns: back online, the next plain cover tap opens a preview, not the checkout
		cell(shelf, "101024").findViewById(R.id.b_footer).performClick();
		assertWarned();
		setOnline(true);
		cell(shelf, "101023").findViewById(R.id.iv_cover_page).performClick();
		assertEquals("Preview", waitForStarted(ReaderActivity.class, 20000).getStringExtra("ReaderType"));
		setOnline(false);

		// opened again offline (OpenShelfListener's intent): the stored issues, no sync
		shelf = launch(ShelfActivity.class, new Intent(app(), ShelfActivity.class).putExtra("fromWinkShelf", true)
				.putExtra("currentMagID", "101"));
		idleFor(500);
		assertEquals("Vanijyam Weekly", text(latest(shelf).getView(), R.id.Mag_name));
		assertEquals(13, grid(shelf).issueAdapter.getCount());
		assertEquals("READ", label(shelf, "101024"));
		assertEquals(syncedAt, new PrefsManager(app()).getIssuesTime("101"));
	}

	private static void assertWarned() throws Exception {
		// A one-element array carries the found dialog out of the anonymous Callable, which can
		// only capture effectively final locals.
		final android.app.AlertDialog[] shown = new android.app.AlertDialog[1];
		waitFor("a warning", 5000, new Callable<Boolean>() {
			public Boolean call() {
				for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
					// ProgressDialog is itself an AlertDialog, so it is excluded; of the dialogs
					// still showing, the last one in the list wins.
					if (dialog.isShowing() && dialog instanceof android.app.AlertDialog && !(dialog instanceof ProgressDialog)) {
						shown[0] = (android.app.AlertDialog) dialog;
					}
				}
				return shown[0] != null;
			}
		});
		android.app.AlertDialog warning = shown[0];
		assertEquals(AppConstants.SERVER_ERROR_MESSAGE, Shadows.shadowOf(warning).getMessage().toString());
		// Dismissing clears isShowing, so a later call skips this dialog and needs a new warning.
		warning.dismiss();
	}
}
