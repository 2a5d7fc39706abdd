package com.eldarex.appmodel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.EasyTracker;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.appmodel.listeners.PdfReaderControls;
import com.eldarex.appmodel.store.StringLists;
import com.eldarex.net.IssueIndex;
import com.eldarex.screens.ReaderActivity;
import com.eldarex.screens.ShelfActivity;
import com.eldarex.screens.WinkShelfActivity;
import com.eldarex.uicomponents.fragments.CompleteIssueFragment;
import com.eldarex.utils.catalog.MagazineStore;
import com.wts.magsonwink.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Helper class for common tasks
 * 
 */
public final class MagazineHelper {

	/**
	 * shareImage sets these only when it gets a non-null bundle. Otherwise a later share reuses
	 * the values from the previous call.
	 */
	String message, playStoreUrl, magazineName, userName;

	PdfReaderControls readerCallback;
	AppListener shelfCallback;
	PrefsManager session;
	CompleteIssueFragment shelfFragment;
	List<String> pageNames;
	MagazineStore magazineDb;
	FragmentNavigator dialogs;
	IssueIndex issueIndex;

	/**
	 * @return the total memory in bytes, or -1 on a read error
	 */
	public static long getTotalMemory() {
		// Reads only the first line of /proc/meminfo and takes its second whitespace-separated
		// field as kilobytes. Only an IOException maps to -1.
		String load;
		long totalRam;

		try {
			FileReader fstream = new FileReader("/proc/meminfo");
			BufferedReader in = new BufferedReader(fstream, 8192);

			load = in.readLine();

			String value = "";

			String[] data = load.split("\\s+");
			for (String string : data) {
				value += string + "\t";
			}

			// Multiplying by 1024L widens to long before the product, so large values do not wrap.
			// Example: "MemTotal: 2048000 kB" gives 2048000 * 1024 = 2097152000 bytes.
			totalRam = Integer.valueOf(data[1]).intValue() * 1024L;
			in.close();
		} catch (IOException ex) {
			totalRam = -1;
		}

		return totalRam;
	}

	/**
	 * Gets the cover for a given name.
	 * 
	 * @param imageName
	 *            the image name
	 * @param context
	 *            the context
	 * @return the cover
	 */
	public static Drawable getCoverDrawable(String imageName, Context context) {
		// The path is covers/<current magazine id>/<imageName>.jpg. When that file is absent, the
		// bundled cover drawable replaces the decoded result.
		PrefsManager sharedPrefs = new PrefsManager(context);
		String path = getCoversPath(context) + sharedPrefs.getCurrentMagId()
				+ "/" + imageName + ".jpg";

		File pathName = new File(path);

		Drawable imageFile = Drawable.createFromPath(path);
		if (!pathName.exists())
			imageFile = context.getResources().getDrawable(R.drawable.cover);
		return imageFile;
	}

	/**
	 * Gets the cache of all magazines for a given name.
	 * 
	 * @param magazineId
	 *            the magazine id
	 * @param issueId
	 *            the issue id
	 * @param imageName
	 *            the image name
	 * @param context
	 *            the activity context
	 * @return the drawable object
	 */
	public static Drawable getBitmapDrawable(String magazineId, String issueId,
			String imageName, Context context) {
		// No slash goes between "bitmap" and the name. For example, imageName "3" gives
		// .../<magazineId>/<issueId>/bitmap3.jpg.
		String path = getIssuesPath(context) + magazineId + "/" + issueId
				+ "/bitmap" + imageName + ".jpg";

		File pathName = new File(path);

		Drawable imageFile = null;
		if (!pathName.exists())
			imageFile = context.getResources().getDrawable(R.drawable.cover);
		else
			imageFile = Drawable.createFromPath(path);

		return imageFile;
	}

