/*
 * Drives WinkShelfActivity, the magazine list, under Robolectric against the replacement server in
 * the inherited server field, as a reader would use it. Most tests begin with startApp, which
 * builds SplashActivity, launches the shelf intent the splash starts and waits until the shelf
 * adapter lists titles. Menu and settings rows are tapped by building the row view from the list's
 * adapter and calling performItemClick, each followed by a short idle so fragment transactions and
 * list updates run before the checks. Assertions read the shelf through its adapter titles, its
 * title text and its grid cells. restartServerWith swaps the server field for a new server seeded
 * with one extra magazine, on the port AppConstants.SERVER_HOST names.
 */
package com.eldarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.IssueInfo;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.MagazineInfo;
import com.eldarex.appmodel.MagazineTable;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.net.request.RegistrationRequest;
import com.eldarex.screens.ShelfActivity;
import com.eldarex.screens.SplashActivity;
import com.eldarex.screens.WinkShelfActivity;
import com.eldarex.utils.catalog.MagazineStore;
import com.wts.magsonwink.R;
import com.wts.magsonwink.server.ReplacementServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// The magazine shelf (WinkShelfActivity) and what it opens, used as a reader would, against the
// replacement server.
@RunWith(RobolectricTestRunner.class)
public class MagazineShelfTest extends AppTestCase {

	/**
	 * In the shelf's display order: tests compare it with equals, unlike the menu rows, which are
	 * compared sorted.
	 */
	static final List<String> TOP_SELLERS = Arrays.asList("Vanijyam Weekly", "Grihalakshmi Hindi", "Krida Samachar", "Auto Drive");

