/*
 * Holds the process-wide values the app reads and writes by name: server endpoint URLs, request
 * method names and labels, font asset paths, and mutable screen, shelf, issue and reader state.
 * Every field is public static and none is final, so any class can reassign a field and the change
 * is seen everywhere in the process. The state fields live only in memory and are not saved, so
 * they go back to their initial values when the process starts again.
 */
package com.eldarex.appmodel;

import java.util.ArrayList;
import java.util.List;

public class AppConstants {

	// endpoint URLs: the server on this machine (system property "magsonwink.server" overrides)
	public static String SERVER_HOST = System.getProperty("magsonwink.server", "http://127.0.0.1:8642");
	/**
	 * Each endpoint is built from SERVER_HOST once, when the class is first loaded. Reassigning
	 * SERVER_HOST later therefore leaves these URLs unchanged. With no system property set, each
	 * URL is the default host followed by its own path, such as /api/magazines.
	 */
	public static String CATALOG_URL = SERVER_HOST + "/api/magazines";
	public static String BASE_PATH = SERVER_HOST + "/api/page";
	public static String CHANGE_PASSWORD_METHOD = SERVER_HOST + "/api/changepassword";
	public static String CONTACT_US_METHOD = SERVER_HOST + "/api/feedback";
	public static String FORGOT_PASSWORD_METHOD = SERVER_HOST + "/api/forgotpassword";
	public static String ISSUE_ACCESS_URL = SERVER_HOST + "/api/issueaccess";
	public static String LOGIN_METHOD = SERVER_HOST + "/api/login";
	public static String purchaseUrl = SERVER_HOST + "/checkout";
	public static String PUSH_REGISTRATION_METHOD = SERVER_HOST + "/api/push";
	public static String REGISTRATION_METHOD = SERVER_HOST + "/api/register";
	public static String RESTORE_PURCHASE_URL = SERVER_HOST + "/api/restore";
	public static String SIGN_UP_METHOD = SERVER_HOST + "/api/facebook";
	public static String SYNC_URL = SERVER_HOST + "/api/issues";

	// protocol values
	public static String API_VERSION = "android";
	public static String APP_NAME = "app";
	public static String ENDPOINT = "issueaccess";
	public static String EXCEPTION_TAG = "EXCEPTION";
	public static String FACEBOOK_LOGIN_RESTORE_METHOD = "restore";
	public static String fallbackSortParam = "0";
	public static String GET_FILE_DATA_METHOD = "getfiledata";
	public static String GET_ISSUES_METHOD = "getissues";
	public static String GET_JSON_DATA_METHOD = "getjsondata";
	public static String GET_MAGAZINES_METHOD = "getmagazines";
	public static String INIT_REQ_TYPE = "init";
	public static String PLATFORM_NAME = "android";
	public static String PUSH_NOTIFICATION_METHOD = "push";
	public static String SERVER_URL = "file";
	public static String sortParam = "";
	public static String USER_FEEDBACK_METHOD = "feedback";

	// secrets
	public static String NATIVE_MESSAGE = "";
	public static String NATIVE_PDF_MESSAGE = "";

	// texts and status labels
	public static String BUY_INR_PREFIX = "BUY INR ";
	public static String BUY_USD_PREFIX = "BUY $ ";
	public static String FILE_TYPE_PDF = "PDF";
	public static String localTitle = "My Downloads";
	public static String NONE_TEXT = "NONE";
	public static String NOT_AVAILABLE_TEXT = "NA";
	public static String PREVIEW_TYPE = "PREVIEW";
	public static String PURCHASE_TYPE = "PURCHASE";
	public static String READ_STATUS = "READ";
	public static String SERVER_ERROR_MESSAGE = "Unable to connect to the server. Please check your internet connection and try again.";