	/**
	 * Formats issue date for display.
	 * 
	 * @param inputDate
	 *            the issue date
	 * @return the formatted date
	 */
	public static String formatIssueDate(String inputDate) {
		// Returned unchanged for any input whose length is not 10.
		String outputDate = "00 January 1900";

		// Fields are taken by position only, so "2014-03-07" becomes "07 March 2014". Non-digit
		// month characters throw NumberFormatException, and a null input throws.
		if (inputDate.length() == 10) {
			outputDate = inputDate.substring(8, 10) + " ";
			switch (Integer.valueOf(inputDate.substring(5, 7))) {
			case 1:
				outputDate += "January ";
				break;
			case 2:
				outputDate += "February ";
				break;
			case 3:
				outputDate += "March ";
				break;
			case 4:
				outputDate += "April ";
				break;
			case 5:
				outputDate += "May ";
				break;
			case 6:
				outputDate += "June ";
				break;
			case 7:
				outputDate += "July ";
				break;
			case 8:
				outputDate += "August ";
				break;
			case 9:
				outputDate += "September ";
				break;
			case 10:
				outputDate += "October ";
				break;
			case 11:
				outputDate += "November ";
				break;
			case 12:
				outputDate += "December ";
				break;
			// A numeric month outside 1 to 12 still yields a date, with the word "Month" in place
			// of the name.
			default:
				outputDate += "Month ";
			}
			outputDate += inputDate.substring(0, 4);
		}

		return outputDate;
	}

	/**
	 * Builds an encoded token from a path and a secret.
	 * 
	 * @param message
	 *            the path
	 * @param secret
	 *            the secret
	 * @return the encoded token
	 */
	public static String encodeToken(String message, String secret) {
		// Worked example for message "ab/cd": the segments are reversed and joined with % to give
		// "ba%dc". Then "+10+" is added, because 10 is twice the full length of 5, followed by the
		// Base64 of the reversed secret. That whole string is Base64-encoded again and the encoded
		// text is reversed.
		String[] items = message.split("/");
		String code = "";

		int signatureLength = message.length() * 2;

		for (String s : items) {
			if (code != "")
				code = code + "%" + reverseString(s);
			else
				code = reverseString(s);
		}

		code += "+";
		code += (String.valueOf(signatureLength) + "+");
		code += base64Encode(reverseString(secret));

		String lastCode = "";

		lastCode = base64Encode(code);

		lastCode = reverseString(lastCode);

		return lastCode;
	}

	/**
	 * Stores the screen size in global variables.
	 * 
	 * @param activity
	 *            the activity
	 * @return nothing
	 */
	public static void storeScreenSize(Activity activity) {
		// Stores a pixel snapshot of the default display at call time. The shared values change
		// only when this runs again.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;
		int screenWidth = metrics.widthPixels;
		AppConstants.SCREEN_WIDTH = screenWidth;
		AppConstants.SCREEN_HEIGHT = screenHeight;
	}

	/**
	 * Opens the pdf reader to view a specific page of the issue.
	 * 
	 * @param context
	 *            the context
	 * @param page
	 *            the page to open
	 */
	private static void openReader(Context context, String page) {
		// The page is passed as a String extra under "PageNo".
		Intent readerIntent = new Intent(context, ReaderActivity.class);
		readerIntent.putExtra("ReaderType", "PDF");
		readerIntent.putExtra("DownloadType", true);
		readerIntent.putExtra("PageNo", page);
		context.startActivity(readerIntent);
	}

