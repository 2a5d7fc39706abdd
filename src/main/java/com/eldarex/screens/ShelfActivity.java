/*
 * Displays the issue shelf for one magazine. onCreate either sets up a magazine passed in through
 * the intent (preferences, storage directories, an optional network sync) or restores the
 * previously chosen year. Shelf contents are the store's issues for the selected year, drawn by
 * MagazineHelper.populateShelf from loadShelf and refreshShelf. Static AppConstants flags such as
 * PENDING_RELOAD, SYNC_PENDING, SYNC_ON_START and PURCHASE_REQUESTED are shared with the listener
 * classes and other screens. Facebook login runs from login through ShelfSessionCallback and
 * fetchFacebookUser to FacebookUserCallback, which starts LoginTask.
 */
package com.eldarex.screens;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.google.analytics.tracking.android.MapBuilder;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.AppUtils;
import com.eldarex.appmodel.CategoryTable;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.IssueInfo2;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.MagazineInfo;
import com.eldarex.appmodel.MagazineTable;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.StringPairHolder;
import com.eldarex.appmodel.TypefaceCache;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.appmodel.listeners.ReaderListener;
import com.eldarex.uicomponents.fragments.LatestIssueFragment;
import com.eldarex.utils.catalog.MagazineStore;
import com.eldarex.utils.misc.NativeClass;
import com.eldarex.utils.download.PageImageDownloadTask;
import com.eldarex.utils.sync.IssueSyncTask;
import com.wts.magsonwink.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShelfActivity extends FragmentActivity implements ReaderListener, AppListener {
	public Button yearSelectorButton;
	/**
	 * Replaced in onCreate by the installed version name, and sent with every IssueSyncTask
	 * request.
	 */
	String appVersion = "0.0.0";
	ProgressDialogHelper progressHelper;
	PrefsManager appSettings;
	/**
	 * Always holds an instance after onCreate, so refreshShelf and onDestroy can query or cancel
	 * it. An AsyncTask runs only once, so a fresh instance replaces it before each new run.
	 */
	PageImageDownloadTask magazineLoadTask;
	private MagazineStore magazineStore;
	private MagazineHelper magazineHelper;
	/**
	 * Package-visible so the listener classes can show and hide fragments through it.
	 */
	FragmentNavigator shelfManager;
	public ImageView closeImage;
	private Button settingsButton;
	public ImageView bookmarkImage;
	private TextView logoView;
	
	/**
	 * Assigned only in onCreate's intent branch when the magazine's getPrice() value is non-empty.
	 */
	public NativeClass nativeLib;
	
	public com.google.analytics.tracking.android.EasyTracker analyticsTracker;
	LatestIssueFragment latestIssueFragment;
	
	/**
	 * The first stored row matching the current magazine id, or an empty MagazineInfo when none
	 * matches.
	 */
	MagazineInfo currentMagazine;

	private  UiLifecycleHelper fbLifecycleHelper;
	private LoginButton loginButton;
	
	/**
	 * Built at field initialisation so it exists when onCreate hands it to UiLifecycleHelper.
	 */
	private Session.StatusCallback sessionCallback = new ShelfSessionCallback(this);
	
	@SuppressWarnings("unchecked")
	final void loadShelf(){
		List<IssueInfo2> issueInfo2Articles = null;
		
		if(!appSettings.getSelectedYear().equals("")){
			issueInfo2Articles = magazineStore.getIssuesByYear(appSettings.getSelectedYear());
		}
		else if(!magazineStore.getLatestYear().equals("")){
			issueInfo2Articles = magazineStore.getIssuesByYear(magazineStore.getLatestYear());
		}
		
		AppConstants.PENDING_RELOAD = false;
		magazineHelper.populateShelf(issueInfo2Articles, this);
	}
	/**
	 * Acts only when the active session is open. It shows the static progress dialog, which
	 * FacebookUserCallback dismisses, and sends an asynchronous Graph GET to "/me".
	 */
	final void fetchFacebookUser(){
		Session session = Session.getActiveSession();
		
		if(session.isOpened()){
			ProgressDialogHelper dialog = new ProgressDialogHelper();
			ProgressDialogHelper.showProgress(this);
			
			final String accessToken = session.getAccessToken();
			
			Bundle params = new Bundle(1);
			// Asks only for the three fields that FacebookUserCallback reads.
			params.putString("fields", "id,name,email");
			
			new Request(session, "/me", params, HttpMethod.GET, new FacebookUserCallback(this, dialog, accessToken)).executeAsync();
		}
	}
	@Override
	public final void onReady() {
		loadShelf();
	}
	@Override
	public final void onPageChanged(String currentPage) {
		yearSelectorButton.setText(currentPage);
	}
	
	@Override
	public final void setProgressVisible(boolean visible) {
	}
	/**
	 * The message is forwarded as the "SubscriptionID" extra to PurchaseActivity. The shelf then
	 * finishes, which removes it from the back stack.
	 */
	@Override
	public final void onError(String message) {
		Intent intent = new Intent(this, PurchaseActivity.class);
		intent.putExtra("SubscriptionID", message);
		AppConstants.PURCHASE_REQUESTED = false;
		startActivity(intent);
		finish();

	}
	@Override
	public final void onLoadingChanged(boolean setState) {
	}
	
	@Override
	public final void openSettingsDialog() {
		// Hides, rather than shows, the fragment registered under settingsTag.
		shelfManager.hideFragment(this, FragmentTags.settingsTag);
	}
	
	@Override
	public final void setTitle2(String text){
		
	}
		
	@Override
	public final void refreshShelf() {
		// Steps run in this order: toggle the subscribe button, default the year, redraw the
		// shelf, start pending image downloads, then dismiss any progress dialog.
		latestIssueFragment = (LatestIssueFragment) shelfManager.findFragment(this, FragmentTags.currentTag);
		
		// Toggle the subscribe button depending on the stored value for the current magazine
		if(!appSettings.getCurrentMagId().equals(AppConstants.NONE_TEXT)){
			// The stored value for the magazine id is parsed as an integer. Above 0 hides a
			// visible subscribe button, and 0 or less shows a hidden one. For example, "2" hides
			// it and "0" shows it.
			if (magazineStore.findKeyValue(appSettings.getCurrentMagId()).getValue() != null){
				if(Integer.valueOf(magazineStore.findKeyValue(appSettings.getCurrentMagId()).getValue()) > 0){
					if(latestIssueFragment != null && latestIssueFragment.subscribeButton.isShown()){
						latestIssueFragment.subscribeButton.setVisibility(View.GONE);
					}
				}
				else{
					if(latestIssueFragment != null && !latestIssueFragment.subscribeButton.isShown()){
						latestIssueFragment.subscribeButton.setVisibility(View.VISIBLE);
					}
				}			
			}
		}
		
		// Fills in the year only when none is chosen and the store has one, keeping the button
		// label in step.
		if(appSettings.getSelectedYear().equals("") && !magazineStore.getLatestYear().isEmpty()){
	    	appSettings.setSelectedYear(magazineStore.getLatestYear());
	    	yearSelectorButton.setText(appSettings.getSelectedYear());
	    }
		
		// Get issues for the selected year from database
		List<IssueInfo2> issueArticles = magazineStore.getIssuesByYear(appSettings.getSelectedYear());
		
		magazineHelper.populateShelf(issueArticles, this);
		
		// A new download task is created only when the current one is not RUNNING, so a running
		// download is never duplicated. A PENDING or FINISHED task is replaced.
		if(magazineLoadTask.getStatus() != AsyncTask.Status.RUNNING){
			magazineLoadTask = new PageImageDownloadTask(this);
			List<IssueInfo2> issues = magazineStore.getPendingIssues();
			// The whole pending-issue list is passed as the single varargs element.
			magazineLoadTask.execute(new List[]{issues});
		}
		
		ProgressDialogHelper.dismissProgress();
	}
	@Override
	public final void filterByCategory(String selectedCategory) {
	}
	@Override
	public final void startLogin() {
		// The analytics event is labelled with the device UUID when no user name is stored,
		// otherwise with the user name.
		if(appSettings.getUserName().equals("")){
			analyticsTracker.send(MapBuilder.createEvent(getResources().getString(R.string.app_analytics_category), "User Login", appSettings.getDeviceUuid()).build());
		}
		else{
			analyticsTracker.send(MapBuilder.createEvent(getResources().getString(R.string.app_analytics_category), "User Login", appSettings.getUserName()).build());
		}
		
		
		// Set before the sync starts. The IssueSyncTask below uses plain execute(), so it queues
		// on the default serial executor.
		AppConstants.SYNC_PENDING = true;
		IssueSyncTask preFetchTask = new IssueSyncTask(this, appVersion, appSettings.getUserName(), 
				AppConstants.API_VERSION, appSettings.getDeviceUuid(), AppConstants.PLATFORM_NAME, 
				getResources().getString(R.string.app_code), AppConstants.APP_NAME, 
				AppConstants.GET_ISSUES_METHOD, appSettings.getCurrentMagId(), MagazineHelper.getSanitizedR(),
				appSettings.getIssuesTime(appSettings.getCurrentMagId()));
		// Execute Http thread
		preFetchTask.execute();
	}
	@Override
	public final void setSearchText(String searchText) {
	}
	@Override
	public final void onPurchaseSynced() {
		// Clear purchase flags and sync data with server
		AppConstants.SYNC_PENDING = true;
		
		List<String> inventoryList = new ArrayList<String>();
		List<MagazineInfo> articleList = new ArrayList<MagazineInfo>();
		// Selects every stored magazine whose purchased column equals "1".
		List<MagazineInfo> articles = magazineStore.findArticlesWhere("1", MagazineTable.purchasedColumn);
		
		for(int i = 0; i<articles.size(); i++){

			// Each update record carries only the magazine id and a subscription state of "0". Its
			// other fields stay at MagazineInfo's defaults.
			MagazineInfo article = new MagazineInfo();
			article.setMagazineId(articles.get(i).getMagazineId());
			article.setSubscriptionState("0");
			articleList.add(article);
		}
		
		magazineStore.updateArticleFlags(articleList);
		// Reuses onLogout to resync with the server after the flags are cleared.
		this.onLogout();
	}
	@Override
	public final void onLogout() {
		// Sync data with server
		IssueSyncTask preFetchTask = new IssueSyncTask(this, appVersion, appSettings.getUserName(), 
				AppConstants.API_VERSION, appSettings.getDeviceUuid(), AppConstants.PLATFORM_NAME, 
				getResources().getString(R.string.app_code), AppConstants.APP_NAME, 
				AppConstants.GET_ISSUES_METHOD, appSettings.getCurrentMagId(), MagazineHelper.getSanitizedR(),
				appSettings.getIssuesTime(appSettings.getCurrentMagId()));
		// Execute Http thread
		preFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	@Override
	public final void showGrid() {
	}
	@Override
	public final void showLocalMagazines() {
		
	}
	@Override
	public final void refreshLocal() {
		
	}
	@Override
	public final void showRemoteMagazines() {
		
	}
	@Override
	public final void login() {
		// The LoginButton is never shown. It is created on first use with read permissions that
		// include email, which FacebookUserCallback needs.
		if(loginButton == null){
			loginButton = new LoginButton(this);
			loginButton.setReadPermissions(Arrays.asList("user_friends", "email"));
		}
		// An open session skips the login UI and fetches the user directly. Otherwise the click
		// starts the login flow, whose result returns through onActivityResult and
		// sessionCallback.
		if (Session.getActiveSession().isOpened()){
			fetchFacebookUser();
		}
		else{
			loginButton.performClick();
		}
	}
	
	@Override
	public final void logoutFacebook() {
		// Works only after login() has created the button. While a session is open, the click acts
		// as logout.
		if (Session.getActiveSession().isOpened() && loginButton != null){
			loginButton.performClick();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwarding the result lets UiLifecycleHelper complete the Facebook login and fire
	    // sessionCallback.
	    fbLifecycleHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
    public void onBackPressed() {
		// With a reload pending, Back only reloads the shelf and stays here. Otherwise it resets
		// the issue id and year to "NONE", clears the magazine settings and opens
		// WinkShelfActivity with fromSplash false.
		if(AppConstants.PENDING_RELOAD){
			loadShelf();
		}
		else{
			appSettings.setCurrentIssueId("NONE");
			appSettings.setSelectedYear("NONE");
			appSettings.clearMagazineSettings();
			
			Intent intent = new Intent(this, WinkShelfActivity.class);
			intent.putExtra("fromSplash", false);
			startActivity(intent);
			this.finish();
		}
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		appVersion = AppUtils.getVersionName(this);
	
		// Hide title bar and set fullscreen view
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Set custom view file
		setContentView(R.layout.activity_shelf);
		
		// Created after setContentView and before the lifecycle methods below, which forward
		// onResume, onPause, onActivityResult and onDestroy to it.
		fbLifecycleHelper = new UiLifecycleHelper(this, sessionCallback);
		fbLifecycleHelper.onCreate(savedInstanceState);
		
		// Get layout object references
		
		logoView = (TextView) findViewById(R.id.tv_logo);
		settingsButton = (Button) findViewById(R.id.button_settings);
		this.yearSelectorButton = (Button) findViewById(R.id.button_yearselector);
		closeImage = (ImageView) findViewById(R.id.b_shelf_close);
		this.bookmarkImage = (ImageView) findViewById(R.id.iv_shelf_bookmarkView);

		analyticsTracker = com.google.analytics.tracking.android.EasyTracker.getInstance(this);
	    // The screen name is set before sending the app-view hit so the hit carries it.
	    analyticsTracker.set("&cd", "SHELF SCREEN");
	    analyticsTracker.send(MapBuilder.createAppView().build());

		shelfManager = new FragmentNavigator();
		progressHelper = new ProgressDialogHelper();
		magazineStore = new MagazineStore(this);
		magazineHelper = new MagazineHelper();
		appSettings = new PrefsManager(this);
		
		// A cover path other than "0" marks a download that did not finish. That file is deleted
		// and the marker is reset to "0".
		if(!appSettings.getDownloadingIssueCover().equals("0")){
			AppUtils.deleteCorruptedFile(new File(appSettings.getDownloadingIssueCover()));
			appSettings.setDownloadingIssueCover("0");
		}
		
		magazineLoadTask = new PageImageDownloadTask(this);

		yearSelectorButton.setOnClickListener(new ShelfRefreshListener(this));
		settingsButton.setOnClickListener(new ShelfCloseListener(this)); 
		closeImage.setOnTouchListener(new  ShelfBackTouchListener(this));
		// Extras must be present here. getBoolean returns false when the "fromWinkShelf" key is
		// absent.
		Bundle bundleObject=getIntent().getExtras();
		
		boolean fromWinkShelf=bundleObject.getBoolean("fromWinkShelf");
		
		if(fromWinkShelf){

			// Old magazine settings are cleared before the new id is stored, so values from the
			// previous magazine do not carry over.
			appSettings.clearMagazineSettings();
			appSettings.setCurrentMagId(getIntent().getExtras().getString("currentMagID"));
			AppConstants.currentMagazineId = appSettings.getCurrentMagId();

			String directoryPath = MagazineHelper.getIssuesPath(this) + appSettings.getCurrentMagId() + "/";

			List<MagazineInfo> currentMagazineInfo = magazineStore.findArticlesWhere(appSettings.getCurrentMagId(), MagazineTable.magazineIdColumn);

			if(currentMagazineInfo.size() != 0){
				currentMagazine = currentMagazineInfo.get(0);
			}
			else{
				currentMagazine = new MagazineInfo();
			}

			// The getPrice() value is used as the category id for the lookup. The first matching
			// category key is stored, and title, cover URL, last update and subtitle are saved as
			// magazine name, edition, publisher name and description. The year then resets to the
			// latest one.
			if(!currentMagazine.getPrice().isEmpty()){
				List<StringPairHolder> categoryInfo = magazineStore.findCategoriesWhere(currentMagazine.getPrice(), CategoryTable.categoryIdColumn);

				appSettings.setCategory(categoryInfo.get(0).getKey());
				appSettings.setMagazineName(currentMagazine.getTitle());
				appSettings.setEdition(currentMagazine.getCoverUrl());
				appSettings.setPublisherName(currentMagazine.getLastUpdate());
				appSettings.setDescription(currentMagazine.getSubtitle());



				appSettings.setSelectedYear(magazineStore.getLatestYear());
				yearSelectorButton.setText(magazineStore.getLatestYear());
				nativeLib = new NativeClass();
				// The native library's two strings are stored reversed in AppConstants, as in
				// SplashActivity.
				StringBuffer message = new StringBuffer(nativeLib.getMessage());
				StringBuffer pdfMessage = new StringBuffer(nativeLib.getpdfMessage());

				AppConstants.NATIVE_MESSAGE=message.reverse().toString();
				AppConstants.NATIVE_PDF_MESSAGE=pdfMessage.reverse().toString();
			}

			String coversPath = "";

			// The covers directory is per magazine id, or the covers root when the id equals
			// NONE_TEXT.
			if(!appSettings.getCurrentMagId().equals(AppConstants.NONE_TEXT)){
				coversPath = MagazineHelper.getCoversPath(getApplicationContext()) + "/" + appSettings.getCurrentMagId();
			}
			else{
				coversPath = MagazineHelper.getCoversPath(getApplicationContext()) + "/";
			}

			File coversDirectory = new File(coversPath);
			// mkdirs also creates missing parents and does nothing when the directory already
			// exists.
			coversDirectory.mkdirs();
			
			File magazineDirectory = new File(directoryPath);
			magazineDirectory.mkdirs();

			MagazineHelper.storeScreenSize(this);

			// Both branches show the grid and current fragments. Only the connected branch also
			// starts an issue sync on the thread pool.
			if(MagazineHelper.isNetworkConnected(this)){
				shelfManager.showContentFragment(this, FragmentTags.gridTag);
				shelfManager.showContentFragment(this, FragmentTags.currentTag);
					
				IssueSyncTask preFetchTask = new IssueSyncTask(this, appVersion, appSettings.getUserName(), 
						AppConstants.API_VERSION, appSettings.getDeviceUuid(), AppConstants.PLATFORM_NAME, 
						getResources().getString(R.string.app_code), AppConstants.APP_NAME, 
						AppConstants.GET_ISSUES_METHOD, appSettings.getCurrentMagId(), MagazineHelper.getSanitizedR(),
						appSettings.getIssuesTime(appSettings.getCurrentMagId()));
				// Execute Http thread
				preFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else{
				shelfManager.showContentFragment(this, FragmentTags.gridTag);
				shelfManager.showContentFragment(this, FragmentTags.currentTag);
			}
		}	
		else{
			
		// Entry from anywhere other than the magazine list. The stored year is kept, or it
		// defaults to the store's latest year.
		shelfManager.showContentFragment(this, FragmentTags.gridTag);
		shelfManager.showContentFragment(this, FragmentTags.currentTag);
		
		if(appSettings.getSelectedYear().equals("")){
			String year = magazineStore.getLatestYear();
			appSettings.setSelectedYear(year);
			yearSelectorButton.setText(year);
		}
		else{
			yearSelectorButton.setText(appSettings.getSelectedYear());
		}
		
		// SYNC_ON_START is consumed once: the first onCreate that sees it runs the sync and clears
		// it.
		if(AppConstants.SYNC_ON_START){
			// Launch new thread for background pre-fetch network service
			IssueSyncTask preFetchTask = new IssueSyncTask(this, appVersion, appSettings.getUserName(), 
					AppConstants.API_VERSION, appSettings.getDeviceUuid(), AppConstants.PLATFORM_NAME, 
					getResources().getString(R.string.app_code), AppConstants.APP_NAME, 
					AppConstants.GET_ISSUES_METHOD, appSettings.getCurrentMagId(), MagazineHelper.getSanitizedR(),
					appSettings.getIssuesTime(appSettings.getCurrentMagId()));
			// Execute Http thread
			preFetchTask.execute();
			
			AppConstants.SYNC_ON_START = false;
		}
		else{
			// Without a start-up sync, the download task is only renewed if it is not running.
			if(magazineLoadTask.getStatus() != AsyncTask.Status.RUNNING){
				magazineLoadTask = new PageImageDownloadTask(this);
			}
		}
	}
		// Runs for both entry paths. The name comes from the preferences set above or from an
		// earlier visit.
		logoView.setText(appSettings.getMagazineName());
		logoView.setTypeface(TypefaceCache.loadTypeface(this, AppConstants.FONT_NAME));
		
		bookmarkImage.setOnClickListener(new ShelfSearchListener(this));
	}
	
	@Override
	protected void onDestroy() {
		// Clears the purchase flag and cancels the image download with interruption. It then
		// detaches button drawables and listeners so the views no longer reference this activity.
		AppConstants.PURCHASE_REQUESTED = false;
		super.onDestroy();
		fbLifecycleHelper.onDestroy();
		
		if(magazineLoadTask != null){
			magazineLoadTask.cancel(true);
		}
		if(yearSelectorButton != null){
			yearSelectorButton.getBackground().setCallback(null);
			yearSelectorButton.setOnClickListener(null);
			yearSelectorButton=null;
		}
		if(settingsButton != null){
			settingsButton.getBackground().setCallback(null);
			settingsButton.setOnClickListener(null);
		}
		
	}
	
	@Override
	protected void onPause() {
		// The settings and year-selection fragments are hidden before pausing so they are closed
		// on return.
		shelfManager.hideFragment(this, FragmentTags.settingsTag);
		shelfManager.hideFragment(this, FragmentTags.yearSelectTag);
		super.onPause();
		fbLifecycleHelper.onPause();
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		fbLifecycleHelper.onResume();
		Session session = Session.getActiveSession();
		// A session that opened while the activity was away hides the login fragment.
		if (session.isOpened()){
			shelfManager.hideFragment(this, FragmentTags.loginTag);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// activityStart here pairs with activityStop in onStop so analytics records this screen's
		// visible time.
		com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStop();
	}
}