	// font asset paths
	public static String bodyFont = "fonts/DejaVuSans.ttf";
	/**
	 * The font fields hold only two distinct paths under many names. Pointing one name at a new
	 * font leaves every other name on its old path.
	 */
	public static String BUTTON_FONT = "fonts/DejaVuSans-Bold.ttf";
	public static String buttonFont = "fonts/DejaVuSans-Bold.ttf";
	public static String FONT_BOLD = "fonts/DejaVuSans-Bold.ttf";
	public static String FONT_BUTTON = "fonts/DejaVuSans-Bold.ttf";
	public static String FONT_LINK = "fonts/DejaVuSans.ttf";
	public static String FONT_NAME = "fonts/DejaVuSans-Bold.ttf";
	public static String FONT_PATH = "fonts/DejaVuSans.ttf";
	public static String FONT_REGULAR = "fonts/DejaVuSans.ttf";
	public static String FONT_TEXT = "fonts/DejaVuSans.ttf";
	public static String FOOTER_FONT = "fonts/DejaVuSans.ttf";
	public static String HEADER_FONT = "fonts/DejaVuSans-Bold.ttf";
	public static String headerFont = "fonts/DejaVuSans-Bold.ttf";
	public static String headingFont = "fonts/DejaVuSans-Bold.ttf";
	public static String TEXT_FONT = "fonts/DejaVuSans.ttf";
	public static String titleFont = "fonts/DejaVuSans-Bold.ttf";
	public static String typefaceName = "fonts/DejaVuSans.ttf";

	// screen, memory, cache
	public static int cachePages;
	/**
	 * In this group, cachePages, SCREEN_HEIGHT, SCREEN_WIDTH and LAST_OPENED_PAGE have no
	 * initialiser, so they read 0 until some code assigns them. MIN_FREE_SPACE_MB is counted in
	 * megabytes.
	 */
	public static int MIN_FREE_SPACE_MB = 50;
	public static int SCREEN_HEIGHT;
	public static String SCREEN_SIZE = "";
	public static int SCREEN_WIDTH;
	public static int LAST_OPENED_PAGE;

	// wink shelf state
	public static List<MagazineInfo> cachedMagazines;
	public static String currentCategory = "Top Selling";
	/**
	 * currentList starts as an empty list, while cachedMagazines above starts null. There is one
	 * shared currentList instance, so adding to it changes what every reader of the field sees.
	 */
	public static List<MagazineInfo> currentList = new ArrayList<MagazineInfo>();
	public static boolean filterActive;
	public static String lastMenuTitle = "Top Selling";
	public static boolean loginPending;
	public static boolean purchasedOnly;
	public static boolean refreshPending;
	public static boolean resultsPending;
	public static String savedSearch = "";
	public static int selectedMenuPosition;
	public static boolean syncRequested;

	// issue shelf / issue state
	public static boolean CLICK_IN_PROGRESS;
	public static boolean completeIssuesPending;
	/**
	 * Starts as the text NO rather than null.
	 */
	public static String currentDownloadId = "NO";
	/**
	 * These ids and the current-issue and magazine values that PrefsManager stores under its own
	 * keys are kept apart. Setting one does not update the other.
	 */
	public static String currentIssueId;
	public static String currentMagazineId;
	public static String latestIssueId;
	public static boolean loginFromSettings;
	public static boolean PENDING_RELOAD;
	public static boolean PURCHASE_REQUESTED;
	public static boolean PURCHASE_RESTORED;
	public static boolean restorePending;
	public static boolean SETTINGS_LOCKED;
	public static boolean SYNC_IN_PROGRESS;
	public static boolean SYNC_ON_START;
	public static boolean SYNC_PENDING;
	public static boolean useSavedIssueId;

	// reader state
	public static boolean CLOSE_REQUESTED;
	public static String CURRENT_TYPE = "";
	/**
	 * The only boolean in the class that starts true; every other flag starts false.
	 */
	public static boolean FIRST_OPEN = true;
	public static boolean issueOpening;
	public static boolean pdfLoaded;
	public static boolean purchaseShown;
	public static boolean readerRestored;
	public static boolean restoreFromReader;
	public static boolean returnFromLogin;
	public static boolean returnFromRegistration;
	public static boolean returnFromSubscription;
	public static boolean STATE_SAVED;
	/**
	 * Null until some code assigns a list.
	 */
	public static List<String> thumbFileNames;
}