	/**
	 * Checks if the network is connected.
	 * 
	 * @param context
	 *            the context
	 * @return true/false
	 */
	public static boolean isNetworkConnected(Context context) {
		// Returns true if any reported network is CONNECTED, whatever its type.
		boolean networkStatus = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo networkInfo[] = cm.getAllNetworkInfo();
			if (networkInfo != null) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						networkStatus = true;
						break;
					}
				}
			}
		}

		return networkStatus;
	}

	/**
	 * Reads the text from a file.
	 * 
	 * @param filePath
	 *            the file path
	 * @return the String
	 */
	public static String readFileText(String filePath) {
		// On a missing file or read error, the stack trace is printed and the text read so far is
		// returned; for a missing file that is empty.
		FileInputStream fin = null;
		StringBuffer sb = new StringBuffer("");
		try {
			fin = new FileInputStream(filePath);
			byte[] b = new byte[1024];
			int read;
			while ((read = fin.read(b)) != -1) {
				sb.append(new String(b, 0, read));
			}
			fin.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Memory allocation information for the app (debugging).
	 * 
	 * @return nothing
	 */
	public static void logMemoryUsage() {
		// Dividing by 1048576.0 turns bytes into MB with a fraction, so 3145728 bytes is 3.00.
		Double allocated = Double.valueOf(android.os.Debug
				.getNativeHeapAllocatedSize() / 1048576.0);
		Double available = Double.valueOf(android.os.Debug.getNativeHeapSize() / 1048576.0);
		Double free = Double.valueOf(android.os.Debug.getNativeHeapFreeSize() / 1048576.0);

		// Always prints exactly two decimals, so 3 prints as 3.00.
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		new StringBuilder("debug.heap native: allocated ")
				.append(df.format(allocated)).append("MB of ")
				.append(df.format(available)).append("MB (").append(df.format(free)).append("MB free)");
		new StringBuilder("debug.memory: allocated: ")
				.append(df.format(Double.valueOf(Runtime.getRuntime()
						.totalMemory() / 1048576)))
				.append("MB of ")
				.append(df.format(Double.valueOf(Runtime.getRuntime().maxMemory() / 1048576)))
				.append("MB (")
				.append(df.format(Double.valueOf(Runtime.getRuntime().freeMemory() / 1048576)))
				.append("MB free)");
	}

	/**
	 * Get the remaining free space in MB.
	 * 
	 * @return free space
	 */
	public static long getFreeSpaceMb(Context context) {
		// Converts bytes to whole MB by integer division, so 5368709120 bytes gives 5120. Zero
		// free bytes returns 0 without dividing.
		long freeSpace = 0;
		if (context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
				.getFreeSpace() != 0)
			freeSpace = context
					.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
					.getFreeSpace() / (1024 * 1024);

		return freeSpace;
	}

	/**
	 * Removes the characters p, = and &lt; from the stored text and returns it.
	 * 
	 * @return the cleaned text
	 */
	public static String getSanitizedQ() {
		// Strips every p, = and < from the shared field itself, so the stored text stays stripped
		// for later readers. Matching is case-sensitive, so P stays.
		for (char c : "p=<".toCharArray()) {
			AppConstants.NATIVE_PDF_MESSAGE = AppConstants.NATIVE_PDF_MESSAGE.replace(
					String.valueOf(c), "");
		}

		return AppConstants.NATIVE_PDF_MESSAGE;
	}

	/**
	 * Checks whether a path exists. A path with a dot must exist as such,
	 * any other path must be a directory or a file.
	 * 
	 * @param path
	 *            the path
	 * @return true if it exists
	 */
	public static boolean pathExists(String path) {
		// A dot anywhere in the path, including in a directory name, switches to the plain exists
		// check. For example, "Issues/12/12.txt" takes that branch.
		File checkDir = new File(path);
		boolean exists = true;
		if (path.indexOf(".") != -1) {
			if (!checkDir.exists())
				exists = false;
		} else if (!checkDir.isDirectory() && !checkDir.isFile())
			exists = false;

		return exists;
	}

	/**
	 * Removes the characters p, =, &lt; and u from the stored text and returns
	 * it.
	 * 
	 * @return the cleaned text
	 */
	public static String getSanitizedR() {
		// Works like getSanitizedQ, but also drops u, and changes NATIVE_MESSAGE in place.
		for (char x : "p=<u".toCharArray())
			AppConstants.NATIVE_MESSAGE = AppConstants.NATIVE_MESSAGE.replace(
					String.valueOf(x), "");

		return AppConstants.NATIVE_MESSAGE;
	}

	/**
	 * Gets the file name from path.
	 * 
	 * @param filePath
	 *            the file path
	 * @return the file name
	 */
	private static String getFileName(String filePath) {
		// Returns the text after the last slash. With no slash, lastIndexOf gives -1 and the whole
		// string is returned. A trailing slash returns an empty string.
		return filePath.substring(filePath.lastIndexOf("/") + 1,
				filePath.length());
	}

	/**
	 * Gets the screen height.
	 * 
	 * @param context
	 *            the context
	 * @return the screen height
	 */
	public static int getScreenHeight(Context context) {
		// The context must be an Activity, or the cast throws ClassCastException.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		return metrics.heightPixels;
	}

	/**
	 * Reverses a string.
	 * 
	 * @param str
	 *            the input
	 * @return the reversed string
	 */
	private static String reverseString(String str) {
		return new StringBuilder(str).reverse().toString();
	}

	/**
	 * Gets the screen width.
	 * 
	 * @param context
	 *            the context
	 * @return the screen width
	 */
	public static int getScreenWidth(Context context) {
		// Has the same Activity requirement as getScreenHeight.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		return metrics.widthPixels;
	}

	/**
	 * Base64 encodes the provided string.
	 * 
	 * @param message
	 *            the message
	 * @return the encoded string
	 */
	private static String base64Encode(String message) {
		// NO_WRAP keeps the output on one line. The bytes come from the platform default charset.
		return Base64.encodeToString(message.getBytes(), Base64.NO_WRAP);
	}

	/**
	 * Gets the downloads directory.
	 * 
	 * @param context
	 *            the context
	 * @return the downloads path
	 */
	public static String getDownloadsPath(Context context) {
		// Every path helper ends in a slash, so callers append a name directly, as in .../Issues/
		// plus "12/".
		return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
				.getPath() + "/";
	}

	/**
	 * Gets the issues directory.
	 * 
	 * @param context
	 *            the context
	 * @return the issues path
	 */
	public static String getIssuesPath(Context context) {
		return getDownloadsPath(context) + "Issues" + "/";
	}

	/**
	 * Gets the covers directory.
	 * 
	 * @param context
	 *            the context
	 * @return the covers path
	 */
	public static String getCoversPath(Context context) {
		return getDownloadsPath(context) + "Covers" + "/";
	}

	/**
	 * Gets the magazine covers directory.
	 * 
	 * @param context
	 *            the context
	 * @return the magazine covers path
	 */
	public static String getMagazineCoversPath(Context context) {
		return getDownloadsPath(context) + "MagazineCovers" + "/";
	}

	/**
	 * Gets the previews directory.
	 * 
	 * @param context
	 *            the context
	 * @return the previews path
	 */
	public static String getPreviewsPath(Context context) {
		return getDownloadsPath(context) + "Previews" + "/";
	}

	/**
	 * Shows the trash content screen with the downloaded issues.
	 * 
	 * @param ctx
	 *            the context
	 * @param tracker
	 *            Google Analytics tracker
	 */
	public final void showTrashContent(Context ctx, EasyTracker tracker) {
		// The context must implement AppListener, or the cast throws. An empty result does
		// nothing: no reload flag and no analytics hit.
		shelfCallback = (AppListener) ctx;

		// Initializations
		List<IssueInfo2> shelfIssues = new ArrayList<IssueInfo2>();
		shelfIssues = getDownloadedIssues(ctx);

		if (shelfIssues.size() != 0) {
			// Set content state
			AppConstants.PENDING_RELOAD = true;
			AppConstants.PENDING_RELOAD = true;

			// Send to analytics server
			tracker.set("&cd", "TRASH CONTENT SCREEN");
			tracker.send(MapBuilder.createAppView().build());

			// Populate content
			populateShelf(shelfIssues, ctx);
		}
	}

	/**
	 * Shares an image only to apps whose package or activity name contains provider. Both names
	 * are lowercased before matching, so provider must be given in lowercase.
	 */
	public final void shareImage(Context con, String provider,
			String filePathAndName, Bundle shareData) {
		try {
			List<Intent> sharedIntents = new ArrayList<Intent>();
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			List<ResolveInfo> resInfo = con.getPackageManager()
					.queryIntentActivities(shareIntent, 0);

			// Without a bundle, magazineName and playStoreUrl keep their earlier values. If they
			// were never set they are null, which is concatenated into the text as "null".
			if (shareData != null) {
				magazineName = shareData.getString("MagazineName");
				message = shareData.getString("MSG");
				userName = shareData.getString("UserName");
				playStoreUrl = "https://play.google.com/store/apps/details?id=com.example.reader&hl=en";
			}

			if (!resInfo.isEmpty()) {
				for (ResolveInfo resolveInfo : resInfo) {
					Intent intent = new Intent(
							android.content.Intent.ACTION_SEND);
					intent.setType("image/*");

					// Only apps matching the requested provider
					if (!(resolveInfo.activityInfo.packageName.toLowerCase()
							.contains(provider) || resolveInfo.activityInfo.name
							.toLowerCase().contains(provider)))
						continue;

					// Add a comment
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							con.getResources().getString(R.string.app_name));
					intent.putExtra(android.content.Intent.EXTRA_TEXT,
							magazineName
									+ "\n"
									+ "Download now from play store"
									+ "\n"
									+ playStoreUrl + "\n" + " ");

					intent.putExtra(android.content.Intent.EXTRA_STREAM,
							Uri.fromFile(new File(filePathAndName)));

					intent.setPackage(resolveInfo.activityInfo.packageName);

					sharedIntents.add(intent);
				}

				// The first match becomes the chooser's main intent, and the rest are offered as
				// extra choices. With no match, remove(0) throws IndexOutOfBoundsException; the
				// catch below swallows it, so nothing is shown.
				Intent share = Intent.createChooser(sharedIntents.remove(0),
						"Select app to share");

				share.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						sharedIntents.toArray(new Parcelable[] {}));

				con.startActivity(share);
			}
		} catch (Exception e) {
			new StringBuilder("Exception while sending image on").append(
					provider).append(" ").append("" + e.getMessage());
		}
	}

	/**
	 * Opens the issue.
	 * 
	 * @param magazineId
	 *            the magazine id
	 * @param issueId
	 *            the issue id
	 * @param currentPage
	 *            the page to open
	 * @param ctx
	 *            the context
	 * @param basics
	 *            basic issue data
	 */
	public final void openIssue(String magazineId, String issueId,
			String currentPage, Context ctx, Bundle basics) {

		// Initializations
		session = new PrefsManager(ctx);
		dialogs = new FragmentNavigator(ctx);
		pageNames = new ArrayList<String>();
		issueIndex = new IssueIndex(ctx);

		// Returns silently unless <issues>/<magazineId>/<issueId>/<issueId>.txt exists. The
		// current magazine id is saved only after this check.
		if (!pathExists(getIssuesPath(ctx) + magazineId + "/" + issueId + "/"
				+ issueId + ".txt"))
			return;

		AppConstants.currentMagazineId = magazineId;
		session.setCurrentMagId(magazineId);

		// Get the pages
		pageNames = issueIndex.loadPages(issueId);

		// Null or empty pages stop here with a warning, even though the magazine id has already
		// been saved.
		if (pageNames == null || pageNames.size() == 0) {
			dialogs.showAlertDialog(
					"Warning",
					"No Supported file content. Please contact customer service for more details.");
			return;
		}

		// A null bundle opens nothing. A null ActivityFrom throws, and an unmatched value opens
		// nothing. Each branch casts ctx to its own activity type and stores the bookmark before
		// opening.
		if (basics != null) {
			// Fetch data
			String from = basics.getString("ActivityFrom");
			if (from.equals("ReaderActivity")) {
				// Set issue opening
				readerCallback = (PdfReaderControls) ctx;
				AppConstants.issueOpening = true;
				AppConstants.returnFromSubscription = true;

				// Save current issue page
				session.setBookmarkPage(currentPage);

				// Open
				readerCallback.showError(currentPage);
			} else if (from.equals("ShelfActivity")) {
				// Set issue opening
				AppConstants.issueOpening = true;
				AppConstants.returnFromLogin = true;

				// Save current issue page
				session.setBookmarkPage(currentPage);

				// Open
				openReader(ctx, currentPage);
				((ShelfActivity) ctx).finish();
			} else if (from.equals("WinkShelfActivity")) {
				// Set issue opening
				AppConstants.issueOpening = true;
				AppConstants.returnFromRegistration = true;

				// Save current issue page
				session.setBookmarkPage(currentPage);

				// Open
				openReader(ctx, currentPage);
				((WinkShelfActivity) ctx).finish();
			}
		}
	}

	/**
	 * Fills shelf with issues data.
	 * 
	 * @param shelfIssues
	 *            issues linked to this user
	 * @param ctx
	 *            the context
	 * 
	 */
	public final void populateShelf(List<IssueInfo2> shelfIssues, Context ctx) {
		// Initializations
		ArrayList<String> issueNames = new ArrayList<String>();
		ArrayList<String> issueDates = new ArrayList<String>();
		ArrayList<String> readStatuses = new ArrayList<String>();
		ArrayList<String> issueIds = new ArrayList<String>();
		// Both shared lists are cleared before the null check, so a null list leaves them empty.
		dialogs = new FragmentNavigator();
		StringLists.names.clear();
		StringLists.paths.clear();

		if (shelfIssues != null) {

			// All six lists are filled in the same order, one entry per issue, so index i refers
			// to the same issue in each.
			for (int i = 0; i < shelfIssues.size(); i++) {
				// Get values
				issueDates.add(formatIssueDate(shelfIssues.get(i).issueDate));

				StringLists.names.add(shelfIssues.get(i).issueId);

				issueNames.add(shelfIssues.get(i).issueId);

				StringLists.paths.add(shelfIssues.get(i).issueId);

				issueIds.add(shelfIssues.get(i).issueId);

				// "READ" is shown as it is; any other status gets progress appended, so "UNREAD"
				// and "40" give "UNREAD40".
				if (shelfIssues.get(i).readStatus.equals("READ"))
					readStatuses.add(shelfIssues.get(i).readStatus);
				else
					readStatuses.add(shelfIssues.get(i).readStatus
							+ shelfIssues.get(i).progress);
			}

			shelfFragment = (CompleteIssueFragment) dialogs.findFragment(
					(FragmentActivity) ctx, FragmentTags.gridTag);

			// Without the grid fragment, the lists are built but nothing is displayed.
			if (shelfFragment != null) {
				// Set values
				shelfFragment.issueAdapter.setData(issueNames, issueDates, readStatuses, issueIds);

				shelfFragment.issueAdapter.notifyDataSetChanged();
			}
		} else
			return;
	}

	/**
	 * Delete all files and folders on filepath.
	 * 
	 * @param fileOrDirectory
	 *            the file or directory
	 * @return true, if delete recursively
	 */
	public final boolean deleteRecursively(File fileOrDirectory) {
		// Children are deleted first because a directory must be empty before delete succeeds.
		// Only the top-level result is returned, and a missing path returns false.
		if (fileOrDirectory.exists()) {
			File files[] = fileOrDirectory.listFiles();

			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						deleteRecursively(files[i]);
					} else {
						files[i].delete();
					}
				}
			} else
				return fileOrDirectory.delete();
		}

		return (fileOrDirectory.delete());
	}

	/**
	 * Show alert box of no internet connection.
	 * 
	 * @param activity
	 *            the activity
	 */
	public final void showNoInternetDialog(Context activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The dialog is not cancelable, so back does not close it; only OK does.
		builder.setMessage(
				activity.getResources().getString(R.string.alert_no_internet))
				.setCancelable(false)
				.setPositiveButton("OK", new DismissClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Retrieves downloaded Issues.
	 * 
	 * @param ctx
	 *            the context
	 * @return the downloaded issues
	 */
	public final List<IssueInfo2> getDownloadedIssues(Context ctx) {
		// Initializations
		magazineDb = new MagazineStore(ctx);
		PrefsManager sp = new PrefsManager(ctx);

		List<IssueInfo2> magList = magazineDb.getVisibleIssues();
		List<IssueInfo2> downloadedMagazines;
		// Looks only under the current magazine's folder. A missing folder yields an empty list.
		File aPath = new File(getIssuesPath(ctx) + sp.getCurrentMagId() + "/");
		downloadedMagazines = new ArrayList<IssueInfo2>();

		File[] aFileList = aPath.listFiles();
		if (aFileList == null)
			return downloadedMagazines;
		// Reverse path order is by text, not by number, so "9" comes before "10".
		Arrays.sort(aFileList, Collections.reverseOrder());
		for (File file : aFileList) {
			if (file.isDirectory()) {
				String folderName = getFileName(file.toString());

				for (int index = 0; index < magList.size(); index++) {
					if (magList.get(index).issueId.equals(folderName)) {
						downloadedMagazines.add(magazineDb
								.findIssue(folderName));
						break;
					}
				}
			} else if (file.isFile()) {
				// A file counts only when its whole name, extension included, equals an issue id.
				// So "12.txt" does not match "12".
				String folderName = getFileName(file.toString());
				for (int index = 0; index < magList.size(); index++) {
					if (magList.get(index).issueId.equals(folderName)) {
						downloadedMagazines.add(magazineDb
								.findIssue(folderName));
						break;
					}
				}
			}
		}

		return downloadedMagazines;
	}

	/**
	 * Get details of downloaded Magazines.
	 * 
	 * @param ctx
	 *            the context
	 * @return the downloaded magazines
	 */
	public final List<MagazineInfo> getDownloadedMagazines(Context ctx) {
		// Initializations
		AppConstants.filterActive = true;
		// The filter flag is set first and cleared only when no magazine folder matches.
		magazineDb = new MagazineStore(ctx);
		List<MagazineInfo> downloadedMagazines = new ArrayList<MagazineInfo>();
		File[] fileList;
		String path = getIssuesPath(ctx);
		File issuePath = new File(path);
		fileList = issuePath.listFiles();

		if (fileList != null) {
			for (File file : fileList) {
				if (file.isDirectory()) {
					// Only non-empty folders count, and each folder re-reads the full list from
					// the store.
					if (file.listFiles().length > 0) {
						String currentMagazine = getFileName(file.toString());
						List<MagazineInfo> magazines = new ArrayList<MagazineInfo>();
						magazines = magazineDb.getAllArticles();
						for (int index = 0; index < magazines.size(); index++) {
							if (magazines.get(index).magazineId
									.equals(currentMagazine)) {
								downloadedMagazines.add(magazines.get(index));

								break;
							}
						}
					}
				}
			}
			if (downloadedMagazines.size() == 0)
				AppConstants.filterActive = false;
		} else
			// no downloaded magazines
			if (downloadedMagazines.size() == 0)
				AppConstants.filterActive = false;

		return downloadedMagazines;
	}

	/**
	 * Notify user about ongoing download
	 * 
	 * @param ctx
	 *            the context
	 * @return nothing
	 */
	public final void showDownloadInProgress(Context ctx) {
		// Initializations
		dialogs = new FragmentNavigator(ctx);

		dialogs.showAlertDialog("Warning" , "Downloading in progress");
	}
}