	// Issue 5 and job 1: the launcher activity fades the splash in and out, hands over to the shelf,
	// and the shelf lists the server's top sellers with their downloaded covers.
	@Test
	public void splashOpensTheShelfWithTheTopSellersAndTheirCovers() throws Exception {
		// Only created, so the fade-in can be caught before start and resume move the splash on.
		ActivityController<SplashActivity> launcher = Robolectric.buildActivity(SplashActivity.class).create();
		final SplashActivity splash = launcher.get();
		final ImageView image = (ImageView) splash.findViewById(R.id.iv_splash);
		waitFor("the fade-in", 5000, () -> image.getAnimation() != null);
		final Animation fadeIn = image.getAnimation();
		// endAlpha evaluates the animation's last frame: 1 for the fade-in, 0 for the fade-out,
		// with no tolerance.
		assertEquals(1f, endAlpha(fadeIn), 0f);
		launcher.start().resume().visible();
		// The fade-out replaces the image's animation object, so the wait compares by identity
		// with the fade-in.
		waitFor("the fade-out", 8000, () -> image.getAnimation() != fadeIn);
		assertEquals(0f, endAlpha(image.getAnimation()), 0f);
		Intent toShelf = waitForStarted(WinkShelfActivity.class, 8000);
		assertTrue(toShelf.getBooleanExtra("fromSplash", false));
		assertTrue(splash.isFinishing());
		// After the fades the splash image holds a black ColorDrawable; any other drawable fails
		// the cast.
		assertEquals(Color.BLACK, ((ColorDrawable) image.getDrawable()).getColor());
		// the splash keeps the screen's size: width as width, height as height
		assertEquals(splash.getResources().getDisplayMetrics().widthPixels, AppConstants.SCREEN_WIDTH);
		assertEquals(splash.getResources().getDisplayMetrics().heightPixels, AppConstants.SCREEN_HEIGHT);

		final WinkShelfActivity shelf = launch(WinkShelfActivity.class, toShelf);
		waitFor("the catalogue sync", 30000, () -> titles(shelf).size() > 0);
		assertEquals("Top Selling", shelf.titleText.getText().toString());
		assertEquals(TOP_SELLERS, titles(shelf));

		final File covers = new File(MagazineHelper.getMagazineCoversPath(shelf));
		// At least seven files must be in the covers folder, more than the four cells the grid
		// shows.
		waitFor("the covers", 30000, () -> covers.list().length >= 7);
		final GridView grid = (GridView) shelf.findViewById(R.id.gv_wink_shelf_grid);
		assertEquals(4, grid.getChildCount());
		// a cell keeps its cover as first decoded from the file: as served, or as rewritten smaller
		waitFor("each cell to show its downloaded cover", 30000, () -> {
			for (int i = 0; i < grid.getChildCount(); i++) {
				MagazineInfo magazine = (MagazineInfo) shelf.shelfAdapter.getItem(i);
				// Cover files are named "<magazine id>_<cover url value>.jpg" inside the covers
				// folder.
				File cover = new File(covers, magazine.getMagazineId() + "_" + magazine.getCoverUrl() + ".jpg");
				ImageView cell = (ImageView) grid.getChildAt(i).findViewById(R.id.iv_wink_grid_cover_page);
				Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
				Bitmap served;
				// The magazine's description field holds the URL its cover is served from, so the
				// server's own image can be decoded for comparison.
				try (InputStream in = new URL(magazine.getDescription()).openStream()) {
					served = BitmapFactory.decodeStream(in);
				}
				// A cell passes when its bitmap equals either the served image or what the file
				// now decodes to.
				if (!shown.sameAs(served) && !shown.sameAs(BitmapFactory.decodeFile(cover.getPath()))) {
					return false;
				}
			}
			return true;
		});
		// once the downloads end, each cover file is just the JPEG written last: it ends at its end marker
		waitFor("the cover downloads to end", 30000, () -> shelf.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		for (File cover : covers.listFiles()) {
			String jpeg = new String(Files.readAllBytes(cover.toPath()), StandardCharsets.ISO_8859_1);
			// Same check as in IssueShelfTest: with ISO-8859-1 each char is one byte, and the file
			// must end right after the end marker that follows the scan marker.
			assertEquals(cover.getName(), jpeg.length(), jpeg.indexOf("\u00ff\u00d9", jpeg.indexOf("\u00ff\u00da")) + 2);
		}
	}

	// A cover whose download was cut off (its name still noted as in progress) is removed on the
	// next start and downloaded again.
	@Test
	public void aCoverCutOffMidDownloadIsFetchedAgainOnTheNextStart() throws Exception {
		final WinkShelfActivity shelf = startApp();
		final File covers = new File(MagazineHelper.getMagazineCoversPath(shelf));
		// Both conditions: the files exist and the loading task is done, so the recorded size is
		// that of a complete cover.
		waitFor("the covers", 30000, () -> covers.list().length >= 7 && shelf.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		MagazineInfo vanijyam = (MagazineInfo) shelf.shelfAdapter.getItem(0);
		final File cover = new File(covers, vanijyam.getMagazineId() + "_" + vanijyam.getCoverUrl() + ".jpg");
		final long size = cover.length();
		shelf.finish();
		// Cut to two bytes, so its length differs from the full size the later wait looks for.
		try (FileOutputStream half = new FileOutputStream(cover)) {
			half.write(new byte[] {(byte) 0xFF, (byte) 0xD8});
		}
		// Naming the file as the cover in progress is what makes the next start remove it and
		// fetch it again.
		new PrefsManager(shelf).setDownloadingMagazineCover(cover.getPath());

		startApp();
		waitFor("the cover again", 30000, () -> cover.length() == size);
		// After the refetch the in-progress pref is back to "0", nothing pending.
		assertEquals("0", new PrefsManager(shelf).getDownloadingMagazineCover());
	}

	// Job 2: the menu button slides the menu in and out; each row filters the grid and names it;
	// "My Purchases" asks a logged-out reader to log in.
	@Test
	public void menuRowsFilterTheShelf() throws Exception {
		WinkShelfActivity shelf = startApp();
		View menu = shelf.findViewById(R.id.lv_menu_list);
		// The menu button toggles: the first click shows the list, the second hides it.
		shelf.findViewById(R.id.button_wink_shelf_menu).performClick();
		assertTrue(menu.isShown());
		shelf.findViewById(R.id.button_wink_shelf_menu).performClick();
		assertFalse(menu.isShown());

		// Row 0 while logged out opens the login dialog and leaves the title as it was.
		tapMenuRow(shelf, 0);
		assertTrue(shelf.getSupportFragmentManager().findFragmentByTag(FragmentTags.loginTag) instanceof DialogFragment);
		assertEquals("Top Selling", shelf.titleText.getText().toString());
		((DialogFragment) shelf.getSupportFragmentManager().findFragmentByTag(FragmentTags.loginTag)).dismiss();

		// Each entry is {menu row, expected title, expected titles...}; a category with no
		// magazines has only its first two entries.
		Object[][] rows = {
				{1, "Featured", "Vanijyam Weekly", "Chithrabhumi", "Grihalakshmi Hindi", "Krida Samachar", "Tech Today", "Auto Drive", "The Daily Digest"},
				{2, "Top Selling", "Vanijyam Weekly", "Grihalakshmi Hindi", "Krida Samachar", "Auto Drive"},
				{3, "News & Current Affairs", "The Daily Digest"},
				{4, "Business & Investing", "Vanijyam Weekly"},
				{5, "Women's Interest", "Grihalakshmi Hindi"},
				{6, "Malayalam", "Vanijyam Weekly", "Chithrabhumi"},
				{7, "Technology & Science", "Tech Today"},
				{8, "Lifestyle"},
				{9, "Hindi", "Grihalakshmi Hindi", "Krida Samachar"},
				{10, "Health & Wellness"},
				{11, "General"},
				{12, "Children & Comics"},
				{13, "Movies", "Chithrabhumi"},
				{14, "Travel"},
				{15, "Astrology"},
				{16, "Sports", "Krida Samachar"},
				{17, "Automotive", "Auto Drive"}};
		for (Object[] row : rows) {
			tapMenuRow(shelf, (Integer) row[0]);
			assertFalse(menu.isShown());
			assertEquals(row[1], shelf.titleText.getText().toString());
			List<String> expected = new ArrayList<String>();
			for (int i = 2; i < row.length; i++) {
				expected.add((String) row[i]);
			}
			// Compared sorted, since the order within a category is not asserted; the row's title
			// is the failure message.
			assertEquals((String) row[1], sorted(expected), sorted(titles(shelf)));
		}
	}

	// Job 2: "My Purchases" for a logged-in reader: an alert while nothing is bought, the bought
	// magazine once a purchase is made and the shelf refreshed.
	@Test
	public void myPurchasesShowsWhatTheReaderBought() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		String user = "newreader@example.com";
		// Registers the user on the server directly, so only the purchase list, and not
		// registration, is under test.
		new RegistrationRequest(AppConstants.REGISTRATION_METHOD, "", user, "secret12", app.getString(R.string.app_code),
				new PrefsManager(app).getDeviceUuid(), "New Reader", user).executeWithTimeout();
		new PrefsManager(app).saveCredentials(user, "secret12");

		final WinkShelfActivity shelf = startApp();
		tapMenuRow(shelf, 0);
		assertEquals("My Purchases", shelf.titleText.getText().toString());
		assertEquals(0, titles(shelf).size());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sorry", shadowOf(alert).getTitle().toString());
		assertEquals("You have not yet purchased any magazine", shadowOf(alert).getMessage().toString());
		// The alert has to be closed before the settings button can be tapped.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// A null plan grants one issue, 105001, which puts only that issue's magazine on the
		// purchases list after the refresh.
		server.grantPurchase(user, "105001", null);
		tapSettingsRow(shelf, 2);
		waitFor("the refresh", 30000, () -> titles(shelf).size() > 0);
		assertEquals("My Purchases", shelf.titleText.getText().toString());
		assertEquals(Arrays.asList("Tech Today"), titles(shelf));
	}

	// Job 3: from three letters the grid shows the matching titles; none gives "No magazines
	// found"; clearing brings back the list; two letters search nothing.
	@Test
	public void searchShowsMatchingMagazines() throws Exception {
		WinkShelfActivity shelf = startApp();
		EditText box = shelf.searchBox;
		// Two letters do not search: title and list stay as they were; the third letter switches
		// to "Search" with the matches.
		type(box, "Kr");
		assertEquals("Top Selling", shelf.titleText.getText().toString());
		assertEquals(TOP_SELLERS, titles(shelf));
		type(box, "i");
		assertEquals("Search", shelf.titleText.getText().toString());
		assertEquals(Arrays.asList("Krida Samachar"), titles(shelf));

		box.setText("");
		type(box, "aut");
		assertEquals(Arrays.asList("Auto Drive"), titles(shelf));
		// setText replaces the box's text, so "H" plus "in" makes the query "Hin".
		box.setText("H");
		type(box, "in");
		assertEquals(Arrays.asList("Grihalakshmi Hindi"), titles(shelf));

		// The box is not cleared first, so the query is "Hinxyz", which matches nothing.
		type(box, "xyz");
		TextView empty = (TextView) shelf.findViewById(R.id.tv_wink_shelf_no_mag);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("No magazines found", empty.getText().toString());
		assertEquals(View.GONE, shelf.findViewById(R.id.gv_wink_shelf_grid).getVisibility());

		box.setText("");
		// Emptying the box hides the empty-state text and restores Top Selling.
		assertEquals(View.GONE, empty.getVisibility());
		assertEquals("Top Selling", shelf.titleText.getText().toString());
		assertEquals(TOP_SELLERS, titles(shelf));
	}

	// Job 4: Refresh (settings row 2) syncs the catalogue again and keeps the chosen category;
	// with a search typed it goes back to Top Selling.
	@Test
	public void refreshSyncsAgainAndKeepsTheCategory() throws Exception {
		final WinkShelfActivity shelf = startApp();
		tapMenuRow(shelf, 8);
		assertEquals("Lifestyle", shelf.titleText.getText().toString());
		assertEquals(0, titles(shelf).size());

		// The added magazine has categoryId "28" and is expected to show under the Lifestyle row
		// after the refresh.
		restartServerWith(magazine("108", "Home & Living", "28"));
		tapSettingsRow(shelf, 2);
		waitFor("the refresh", 30000, () -> titles(shelf).size() > 0);
		assertEquals("Lifestyle", shelf.titleText.getText().toString());
		assertEquals(Arrays.asList("Home & Living"), titles(shelf));

		// Three letters make an active search; Refresh then clears the box and goes back to Top
		// Selling instead of the category.
		type(shelf.searchBox, "Kri");
		tapSettingsRow(shelf, 2);
		waitFor("the refresh", 30000, () -> "Top Selling".equals(shelf.titleText.getText().toString()));
		assertEquals("", shelf.searchBox.getText().toString());
		assertEquals(TOP_SELLERS, titles(shelf));

		// two letters typed in a category: Refresh goes back to Top Selling, and so does the shelf
		// shown on the way back from a magazine (ShelfActivity's back)
		tapMenuRow(shelf, 8);
		type(shelf.searchBox, "Kr");
		tapSettingsRow(shelf, 2);
		waitFor("the refresh", 30000, () -> "Top Selling".equals(shelf.titleText.getText().toString()));
		assertEquals(TOP_SELLERS, titles(shelf));
		// A new shelf opened with fromSplash false shows Top Selling too, not the category picked
		// before.
		WinkShelfActivity back = launch(WinkShelfActivity.class, new Intent(shelf, WinkShelfActivity.class).putExtra("fromSplash", false));
		assertEquals("Top Selling", back.titleText.getText().toString());
		assertEquals(TOP_SELLERS, titles(back));
		// each magazine on the shelf keeps its catalogue row's product value
		for (int i = 0; i < back.shelfAdapter.getCount(); i++) {
			MagazineInfo shown = (MagazineInfo) back.shelfAdapter.getItem(i);
			// The product id the shelf shows must equal the one in the first catalogue row the
			// store finds for that magazine id.
			assertEquals(new MagazineStore(back).findArticlesWhere(shown.getMagazineId(), MagazineTable.magazineIdColumn).get(0).getProductId(), shown.getProductId());
		}
	}

	// Job 5: My Downloads (settings row 4) lists the magazines with downloaded issues; deleting one
	// removes its files and bookmarks and refreshes the list; back returns to the shelf.
	@Test
	public void downloadedMagazinesCanBeDeleted() throws Exception {
		String user = "reader@example.com";
		android.content.Context context = RuntimeEnvironment.getApplication();
		new PrefsManager(context).saveCredentials(user, "reader123");
		File issues = new File(MagazineHelper.getIssuesPath(context));
		// writeFile creates the folders, so magazines 101 and 104 each have one downloaded issue;
		// 106 gets only an empty folder, which is not listed.
		writeFile(new File(issues, "101/101024/Pdf/1.pdf"));
		writeFile(new File(issues, "104/104024/Pdf/1.pdf"));
		new File(issues, "106").mkdirs();
		MagazineStore store = new MagazineStore(context);
		store.insertBookmark(new IssueInfo(user, "101", "101024", 2, "", "Dec 2024", "Markets", "", "Vanijyam Weekly"));
		store.insertBookmark(new IssueInfo(user, "104", "104024", 3, "", "Dec 2024", "Cricket", "", "Krida Samachar"));

		final WinkShelfActivity shelf = startApp();
		tapSettingsRow(shelf, 4);
		assertEquals("My Downloads", shelf.titleText.getText().toString());
		assertEquals(Arrays.asList("Krida Samachar", "Vanijyam Weekly"), sorted(titles(shelf)));
		// The downloads list hides the search box and both bookmark views.
		assertEquals(View.GONE, shelf.searchBox.getVisibility());
		assertEquals(View.GONE, shelf.findViewById(R.id.iv_wink_bookmarkView).getVisibility());
		assertEquals(View.GONE, shelf.findViewById(R.id.tv_wink_bookmark).getVisibility());

		int vanijyam = titles(shelf).indexOf("Vanijyam Weekly");
		View delete = cell(shelf, vanijyam).findViewById(R.id.iv_wink_item_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		waitFor("the delete", 10000, () -> titles(shelf).size() == 1);
		assertEquals(Arrays.asList("Krida Samachar"), titles(shelf));
		assertFalse(new File(issues, "101").exists());
		assertTrue(new File(issues, "104/104024/Pdf/1.pdf").exists());
		List<IssueInfo> bookmarks = store.getAllBookmarks(user);
		assertEquals(1, bookmarks.size());
		// Only the bookmark given magazine id 104 is left, which getAuthor returns.
		assertEquals("104", bookmarks.get(0).getAuthor());

		shelf.onBackPressed();
		assertEquals("Top Selling", shelf.titleText.getText().toString());
		assertEquals(View.VISIBLE, shelf.searchBox.getVisibility());
		assertEquals(TOP_SELLERS, titles(shelf));
		// Back on Top Selling the delete icon is INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, cell(shelf, 0).findViewById(R.id.iv_wink_item_delete).getVisibility());
	}

	// Job 5, nothing downloaded (or logged out): row 4 leaves the shelf as it is.
	@Test
	public void myDownloadsWithNothingDownloadedKeepsTheShelf() throws Exception {
		// An empty folder for magazine 101 counts as nothing downloaded, so row 4 changes nothing
		// even for a logged-in reader.
		new File(MagazineHelper.getIssuesPath(RuntimeEnvironment.getApplication()), "101").mkdirs();
		new PrefsManager(RuntimeEnvironment.getApplication()).saveCredentials("reader@example.com", "reader123");
		WinkShelfActivity shelf = startApp();
		tapSettingsRow(shelf, 4);
		assertEquals("Top Selling", shelf.titleText.getText().toString());
		assertEquals(TOP_SELLERS, titles(shelf));
		assertEquals(View.VISIBLE, shelf.searchBox.getVisibility());
	}

	// Job 6: back asks before leaving; "No" stays, "Yes" leaves.
	@Test
	public void backAsksBeforeLeaving() throws Exception {
		WinkShelfActivity shelf = startApp();
		shelf.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(ask).getMessage().toString());
		// "No" closes the dialog and keeps the activity; the 100 ms idle lets the dismissal run
		// first.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleFor(100);
		assertFalse(ask.isShowing());
		assertFalse(shelf.isFinishing());

		shelf.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(100);
		assertTrue(shelf.isFinishing());
	}

	// Job 7: tapping a cover opens that magazine's shelf.
	@Test
	public void tappingACoverOpensItsMagazine() throws Exception {
		WinkShelfActivity shelf = startApp();
		int krida = titles(shelf).indexOf("Krida Samachar");
		cell(shelf, krida).findViewById(R.id.iv_wink_grid_cover_page).performClick();
		Intent opened = waitForStarted(ShelfActivity.class, 5000);
		// The cover tap passes the magazine id and fromWinkShelf, then finishes the magazine
		// shelf.
		assertEquals("104", opened.getStringExtra("currentMagID"));
		assertTrue(opened.getBooleanExtra("fromWinkShelf", false));
		assertTrue(shelf.isFinishing());
	}

	// ---- helpers ---------------------------------------------------------------------------

	// The app as the launcher starts it: splash, then the shelf once its catalogue sync is done.
	static WinkShelfActivity startApp() throws Exception {
		// setup runs create, start, resume and visible, so the splash runs its fades and starts
		// the shelf; 20 s is allowed for that.
		Robolectric.buildActivity(SplashActivity.class).setup();
		final WinkShelfActivity shelf = launch(WinkShelfActivity.class, waitForStarted(WinkShelfActivity.class, 20000));
		waitFor("the catalogue sync", 30000, () -> titles(shelf).size() > 0);
		return shelf;
	}

	static List<String> titles(WinkShelfActivity shelf) {
		List<String> titles = new ArrayList<String>();
		// A null adapter gives an empty list instead of throwing, so waits can poll before the
		// first sync finishes.
		for (int i = 0; shelf.shelfAdapter != null && i < shelf.shelfAdapter.getCount(); i++) {
			titles.add(((MagazineInfo) shelf.shelfAdapter.getItem(i)).getTitle());
		}
		return titles;
	}

	static List<String> sorted(List<String> list) {
		List<String> copy = new ArrayList<String>(list);
		Collections.sort(copy);
		return copy;
	}

	static void tapMenuRow(WinkShelfActivity shelf, int row) throws Exception {
		shelf.findViewById(R.id.button_wink_shelf_menu).performClick();
		idleFor(100);
		ListView menu = (ListView) shelf.findViewById(R.id.lv_menu_list);
		// Confirms the menu opened before tapping, so a click that closed it fails here rather
		// than at a later assertion.
		assertTrue(menu.isShown());
		menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
		idleFor(100);
	}

	static void tapSettingsRow(WinkShelfActivity shelf, int row) throws Exception {
		shelf.findViewById(R.id.button_wink_shelf_settings).performClick();
		idleFor(100);
		DialogFragment settings = (DialogFragment) shelf.getSupportFragmentManager().findFragmentByTag(FragmentTags.settingsTag);
		// The settings list is read from the fragment's dialog window, not from the fragment's
		// view.
		ListView list = (ListView) settings.getDialog().findViewById(R.id.dialogListview);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		idleFor(300);
	}

	// The grid cell of an adapter position (the grid is laid out on the next frame).
	static View cell(WinkShelfActivity shelf, int position) throws Exception {
		final GridView grid = (GridView) shelf.findViewById(R.id.gv_wink_shelf_grid);
		// Waits until the grid has a child at this index; the returned child is offset by the
		// first visible position.
		waitFor("the grid cells", 5000, () -> grid.getChildCount() > position);
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	static void type(EditText box, String text) {
		for (char c : text.toCharArray()) {
			// One append per character, so the text watcher sees every prefix: "Kri" passes
			// through "K" and "Kr" first.
			box.append(String.valueOf(c));
		}
	}

	/**
	 * Typed as ShadowAlertDialog so title and message can be read without a cast at each call.
	 */
	static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog);
	}

