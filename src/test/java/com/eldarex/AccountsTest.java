/*
 * Drives the shelf's settings popup and each account dialog it opens through Robolectric, against
 * the local server that AppTestCase starts before every test. Each test begins with openShelf,
 * which loads the keys and waits for the first catalogue sync. The helpers then find a dialog
 * fragment by its tag, type into and click its views, and wait for the alert that each validation
 * step raises. Results are checked through PrefsManager, the purchased column read by
 * MagazineStore, and the mails and feedback the server records. The static flags loginPending and
 * refreshPending in AppConstants are shared with the app and polled, so a check cannot pass in the
 * middle of a sync.
 */
package com.eldarex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.screens.WinkShelfActivity;
import com.eldarex.utils.catalog.MagazineStore;
import com.eldarex.appmodel.MagazineTable;
import com.eldarex.utils.misc.NativeClass;
import com.wts.magsonwink.R;

import com.eldarex.net.request.LoginRequest;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.eldarex.appmodel.MagazineInfo;
import com.eldarex.screens.ShelfActivity;
import com.facebook.Session;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// Issue 7: the settings popup and the account dialogs, used from the magazine shelf (and once
// from a magazine's shelf) against the replacement server.
@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends AppTestCase {

	// The magazine shelf as the splash starts it: keys loaded as SplashActivity does, then
	// WinkShelfActivity with fromSplash=true, waiting for its catalogue sync.
	private WinkShelfActivity openShelf() throws Exception {
		// Both strings are kept reversed, so each is reversed back through a StringBuffer into the
		// static AppConstants fields the app reads; this must happen before the shelf is launched.
		NativeClass nativeLib = new NativeClass();
		AppConstants.NATIVE_MESSAGE = new StringBuffer(nativeLib.getMessage()).reverse().toString();
		AppConstants.NATIVE_PDF_MESSAGE = new StringBuffer(nativeLib.getpdfMessage()).reverse().toString();
		// a fresh process: no Facebook session yet, no account signed in on the stand-in
		java.lang.reflect.Field active = Session.class.getDeclaredField("activeSession");
		// activeSession is a private static field, so reflection opens it and sets it to null; no
		// session kept by an earlier test in this JVM carries into this one.
		active.setAccessible(true);
		active.set(null, null);
		Session.setAccount(null, null, null, null);
		// fromSplash=true launches the shelf the way the splash does; launch also records the
		// controller in AppTestCase.
		final WinkShelfActivity shelf = launch(WinkShelfActivity.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WinkShelfActivity.class)
						.putExtra("fromSplash", true));
		waitFor("the catalogue sync", 30000, new Callable<Boolean>() {
			public Boolean call() {
				// The sync counts as done only when the adapter holds at least one magazine and
				// the time saved in PrefsManager is no longer the string "0"; both must hold, so
				// the wait cannot end between the two writes.
				return shelf.shelfAdapter != null && shelf.shelfAdapter.getCount() > 0
						&& !new PrefsManager(shelf).getTimeWithoutUsername().equals("0");
			}
		});
		return shelf;
	}

	/**
	 * Returns the fragment only if it is a DialogFragment whose dialog exists and is showing; a
	 * dismissed fragment still in the manager, or a plain Fragment, gives null, which is how the
	 * tests assert that a dialog closed.
	 */
	private static Fragment shown(FragmentActivity activity, String tag) {
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
				&& ((DialogFragment) fragment).getDialog().isShowing()) {
			return fragment;
		}
		return null;
	}

	/**
	 * Polls for up to 5 seconds, idling the main looper between tries so posted show calls run,
	 * then looks the fragment up again; it does not return null, because waitFor throws on
	 * timeout.
	 */
	private static Fragment waitShown(final FragmentActivity activity, final String tag) throws Exception {
		waitFor("dialog " + tag, 5000, new Callable<Boolean>() {
			public Boolean call() {
				return shown(activity, tag) != null;
			}
		});
		return shown(activity, tag);
	}

	private static View view(Fragment fragment, int id) {
		// Fails with a NullPointerException if the fragment has no view yet, so callers first get
		// the fragment from waitShown.
		return fragment.getView().findViewById(id);
	}

	/**
	 * Replaces the field's whole text, so typing into a field again overwrites the earlier value
	 * instead of appending to it.
	 */
	private static void type(Fragment fragment, int id, String text) {
		((TextView) view(fragment, id)).setText(text);
	}

	private static void click(Fragment fragment, int id) throws Exception {
		// performClick returns true only when the view has a click listener, so an unwired button
		// fails here; the short idle lets the handler's posted work and any dialog it shows run.
		assertTrue(view(fragment, id).performClick());
		idleFor(100);
	}

	// Clicks a row of the settings popup, opened with the shelf's settings button.
	private static void settingsRow(FragmentActivity activity, int buttonId, int row) throws Exception {
		// Each call opens the popup again, because choosing a row closes it.
		activity.findViewById(buttonId).performClick();
		ListView rows = (ListView) view(waitShown(activity, FragmentTags.settingsTag), R.id.dialogListview);
		// The row's view is built from the adapter and passed with the position as both position
		// and id; for example row 2 is the "Refresh" entry.
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		idleFor(200);
	}

	// Waits for an alert (not a progress dialog) and returns it.
	private static AlertDialog waitAlert(final String title) throws Exception {
		waitFor("alert " + title, 15000, new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest dialog is examined, so an alert hidden behind a newer one is
				// never matched; a progress dialog fails the AlertDialog check, which lets the
				// wait pass over the spinner shown while a request runs.
				Dialog latest = ShadowAlertDialog.getLatestDialog();
				return latest instanceof AlertDialog && latest.isShowing()
						&& title.equals(shadowTitle((AlertDialog) latest));
			}
		});
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static String shadowTitle(AlertDialog dialog) {
		// The title is read through the shadow, since AlertDialog offers no getter for it;
		// String.valueOf turns a missing title into "null", so an untitled alert never equals a
		// real title.
		return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getTitle());
	}

	private static String message(AlertDialog dialog) {
		return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
	}

	private static void ok(AlertDialog dialog) throws Exception {
		// Clicks the positive button; the idle lets its listener dismiss the alert and close any
		// fragment it closes.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(200);
	}

	private void waitPurchased(final FragmentActivity activity, final boolean purchased) throws Exception {
		waitFor("purchase marks " + purchased, 30000, new Callable<Boolean>() {
			public Boolean call() {
				// The result of the purchased query is compared with the expected flag: true needs
				// at least one article whose purchased column is "1", false needs none. Neither a
				// login nor a refresh may still be pending, so the check cannot pass on the state
				// from before the sync.
				return !new MagazineStore(activity).findArticlesWhere("1", MagazineTable.purchasedColumn).isEmpty() == purchased
						&& !AppConstants.loginPending && !AppConstants.refreshPending;
			}
		});
	}

	/**
	 * Checks the popup's six labels in order, where it is placed, and that every row closes it.
	 */
	@Test
	public void settingsPopupOpensUnderItsButtonWithSixRows() throws Exception {
		final WinkShelfActivity shelf = openShelf();
		shelf.findViewById(R.id.button_wink_shelf_settings).performClick();
		DialogFragment popup = (DialogFragment) waitShown(shelf, FragmentTags.settingsTag);
		ListView rows = (ListView) view(popup, R.id.dialogListview);
		String[] labels = { "Login", "Help", "Refresh", "About Us", "Downloads", "Feedback" };
		assertEquals(6, rows.getAdapter().getCount());
		for (int row = 0; row < 6; row++) {
			assertEquals(labels[row], ((TextView) rows.getAdapter().getView(row, null, rows)).getText().toString());
		}
		Rect anchor = new Rect();
		shelf.findViewById(R.id.button_wink_shelf_settings).getGlobalVisibleRect(anchor);
		WindowManager.LayoutParams at = popup.getDialog().getWindow().getAttributes();
		// With TOP and LEFT gravity, y is an offset from the window's top, so it must equal the
		// settings button's bottom edge in global coordinates.
		assertEquals(Gravity.TOP | Gravity.LEFT, at.gravity);
		assertEquals(anchor.bottom, at.y);

		// The null entries are Refresh and Downloads, which open no dialog, so only the popup's
		// closing is checked for them.
		String[] tags = { FragmentTags.loginTag, FragmentTags.helpTag, null, FragmentTags.aboutTag, null, FragmentTags.feedbackTag };
		for (int row = 0; row < 6; row++) {
			settingsRow(shelf, R.id.button_wink_shelf_settings, row);
			assertNull("popup closed by row " + row, shown(shelf, FragmentTags.settingsTag));
			if (tags[row] != null) {
				DialogFragment opened = (DialogFragment) waitShown(shelf, tags[row]);
				// Each opened dialog is dismissed so that it does not cover the popup on the next
				// round.
				opened.dismiss();
				idleFor(100);
			}
		}
	}

	@Test
	public void loginWithUserIdAndPassword() throws Exception {
		final WinkShelfActivity shelf = openShelf();
		settingsRow(shelf, R.id.button_wink_shelf_settings, 0);
		Fragment login = waitShown(shelf, FragmentTags.loginTag);

		// Validation goes in field order: an empty user ID first, then an empty password, and only
		// then the server's answer for a wrong password, which must leave the user logged out.
		click(login, R.id.b_login_login);
		assertEquals("Please enter valid User ID", message(waitAlert("Warning")));
		type(login, R.id.et_login_username, "reader@example.com");
		click(login, R.id.b_login_login);
		assertEquals("Please enter valid Password", message(waitAlert("Warning")));
		type(login, R.id.et_login_password, "wrong1");
		click(login, R.id.b_login_login);
		assertEquals("Invalid user name or password.", message(waitAlert("Warning")));
		assertFalse(new PrefsManager(shelf).isLoggedIn());

		type(login, R.id.et_login_password, "reader123");
		click(login, R.id.b_login_login);
		// A good login counts as finished only once the purchases sync has marked an article; the
		// login dialog must be closed by then.
		waitPurchased(shelf, true);
		PrefsManager prefs = new PrefsManager(shelf);
		assertTrue(prefs.isLoggedIn());
		assertEquals("reader@example.com", prefs.getUserName());
		assertNull(shown(shelf, FragmentTags.loginTag));
	}

	// Logs in through the settings popup's login dialog, as a user does, and waits for the sync.
	private void logIn(final WinkShelfActivity shelf, String user, String password) throws Exception {
		settingsRow(shelf, R.id.button_wink_shelf_settings, 0);
		Fragment login = waitShown(shelf, FragmentTags.loginTag);
		type(login, R.id.et_login_username, user);
		type(login, R.id.et_login_password, password);
		click(login, R.id.b_login_login);
		// Both conditions are needed: isLoggedIn may become true while the login's follow-up work
		// is still pending.
		waitFor("login", 30000, new Callable<Boolean>() {
			public Boolean call() {
				return new PrefsManager(shelf).isLoggedIn() && !AppConstants.loginPending;
			}
		});
	}

	private static String serverLogin(FragmentActivity activity, String user, String password) throws Exception {
		// Calls the server directly, outside the UI, and returns the "code" field of its JSON
		// answer; the tests expect "UL100" for an accepted password and "UL101" for a refused one.
		return new JSONObject(new LoginRequest(AppConstants.LOGIN_METHOD, "", user, password,
				activity.getString(R.string.app_code), new PrefsManager(activity).getDeviceUuid()).executeWithTimeout()).getString("code");
	}

	@Test
	public void createAccount() throws Exception {
		final WinkShelfActivity shelf = openShelf();
		settingsRow(shelf, R.id.button_wink_shelf_settings, 0);
		click(waitShown(shelf, FragmentTags.loginTag), R.id.b_login_create_new_account);
		Fragment form = waitShown(shelf, FragmentTags.registrationTag);

		// Each click stops at the first invalid field: the address without a top-level domain,
		// then "secret", which has six characters but no digit, then the mismatched re-entry, then
		// the empty name.
		type(form, R.id.et_email, "anna@example");
		click(form, R.id.bn_account);
		assertEquals("Please enter a valid email address.", message(waitAlert("Warning")));
		type(form, R.id.et_email, "anna@example.com");
		type(form, R.id.et_password, "secret");
		click(form, R.id.bn_account);
		assertTrue(message(waitAlert("Warning")).startsWith("Please enter a valid password."));
		type(form, R.id.et_password, "secret7");
		type(form, R.id.et_repassword, "secret8");
		click(form, R.id.bn_account);
		assertEquals("Password and ReEnter Password should match.", message(waitAlert("Warning")));
		type(form, R.id.et_repassword, "secret7");
		click(form, R.id.bn_account);
		assertEquals("Please enter a valid name.", message(waitAlert("Warning")));
		type(form, R.id.et_name, "Anna Varghese");
		click(form, R.id.bn_account);

		// A successful registration logs in on its own; the direct server login at the end proves
		// the account was stored with its password.
		waitFor("automatic login", 30000, new Callable<Boolean>() {
			public Boolean call() {
				return new PrefsManager(shelf).isLoggedIn() && !AppConstants.loginPending;
			}
		});
		assertEquals("anna@example.com", new PrefsManager(shelf).getUserName());
		assertNull(shown(shelf, FragmentTags.registrationTag));
		assertNull(shown(shelf, FragmentTags.loginTag));
		assertEquals("UL100", serverLogin(shelf, "anna@example.com", "secret7"));
	}

	@Test
	public void forgotPassword() throws Exception {
		final WinkShelfActivity shelf = openShelf();
		settingsRow(shelf, R.id.button_wink_shelf_settings, 0);
		click(waitShown(shelf, FragmentTags.loginTag), R.id.tv_login_forgot_password);
		Fragment forgot = waitShown(shelf, FragmentTags.forgotPasswordTag);

		// An unknown user must raise the warning and leave the server's mail list empty.
		type(forgot, R.id.et_forgot_username, "nobody@example.com");
		type(forgot, R.id.et_forgot_email, "nobody@example.com");
		click(forgot, R.id.b_forgot_submit);
		AlertDialog noMatch = waitAlert("Warning");
		assertEquals("No account matches this user name and e-mail.", message(noMatch));
		assertEquals(0, server.getMails().length());
		ok(noMatch);

		// the server down for maintenance answers with its page: the spinner closes with a message
		server.setUnavailable(true);
		click(forgot, R.id.b_forgot_submit);
		// With the server unavailable, the request must still end in an alert carrying
		// SERVER_ERROR_MESSAGE, not leave the form waiting.
		assertEquals(AppConstants.SERVER_ERROR_MESSAGE, message(waitAlert("Warning")));
		server.setUnavailable(false);

		// The user name ends with a space yet still finds the account, so the trailing space is
		// ignored somewhere between the form and the server.
		type(forgot, R.id.et_forgot_username, "reader@example.com ");
		type(forgot, R.id.et_forgot_email, "reader@example.com");
		click(forgot, R.id.b_forgot_submit);
		AlertDialog success = waitAlert("Success..!");
		assertEquals("A new password has been sent to reader@example.com.", message(success));
		assertEquals("reader@example.com", server.getMails().getJSONObject(0).getString("to"));
		ok(success);
		// Only the forgot-password dialog closes; the login dialog under it stays showing.
		assertNull(shown(shelf, FragmentTags.forgotPasswordTag));
		assertNotNull(shown(shelf, FragmentTags.loginTag));
	}

	@Test
	public void accountDialogAndLogout() throws Exception {
		final WinkShelfActivity shelf = openShelf();
		logIn(shelf, "reader@example.com", "reader123");
		waitPurchased(shelf, true);

		// Once logged in, the first row opens the account dialog under logoutTag instead of the
		// login dialog.
		settingsRow(shelf, R.id.button_wink_shelf_settings, 0);
		Fragment account = waitShown(shelf, FragmentTags.logoutTag);
		// The label is compared character for character, spaces included.
		assertEquals("ID :  reader@example.com", ((TextView) view(account, R.id.tv_logout_username)).getText().toString());
		// An account with a password shows the change-password button and hides the restore
		// button.
		assertEquals(View.VISIBLE, view(account, R.id.b_change_password).getVisibility());
		assertEquals(View.GONE, view(account, R.id.b_restorePurchase).getVisibility());

		click(account, R.id.b_logout_logout);
		assertNull(shown(shelf, FragmentTags.logoutTag));
		PrefsManager prefs = new PrefsManager(shelf);
		assertFalse(prefs.isLoggedIn());
		// Logging out leaves an empty user name, and the wait that follows checks that the
		// purchase marks are cleared.
		assertEquals("", prefs.getUserName());
		waitPurchased(shelf, false);
	}

	@Test
	public void changePassword() throws Exception {
		final WinkShelfActivity shelf = openShelf();
		logIn(shelf, "reader@example.com", "reader123");
		settingsRow(shelf, R.id.button_wink_shelf_settings, 0);
		click(waitShown(shelf, FragmentTags.logoutTag), R.id.b_change_password);
		Fragment change = waitShown(shelf, FragmentTags.changePasswordTag);
		// The change-password dialog replaces the account dialog rather than opening over it.
		assertNull(shown(shelf, FragmentTags.logoutTag));

		// The steps run in validation order: empty fields, a new password without a digit, a
		// mismatched re-entry, then a wrong old password that only the server can refuse.
		click(change, R.id.bn_changePass);
		assertEquals("Plesae enter valid password.", message(waitAlert("Warning")));
		type(change, R.id.et_oldPass, "reader123");
		type(change, R.id.et_newPass, "newpass");
		click(change, R.id.bn_changePass);
		assertTrue(message(waitAlert("Warning")).startsWith("Plesae enter valid password.It should"));
		type(change, R.id.et_newPass, "newpass9");
		type(change, R.id.et_reNewPass, "newpass");
		click(change, R.id.bn_changePass);
		assertEquals("Password and ReEnter Password should match.", message(waitAlert("Warning")));
		type(change, R.id.et_oldPass, "wrong99");
		type(change, R.id.et_reNewPass, "newpass9");
		click(change, R.id.bn_changePass);
		assertEquals("Your old password is not correct.", message(waitAlert("Warning")));
		// After the refused change, the old password still logs in, so nothing was changed on the
		// server.
		assertEquals("UL100", serverLogin(shelf, "reader@example.com", "reader123"));

		type(change, R.id.et_oldPass, "reader123");
		click(change, R.id.bn_changePass);
		AlertDialog done = waitAlert("Change Password");
		assertEquals("Your password has been changed.", message(done));
		ok(done);
		assertNull(shown(shelf, FragmentTags.changePasswordTag));
		assertEquals("UL100", serverLogin(shelf, "reader@example.com", "newpass9"));
		// After the change, the new password is accepted and the old one is refused.
		assertEquals("UL101", serverLogin(shelf, "reader@example.com", "reader123"));
	}

	// Logs in with Facebook from the login dialog, the stand-in signing in the given account.
	private void facebookLogIn(final WinkShelfActivity shelf, String email) throws Exception {
		// The account set on Session, with identifiers built from the e-mail, is what the app
		// receives when the Facebook button is clicked.
		Session.setAccount("fb-" + email, "Facebook Reader", email, "token-" + email);
		settingsRow(shelf, R.id.button_wink_shelf_settings, 0);
		click(waitShown(shelf, FragmentTags.loginTag), R.id.ll_login_fb_login);
		waitFor("Facebook login", 30000, new Callable<Boolean>() {
			public Boolean call() {
				return new PrefsManager(shelf).isLoggedIn() && !AppConstants.loginPending;
			}
		});
	}

	@Test
	public void facebookLogin() throws Exception {
		final WinkShelfActivity shelf = openShelf();
		settingsRow(shelf, R.id.button_wink_shelf_settings, 0);
		Fragment login = waitShown(shelf, FragmentTags.loginTag);
		// With no account set on Session, the click ends without a login and the login dialog
		// stays open.
		click(login, R.id.ll_login_fb_login);
		idleFor(1000);
		assertFalse(new PrefsManager(shelf).isLoggedIn());
		assertNotNull(shown(shelf, FragmentTags.loginTag));
		((DialogFragment) login).dismiss();
		idleFor(100);

		facebookLogIn(shelf, "fbreader@example.com");
		PrefsManager prefs = new PrefsManager(shelf);
		// A Facebook login is flagged as such, and its account dialog shows the restore button
		// while hiding change-password, the reverse of a password login.
		assertTrue(prefs.isFacebookLogin());
		assertEquals("fbreader@example.com", prefs.getUserName());
		assertNull(shown(shelf, FragmentTags.loginTag));
		settingsRow(shelf, R.id.button_wink_shelf_settings, 0);
		Fragment account = waitShown(shelf, FragmentTags.logoutTag);
		assertEquals("ID : fbreader@example.com", ((TextView) view(account, R.id.tv_logout_username)).getText().toString());
		assertEquals(View.VISIBLE, view(account, R.id.b_restorePurchase).getVisibility());
		assertEquals(View.GONE, view(account, R.id.b_change_password).getVisibility());
	}

	@Test
	public void restoreWinkPurchases() throws Exception {
		final WinkShelfActivity shelf = openShelf();
		facebookLogIn(shelf, "fbreader@example.com");
		// The new Facebook account starts with no purchased article.
		assertTrue(new MagazineStore(shelf).findArticlesWhere("1", MagazineTable.purchasedColumn).isEmpty());
		settingsRow(shelf, R.id.button_wink_shelf_settings, 0);
		click(waitShown(shelf, FragmentTags.logoutTag), R.id.b_restorePurchase);
		// The restore button first raises a warning; the restore form opens only after it is
		// confirmed.
		AlertDialog warning = waitAlert("Warning");
		assertEquals(shelf.getString(R.string.app_restore_warning), message(warning));
		ok(warning);
		Fragment restore = waitShown(shelf, FragmentTags.restorePurchaseTag);

		click(restore, R.id.bn_restorePurchase);
		assertEquals("Please enter valid Wink UserId.", message(waitAlert("Warning")));
		type(restore, R.id.et_winkuserID, "winkreader");
		type(restore, R.id.et_winkPass, "wink999");
		click(restore, R.id.bn_restorePurchase);
		assertEquals("Invalid Wink user id or password.", message(waitAlert("Warning")));

		type(restore, R.id.et_winkPass, "wink123");
		click(restore, R.id.bn_restorePurchase);
		// A successful restore closes both the restore form and the account dialog and sets
		// PURCHASE_RESTORED.
		AlertDialog done = waitAlert("Restore Lumen Purchase");
		ok(done);
		assertNull(shown(shelf, FragmentTags.restorePurchaseTag));
		assertNull(shown(shelf, FragmentTags.logoutTag));
		assertTrue(AppConstants.PURCHASE_RESTORED);

		// Row 2 is Refresh; its sync brings in the restored purchase, and the first purchased
		// article found must belong to magazine "103".
		settingsRow(shelf, R.id.button_wink_shelf_settings, 2);
		waitPurchased(shelf, true);
		assertEquals("103", new MagazineStore(shelf).findArticlesWhere("1", MagazineTable.purchasedColumn).get(0).getMagazineId());
	}

	@Test
	public void helpAndAbout() throws Exception {
		WinkShelfActivity shelf = openShelf();
		settingsRow(shelf, R.id.button_wink_shelf_settings, 1);
		WebView page = (WebView) view(waitShown(shelf, FragmentTags.helpTag), R.id.help_webview);
		// The help page is an asset URL; the second assertion checks that the file exists in the
		// sources, read relative to the working directory.
		assertEquals("file:///android_asset/files_help/help_design.html", Shadows.shadowOf(page).getLastLoadedUrl());
		assertTrue(new File("src/main/assets/files_help/help_design.html").isFile());
		((DialogFragment) shown(shelf, FragmentTags.helpTag)).dismiss();
		idleFor(100);

		settingsRow(shelf, R.id.button_wink_shelf_settings, 3);
		Fragment about = waitShown(shelf, FragmentTags.aboutTag);
		assertEquals("Version 1.0", ((TextView) view(about, R.id.tv_version)).getText().toString());
	}

	// The gallery: answers the picked image's file path, as MediaStore does.
	public static class Gallery extends ContentProvider {
		/**
		 * Static so the test can change the answer between two picks without touching the provider
		 * instance.
		 */
		static String path;
		public boolean onCreate() { return true; }
		/**
		 * Answers any query with one row holding path under MediaStore's DATA column, whatever the
		 * URI, so the app's lookup of a picked image finds this file; the write methods do
		 * nothing.
		 */
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}
		public String getType(Uri uri) { return "image/png"; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void feedback() throws Exception {
		// A 40 by 30 red PNG written to the app's files folder serves as the picked screenshot.
		Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.RED);
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Gallery.path = file.getPath();
		// Registers Gallery under the "media" authority, the one MediaStore's content URIs use, so
		// the picked image's URI reaches it.
		Robolectric.buildContentProvider(Gallery.class).create("media");

		WinkShelfActivity shelf = openShelf();
		settingsRow(shelf, R.id.button_wink_shelf_settings, 5);
		Fragment form = waitShown(shelf, FragmentTags.feedbackTag);
		click(form, R.id.btn_feedbackSend);
		// The form checks name, e-mail, contact number and feedback text in that order, one
		// warning per click.
		assertEquals("Please enter your name", message(waitAlert("Warning")));
		type(form, R.id.et_name_feedback, "John Smith");
		type(form, R.id.et_email_feedback, "john@example");
		click(form, R.id.btn_feedbackSend);
		assertEquals("Invalid email address", message(waitAlert("Warning")));
		type(form, R.id.et_email_feedback, "john@mail.example.com");
		click(form, R.id.btn_feedbackSend);
		assertEquals("Please enter your contact number", message(waitAlert("Warning")));
		type(form, R.id.et_contactno_feedback, "9876543210");
		click(form, R.id.btn_feedbackSend);
		assertEquals("Please enter your feedback & problems", message(waitAlert("Warning")));
		type(form, R.id.et_feedback, "Pages load slowly.");

		// a picked file that is no picture attaches nothing
		File notes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
		FileOutputStream text = new FileOutputStream(notes);
		text.write("not a picture".getBytes());
		text.close();
		// Gallery now answers with a text file; since decoding it gives no image, the ImageView
		// must stay empty.
		Gallery.path = notes.getPath();
		click(form, R.id.btn_screenShot);
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(shelf).getNextStartedActivityForResult();
		// The ids "6" and "7" only shape the URIs, because Gallery answers every query with the
		// current path.
		Shadows.shadowOf(shelf).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "6")));
		idleFor(100);
		assertNull(((ImageView) view(form, R.id.img_screenshot)).getDrawable());
		Gallery.path = file.getPath();

		click(form, R.id.btn_screenShot);
		pick = Shadows.shadowOf(shelf).getNextStartedActivityForResult();
		// The pick must use ACTION_PICK; its result is delivered back through the shadow as if the
		// user chose an image.
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Shadows.shadowOf(shelf).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		idleFor(100);
		assertNotNull(((ImageView) view(form, R.id.img_screenshot)).getDrawable());

		click(form, R.id.btn_feedbackSend);
		AlertDialog sent = waitAlert("Problems & Feedback");
		assertEquals("Thank you for your feedback. We will get back to you soon.", message(sent));
		ok(sent);
		assertNull(shown(shelf, FragmentTags.feedbackTag));
		// The first recorded feedback entry must carry every field the form took.
		JSONObject entry = server.getFeedback().getJSONObject(0);
		assertEquals("John Smith", entry.getString("name"));
		assertEquals("john@mail.example.com", entry.getString("email"));
		assertEquals("9876543210", entry.getString("contactNumber"));
		assertEquals("Pages load slowly.", entry.getString("userQuery"));
		// The screenshot arrives Base64-encoded; its first bytes, 0xFF then 0xD8, are the JPEG
		// start-of-image marker, so the PNG was sent as a JPEG.
		byte[] jpeg = Base64.decode(entry.getString("screenshot"), Base64.DEFAULT);
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
	}

	@Test
	public void loginFromMagazineShelf() throws Exception {
		final WinkShelfActivity wink = openShelf();
		int position = 0;
		// Scans the adapter for magazine "101" to get its position in the grid.
		while (!((MagazineInfo) wink.shelfAdapter.getItem(position)).getMagazineId().equals("101")) {
			position++;
		}
		View cover = wink.shelfAdapter.getView(position, null, (ViewGroup) wink.findViewById(R.id.gv_wink_shelf_grid));
		cover.findViewById(R.id.iv_wink_grid_cover_page).performClick();
		// Clicking the cover starts ShelfActivity; its intent is taken from the started activities
		// and built into a live activity.
		final ShelfActivity shelf = launch(ShelfActivity.class, waitForStarted(ShelfActivity.class, 5000));
		final MagazineStore store = new MagazineStore(shelf);
		waitFor("the issue sync", 30000, new Callable<Boolean>() {
			public Boolean call() {
				return store.findIssue("101024") != null && store.findIssue("101024").getIssueId() != null;
			}
		});
		// Before logging in, issue "101024" must not yet carry READ_STATUS, so the later change
		// can only come from the login.
		assertFalse(AppConstants.READ_STATUS.equals(store.findIssue("101024").getReadStatus()));

		// The login runs from this shelf's own settings button, not from the first shelf.
		settingsRow(shelf, R.id.button_settings, 0);
		Fragment login = waitShown(shelf, FragmentTags.loginTag);
		type(login, R.id.et_login_username, "reader@example.com");
		type(login, R.id.et_login_password, "reader123");
		click(login, R.id.b_login_login);
		waitFor("the purchase on the magazine's shelf", 30000, new Callable<Boolean>() {
			public Boolean call() {
				// The purchase shows on this shelf as the issue's read status becoming
				// READ_STATUS.
				return AppConstants.READ_STATUS.equals(store.findIssue("101024").getReadStatus());
			}
		});
		assertTrue(new PrefsManager(shelf).isLoggedIn());
		assertNull(shown(shelf, FragmentTags.loginTag));
	}
}