	// The alpha an animation ends at.
	static float endAlpha(Animation animation) {
		Transformation end = new Transformation();
		// Restarts the animation's clock at 0 and samples it at its duration, the final frame,
		// into a fresh Transformation.
		animation.setStartTime(0);
		animation.getTransformation(animation.getDuration(), end);
		return end.getAlpha();
	}

	static void writeFile(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Each file holds only a PDF header line, enough to count as a downloaded issue.
			out.write("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
		}
	}

	static JSONObject magazine(String id, String name, String categoryId) throws Exception {
		// Same fields as a seed catalogue entry: three issues of four pages from a first issue in
		// 2024, priced 30 INR, not featured, not a top seller, no specials.
		return new JSONObject().put("id", id).put("name", name).put("description", name).put("publisher", "Test Press")
				.put("categoryId", categoryId).put("languageId", "1").put("topSeller", "0").put("featured", "0")
				.put("firstIssue", "2024-01-10").put("issues", 3).put("pages", 4).put("priceInr", "30")
				.put("priceUsd", "0.99").put("specials", new JSONArray());
	}

	// The publisher adds a magazine: the server comes back with it in its catalogue.
	void restartServerWith(JSONObject magazine) throws Exception {
		// Starts from the default seed, so every existing magazine, issue and price stays and only
		// the new entry is added.
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(ReplacementServer.DEFAULT_SEED).toPath()), StandardCharsets.UTF_8));
		seed.getJSONArray("magazines").put(magazine);
		File seedFile = File.createTempFile("seed", ".json");
		// The temp seed file is removed when the JVM exits.
		seedFile.deleteOnExit();
		Files.write(seedFile.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
		// The old server is stopped first so its port is free for the new one, which must use the
		// port the app is built to call.
		server.stop();
		server = new ReplacementServer(seedFile, null);
		server.start(URI.create(AppConstants.SERVER_HOST).getPort());
	}
}
