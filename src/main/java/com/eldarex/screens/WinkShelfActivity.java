/*
 * Runs the main magazine shelf screen. It fills a grid from the local magazine store and narrows
 * it by menu category, purchases, downloaded issues or search, then reacts to login, logout and
 * sync results that arrive through the AppListener overrides. Shelf state is kept in static fields
 * on AppConstants: currentList, cachedMagazines and currentCategory, plus the flags
 * refreshPending, loginPending, syncRequested, filterActive and purchasedOnly. SyncTask runs
 * started here, and the refreshShelf call that follows them, read and reset those same fields.
 * Every shelf change ends in showMagazines, which rebuilds the grid adapter and retargets the page
 * download task if it is running. The Facebook session is driven by a UiLifecycleHelper, and each
 * matching activity lifecycle method forwards to it.
 */
package com.eldarex.screens;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.google.analytics.tracking.android.MapBuilder;
import com.eldarex.adapters.WinkShelfAdapter;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.AppUtils;
import com.eldarex.appmodel.CategoryNames;
import com.eldarex.appmodel.ClearableEditText;
import com.eldarex.appmodel.FileHelper;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.MagazineInfo;
import com.eldarex.appmodel.MagazineTable;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.uicomponents.fragments.SlidingMenuFragment;
import com.eldarex.utils.catalog.MagazineStore;
import com.eldarex.utils.download.AllPagesDownloadTask;
import com.eldarex.utils.sync.IssueRefreshTask;
import com.eldarex.utils.sync.SyncTask;
import com.wts.magsonwink.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as both the click listener for the two header buttons and the AppListener whose overrides
 * let other components toggle the menu, filter, refresh the shelf and report login and purchase
 * events.
 */
public class WinkShelfActivity extends BaseActivity implements View.OnClickListener , AppListener{
	
	/**
	 * Built in onCreate. onActivityResult, onSaveInstanceState, onResume, onPause and onDestroy
	 * all forward to it, so it must exist before any of them runs.
	 */
	private UiLifecycleHelper sessionHelper;
	/**
	 * Created lazily by the first login() call. logout() clicks it only when it is non-null, so
	 * logout has no effect in an activity instance that never called login().
	 */
	private LoginButton loginButton;
	public List<MagazineInfo> magazineList;

	/**
	 * The single page download task for the shelf. It is replaced only when its status is not
	 * RUNNING, retargeted by showMagazines while it runs, and cancelled in onDestroy.
	 */
	public AllPagesDownloadTask loadTask;
		
	public ClearableEditText searchBox;

	public TextWatcher searchWatcher;
	
	public TextView titleText,emptyText;
	
	InputMethodManager inputMethods;
	
	public List<MagazineInfo> filteredMagazines;
	/**
	 * Static reference to the live activity, set in onCreate and cleared in onDestroy; after
	 * destruction it reads as null.
	 */
	public static WinkShelfActivity instance;
	MagazineInfo tempMagazine;

	int cachedIndex = -1,previousIndex = -1;
	
	/**
	 * Static list of per-field copies currently bound to the grid. Each showMagazines call
	 * replaces it with a new list object.
	 */
	public static ArrayList<MagazineInfo> shelfMagazines;
		
	/**
	 * appVersion keeps its default until onCreate reads the real version name; every SyncTask and
	 * IssueRefreshTask started here receives it.
	 */
	String savedSearchText,appVersion = "0.0.0",currentFilter;
	
	Button menuButton, settingsButton;
	ImageView bookmarkIcon;
	Fragment content;
	MagazineStore database;
	GridView shelfGrid;
	public WinkShelfAdapter shelfAdapter;
	PrefsManager prefs;
	List<MagazineInfo> defaultMagazines;
	FragmentNavigator dialogs;
	SlidingMenuFragment menuFragment;
	FileHelper shelfState;
	MagazineHelper localStore;
	com.google.analytics.tracking.android.EasyTracker tracker;
	ProgressDialogHelper loadingHelper;
		
	public WinkShelfActivity() {
		super(R.string.changing_fragments);
	}
	
	/**
	 * A field initializer runs before onCreate, so the callback already exists when sessionHelper
	 * is constructed with it.
	 */
	private Session.StatusCallback sessionCallback = new FacebookSessionCallback(this);

	// Called by the session callback whenever the Facebook session state changes.
	static void onSessionStateChange(WinkShelfActivity activity, SessionState state) {
		// Only an opened session triggers the profile request; closed or opening states change
		// nothing here.
		if (state.isOpened()) {
			activity.fetchFacebookProfile();
		}
	}
	
	/**
	 * Shows the shared progress dialog, then sends an asynchronous GET to /me for the open
	 * session. The token is captured before the request and handed, with a separate progress
	 * helper, to FacebookUserCallback2, which handles the reply.
	 */
	final void fetchFacebookProfile() {
		final ProgressDialogHelper facebookProgressHelper = new ProgressDialogHelper();
		ProgressDialogHelper.showProgress(WinkShelfActivity.this);
		Session session = Session.getActiveSession();
		if (session.isOpened()) {
			final String token = session.getAccessToken();
			Bundle params = new Bundle(1);
			// Limits the response to these three profile fields.
			params.putString("fields", "id,name,email");
			Request request = new Request(session, "/me", params, HttpMethod.GET,
					new FacebookUserCallback2(WinkShelfActivity.this,facebookProgressHelper,token));
			request.executeAsync();
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The setup order matters: helpers and the static instance are set first, the layout is
    	// inflated before any findViewById call, and the search watcher is attached last.
    	super.onCreate(savedInstanceState);
    	    	    	
    	appVersion = AppUtils.getVersionName(WinkShelfActivity.this);
    	dialogs = new FragmentNavigator();
    	localStore = new MagazineHelper();
    	shelfState = new FileHelper();
    	loadingHelper = new ProgressDialogHelper();
    	instance = this;
    	
    	// A saved "mContent" fragment is only restored when the activity is being recreated.
    	if(savedInstanceState != null){
    		content = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
    	}
                
        setContentView(R.layout.activity_wink_shelf);
        
        sessionHelper = new UiLifecycleHelper(this, sessionCallback);
        sessionHelper.onCreate(savedInstanceState);
        
        prefs = new PrefsManager(WinkShelfActivity.this);  
        database = new MagazineStore(WinkShelfActivity.this);
        
        inputMethods = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                       
        // A value other than "0" is a stored path to a cover file the helper treats as corrupted.
        // The file is deleted and the marker is reset to "0", so the cleanup runs once per
        // leftover.
        if (!prefs.getDownloadingMagazineCover().equals("0")) {

			AppUtils.deleteCorruptedFile(new File(prefs.getDownloadingMagazineCover()));
			prefs.setDownloadingMagazineCover("0");
		}
        
        tracker = com.google.analytics.tracking.android.EasyTracker.getInstance(WinkShelfActivity.this);
        
        // Top sellers are rows whose top seller column equals "1". This list is the fallback shelf
        // and, after the splash screen, the starting shelf.
        defaultMagazines = database.findArticlesWhere("1", MagazineTable.topSellerColumn);
        
        // The menu frame becomes the view behind the main content, which the sliding menu reveals.
        View view = getLayoutInflater().inflate(R.layout.menu_frame, null);
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBehindContentView(view);
        
        dialogs.showContentFragment(WinkShelfActivity.this, FragmentTags.menuTag);
        
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE );
        
        // On Honeycomb and later, when the largeheap resource is true, the larger heap limit is
        // stored; otherwise the standard per-app memory class is stored for other code to read
        // from prefs.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			
			if(getResources().getBoolean(R.bool.largeheap)){
			
				prefs.setMemoryClass(activityManager.getLargeMemoryClass());
			
			}else{
			
				prefs.setMemoryClass(activityManager.getMemoryClass());
			
			}
		}else{
		
			prefs.setMemoryClass(activityManager.getMemoryClass());
		
		}
        
        // A placeholder task with a null list. Its status is PENDING, not RUNNING, so the RUNNING
        // checks below and in later callbacks treat it as idle and replace it before anything
        // executes.
        loadTask = new AllPagesDownloadTask(WinkShelfActivity.this, null);
               
        
        getSlidingMenu().setTouchModeAbove(2);
                
		titleText = (TextView) findViewById(R.id.tv_wink_shelf_text);
        emptyText = (TextView) findViewById(R.id.tv_wink_shelf_no_mag);
        menuButton = (Button) findViewById(R.id.button_wink_shelf_menu);
        settingsButton = (Button) findViewById(R.id.button_wink_shelf_settings);
        searchBox = (ClearableEditText) findViewById(R.id.et_wink_shelf_search);
        shelfGrid = (GridView) findViewById(R.id.gv_wink_shelf_grid);
        bookmarkIcon = (ImageView) findViewById(R.id.iv_wink_bookmarkView);
        
        // The launching intent must carry extras with a "fromSplash" boolean. When it is false,
        // the saved search is restored here, before the watcher is attached, so this setText does
        // not reach that watcher.
        if(!getIntent().getExtras().getBoolean("fromSplash")){
        	searchBox.setText(AppConstants.savedSearch);
        }
        
       
        menuButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);        
    
        shelfMagazines = new ArrayList<MagazineInfo>();
        
        // After the splash screen, currentList and cachedMagazines both point to the same default
        // list object.
        if(getIntent().getExtras().getBoolean("fromSplash")){
        	AppConstants.currentList = defaultMagazines;
        	AppConstants.cachedMagazines = defaultMagazines;
        }       
       
        // AppConstants.currentList must be non-null here. For example, coming from the splash
        // screen with no top sellers stored, size is 0: the else branch shows the empty default
        // list and selects Top Selling at menu position 2.
        if(AppConstants.currentList.size() != 0){
        	
			showMagazines(AppConstants.currentList);
			
		}else{
	
			showMagazines(defaultMagazines);
			AppConstants.currentCategory = CategoryNames.topSellingLabel;
			AppConstants.lastMenuTitle = CategoryNames.topSellingLabel;
			setTitle2(AppConstants.currentCategory);
			AppConstants.selectedMenuPosition = 2;
		
		}
    
        // Coming from the splash screen always starts a catalogue sync. When the stored time is
        // "0", AppConstants.fallbackSortParam is passed in its place as the last argument.
        if(getIntent().getExtras().getBoolean("fromSplash")){
        
        	if(prefs.getTimeWithoutUsername().equals("0")){
        					
				// The thread pool executor lets this sync run alongside other AsyncTasks instead
				// of queuing behind them on the default serial executor.
				new SyncTask(WinkShelfActivity.this, appVersion, prefs.getUserName(), AppConstants.API_VERSION, prefs.getDeviceUuid(), AppConstants.PLATFORM_NAME, getResources().getString(R.string.app_code), AppConstants.APP_NAME, AppConstants.GET_MAGAZINES_METHOD, AppConstants.sortParam, MagazineHelper.getSanitizedR(),AppConstants.fallbackSortParam).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					
			}else{
        		
        		new SyncTask(WinkShelfActivity.this, appVersion, prefs.getUserName(), AppConstants.API_VERSION, prefs.getDeviceUuid(), AppConstants.PLATFORM_NAME, getResources().getString(R.string.app_code), AppConstants.APP_NAME, AppConstants.GET_MAGAZINES_METHOD, AppConstants.sortParam, MagazineHelper.getSanitizedR(),prefs.getTimeWithoutUsername()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									
			}
       
        	
        }else if(AppConstants.syncRequested){
        	
			// The My Purchases shelf is swapped for Top Selling before a requested sync.
			// syncRequested is a one-shot flag, cleared once the sync has started.
			if(AppConstants.currentCategory.equals(CategoryNames.myPurchasesLabel)){
				
				AppConstants.currentCategory = CategoryNames.topSellingLabel;
				AppConstants.lastMenuTitle = CategoryNames.topSellingLabel;
				setTitle2(AppConstants.currentCategory);
				AppConstants.selectedMenuPosition = 2;
				
			}
			
			if(prefs.getTimeWithoutUsername().equals("0")){
        				
				new SyncTask(WinkShelfActivity.this, appVersion, prefs.getUserName(), AppConstants.API_VERSION, prefs.getDeviceUuid(), AppConstants.PLATFORM_NAME, getResources().getString(R.string.app_code), AppConstants.APP_NAME, AppConstants.GET_MAGAZINES_METHOD, AppConstants.sortParam, MagazineHelper.getSanitizedR(),AppConstants.fallbackSortParam).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					
			}else{
        		
        		new SyncTask(WinkShelfActivity.this, appVersion, prefs.getUserName(), AppConstants.API_VERSION, prefs.getDeviceUuid(), AppConstants.PLATFORM_NAME, getResources().getString(R.string.app_code), AppConstants.APP_NAME, AppConstants.GET_MAGAZINES_METHOD, AppConstants.sortParam, MagazineHelper.getSanitizedR(),prefs.getTimeWithoutUsername()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					
			}
			
			AppConstants.syncRequested = false;
        	
		}else{
       
        	// With no sync to start, page downloads begin for the current list, or for every
        	// stored article when the current list is empty. In both cases the full article list
        	// is set as the fallback pages.
        	if(loadTask.getStatus() != AsyncTask.Status.RUNNING){
			
        		List<MagazineInfo> tempList = database.getAllArticles();
        		
        		if(AppConstants.currentList != null && (AppConstants.currentList.size()) != 0){
			
        			loadTask = new AllPagesDownloadTask(WinkShelfActivity.this, AppConstants.currentList);
				
        			loadTask.setFallbackPages(tempList);
			
        		}else{
					
        			loadTask = new AllPagesDownloadTask(WinkShelfActivity.this, tempList);
				
        			loadTask.setFallbackPages(tempList);

        		}
			
        		loadTask.execute();	
			
        	}	
        }
               
        // The watcher is attached only after the initial search text is restored, so the restore
        // does not trigger it.
        SearchTextWatcher searchTextWatcher = new SearchTextWatcher(WinkShelfActivity.this);
        
        searchBox.addTextChangedListener(searchTextWatcher);
                
        // Tapping the bookmark icon goes through OpenFromShelfListener.
        bookmarkIcon.setOnClickListener(new OpenFromShelfListener(WinkShelfActivity.this));
 
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook login activity reports back here, so the result must reach the session
        // helper for the login to complete.
        sessionHelper.onActivityResult(requestCode, resultCode, data);
    }
        
    @Override
    public void onBackPressed() {
    	
    	// The first back press on a filtered shelf only restores the default shelf. Otherwise a
    	// confirmation dialog appears, and it cannot be dismissed without choosing Yes or No.
    	if(AppConstants.filterActive){

			showDefaultShelf();
			
		}else{
    		
    		AlertDialog.Builder builder = new AlertDialog.Builder(WinkShelfActivity.this);
	           
            builder.setMessage("Are you sure you want to exit?").setCancelable(false).setPositiveButton("Yes", new FinishOnClickListener(WinkShelfActivity.this)).setNegativeButton("No", new DialogCancelListener(WinkShelfActivity.this));
    
            AlertDialog alert = builder.create();
    
            alert.show();
    		
    	}
    	
	}
    
    @Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.button_wink_shelf_settings:
		
			// Both header buttons clear an active filter before opening their fragment, so the
			// shelf underneath is unfiltered.
			if(AppConstants.filterActive){
				
	    		showDefaultShelf();
	    		
	    	}
			
			dialogs.showListFragment(WinkShelfActivity.this, FragmentTags.settingsTag);
			break;
		
		case R.id.button_wink_shelf_menu:
			
			if(AppConstants.filterActive){
				
	    		showDefaultShelf();
	    		
	    	}
			
			// Toggles the sliding menu, hides the keyboard using the clicked view's window token,
			// then refreshes the menu fragment.
			toggle(); 
			inputMethods.hideSoftInputFromWindow(v.getWindowToken(), 0);
			dialogs.updateFragment(FragmentTags.menuTag, WinkShelfActivity.this);
			break;
				
		default:
			break;
		}
	}
    
    /**
     * Restores the search box, bookmark icon and bookmark label that showLocalMagazines hides,
     * puts the category title back, clears filterActive and shows AppConstants.currentList again.
     */
    private void showDefaultShelf(){
    			
		searchBox.setVisibility(View.VISIBLE);
			
        bookmarkIcon.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_wink_bookmark).setVisibility(View.VISIBLE);
        
        setTitle2(AppConstants.currentCategory);
		
		AppConstants.filterActive = false;

		showMagazines(AppConstants.currentList);
		
	}
            
    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		sessionHelper.onSaveInstanceState(outState);
    }
	
    @Override
    protected void onStart() {
    	
        super.onStart();
    
    }
	
    @Override
    protected void onResume() {
     
    	super.onResume();
        
        sessionHelper.onResume();
       
        Session session = Session.getActiveSession();
        // When returning with a session already open, the login fragment is hidden so it is not
        // shown over a logged-in shelf.
        if (session.isOpened()) {
            dialogs.hideFragment(WinkShelfActivity.this, FragmentTags.loginTag);
        }
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		sessionHelper.onPause();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();           
        // Teardown releases the adapter's resources, detaches the search watcher, cancels the
        // download task with interruption allowed, and clears the static instance.
        sessionHelper.onDestroy();
        
        if(shelfAdapter != null){
			
			shelfAdapter.recycle();
		
		}
               
        if(searchBox != null){
			
        	searchBox.removeTextChangedListener(searchWatcher);
		
        }
        
        if(loadTask != null){
			
			loadTask.cancel(true);
		
        }
                
        instance = null;
        
    }
    
    /**
     * Builds a fresh list of copies of the given magazines for the grid. Only the fourteen fields
     * set below carry over to each copy. A null or empty list yields an empty grid.
     */
    public final void showMagazines(List<MagazineInfo> list){
        
    	shelfMagazines = new ArrayList<MagazineInfo>();
    	
    	if(list != null){
    		
    		if(list.size() != 0){
    			
    			for (int i = 0; i < list.size(); i++) {
    				
    				tempMagazine = new MagazineInfo();
    				
    				tempMagazine.setMagazineId(list.get(i).getMagazineId());
    				
    				tempMagazine.setPrice(list.get(i).getPrice());
    				
    				tempMagazine.setDescription(list.get(i).getDescription());
    				
    				tempMagazine.setPublisher(list.get(i).getPublisher());
    				
    				tempMagazine.setLanguage(list.get(i).getLanguage());
    				
    				tempMagazine.setSortOrder(list.get(i).getSortOrder());
    				
    				tempMagazine.setProductId(list.get(i).getProductId());
    				
    				tempMagazine.setCoverUrl(list.get(i).getCoverUrl());
    				
    				tempMagazine.setCurrency(list.get(i).getCurrency());
    				
    				tempMagazine.setTitle(list.get(i).getTitle());
    				
    				tempMagazine.setSubtitle(list.get(i).getSubtitle());
    				
    				tempMagazine.setLastUpdate(list.get(i).getLastUpdate());
    				
    				tempMagazine.setCategory(list.get(i).getCategory());
    				
    				tempMagazine.setSubscriptionState(list.get(i).getSubscriptionState());
    									
    				if(i < shelfMagazines.size()){
    					    					
    					shelfMagazines.remove(i);
    				
    				}
    				
    				shelfMagazines.add(i, tempMagazine);
    				
    			}
    			
    		}
    			
    	}
		
		// If a download task is already running, it is handed the new list and all stored articles
		// through setPages instead of a second task being started. A null or empty list leaves it
		// unchanged.
		if(loadTask.getStatus() == AsyncTask.Status.RUNNING){
			
			if((list != null) && (list.size() != 0)){
				    			    			
    			loadTask.setPages(list,database.getAllArticles());
    		
			}
			
		}
    	
		// A new adapter is created on every call and the grid is invalidated so it redraws with
		// the new copies.
		shelfAdapter = new WinkShelfAdapter(WinkShelfActivity.this, shelfMagazines);
		
		shelfGrid.setAdapter(shelfAdapter);
		
		shelfGrid.invalidateViews();
  		    	
    }
    
    @Override
	public void toggleMenu() {
		
    	// Opens or closes the sliding menu.
    	toggle();
    
	}


	@Override
	public void openSettingsDialog() {
		
		// Hides the settings fragment.
		dialogs.hideFragment(WinkShelfActivity.this, FragmentTags.settingsTag);
		
	}


	/**
	 * Maps a menu selection to a store query and shows the result. "Purchased", "All" and the Top
	 * Selling label are fixed cases; any other value is used as an id value in a column query. For
	 * example, "20" queries the category id column, while "15" or "3" query the language id
	 * column. No download task is started here.
	 */
	@Override
	public void filterByCategory(final String category) {
		
		String filterCategory = category;
		
		filteredMagazines = new ArrayList<MagazineInfo>();
		
		if(filterCategory.equals("Purchased")){
			
						
			filteredMagazines = database.findArticlesWhere("1", MagazineTable.purchasedColumn);
			
			showMagazines(filteredMagazines);
			
			// The empty purchases grid is shown first and the alert appears over it.
			if(filteredMagazines.size() == 0){
				
				dialogs.showAlert(WinkShelfActivity.this, "Sorry", "You have not yet purchased any magazine");
			
			}
				
		}else if(filterCategory.equals("All")){
			
			filteredMagazines = database.getAllArticles();
			
			showMagazines(filteredMagazines);
			
		}else if(filterCategory.equals(CategoryNames.topSellingLabel)){
			
						
			filteredMagazines = database.findArticlesWhere("1", MagazineTable.topSellerColumn);
			
			showMagazines(filteredMagazines);
			
		}else if(!filterCategory.equals("15") && !filterCategory.equals("3")){
			
			filteredMagazines = database.findArticlesWhere(filterCategory, MagazineTable.categoryIdColumn);
			
			showMagazines(filteredMagazines);
			
		}else{
			
			// "15" and "3" are language ids rather than category ids
			filteredMagazines = database.findArticlesWhere(filterCategory, MagazineTable.languageIdColumn);
			
			showMagazines(filteredMagazines);
			
		}
		
		// The result becomes both the current list and the cached list that later refreshes and
		// the back button rely on.
		AppConstants.currentList = filteredMagazines;
		AppConstants.cachedMagazines = filteredMagazines;
				
	}
	
	
	@Override
	public void setSearchText(String text) {

		searchBox.setText(text);
		
	}
	
	@Override
	public void refreshShelf(){
		
		// Holds every stored article, used below as the fallback pages for a new download task.
		List<MagazineInfo> tempList;
				
		// Dismisses the progress dialog shown by startLogin or fetchFacebookProfile before the
		// shelf is rebuilt.
		ProgressDialogHelper.dismissProgress();
		
		tempList = database.getAllArticles();
		
		// Only the first matching flag is handled: refreshPending, set by onLogout, then
		// loginPending, set by startLogin, and otherwise a plain reload. Each flag is cleared when
		// its branch runs.
		if(AppConstants.refreshPending){
			
			AppConstants.refreshPending = false;
						
			filteredMagazines = new ArrayList<MagazineInfo>();
			
			if(AppConstants.currentCategory.equals(CategoryNames.myPurchasesLabel)){
				
				// When not logged in, filteredMagazines stays an empty list. The grid is not
				// redrawn here, but currentList becomes empty below.
				if(prefs.isLoggedIn()){
					
					filteredMagazines = database.findArticlesWhere("1", MagazineTable.purchasedColumn);
					
					showMagazines(filteredMagazines);
					
				}
					
			}else if(AppConstants.currentCategory.equals(CategoryNames.featuredLabel)){
				
				filteredMagazines = database.getAllArticles();
				
				showMagazines(filteredMagazines);
				
			}else if(AppConstants.currentCategory.equals(CategoryNames.topSellingLabel)){
				
							
				filteredMagazines = database.findArticlesWhere("1", MagazineTable.topSellerColumn);
				
				showMagazines(filteredMagazines);
				
			}else if(AppConstants.currentCategory.equals(CategoryNames.malayalamLabel)){
				
				filteredMagazines = database.findArticlesWhere("15", MagazineTable.languageIdColumn);
				
				showMagazines(filteredMagazines);
				
			}else if(AppConstants.currentCategory.equals(CategoryNames.hindiLabel)){
				
				filteredMagazines = database.findArticlesWhere("3", MagazineTable.languageIdColumn);
				
				showMagazines(filteredMagazines);
				
			}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_newscurrentaffairs))){
				
				filteredMagazines = database.findArticlesWhere("20", MagazineTable.categoryIdColumn);
				
				showMagazines(filteredMagazines);
				
			}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_businessinvesting))){
				
				filteredMagazines = database.findArticlesWhere("21", MagazineTable.categoryIdColumn);
				
				showMagazines(filteredMagazines);
				
			}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_womensinterest))){
				
				filteredMagazines = database.findArticlesWhere("47", MagazineTable.categoryIdColumn);
				
				showMagazines(filteredMagazines);
				
			}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_technologyscience))){
				
				filteredMagazines = database.findArticlesWhere("49", MagazineTable.categoryIdColumn);
				
				showMagazines(filteredMagazines);
				
			}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_healthwellness))){
				
				filteredMagazines = database.findArticlesWhere("22", MagazineTable.categoryIdColumn);
				
				showMagazines(filteredMagazines);
				
			}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_general))){
				
				filteredMagazines = database.findArticlesWhere("43", MagazineTable.categoryIdColumn);
				
				showMagazines(filteredMagazines);
				
			}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_childrencomics))){
				
				filteredMagazines = database.findArticlesWhere("48", MagazineTable.categoryIdColumn);
				
				showMagazines(filteredMagazines);
				
			}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_movies))){
				
				filteredMagazines = database.findArticlesWhere("24", MagazineTable.categoryIdColumn);
				
				showMagazines(filteredMagazines);
				
			}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_travel))){
				
				filteredMagazines = database.findArticlesWhere("23", MagazineTable.categoryIdColumn);
				
				showMagazines(filteredMagazines);
				
			}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_astrology))){
				
				filteredMagazines = database.findArticlesWhere("37", MagazineTable.categoryIdColumn);
				
				showMagazines(filteredMagazines);
				
			}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_sports))){
				
				filteredMagazines = database.findArticlesWhere("40", MagazineTable.categoryIdColumn);
				
				showMagazines(filteredMagazines);
				
			}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_automotive))){
				
				filteredMagazines = database.findArticlesWhere("45", MagazineTable.categoryIdColumn);
				
				showMagazines(filteredMagazines);
				
			}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_lifestyle))){
				filteredMagazines = database.findArticlesWhere("28", MagazineTable.categoryIdColumn);
				showMagazines(filteredMagazines);
			}
			
			// If search text is present and the menu fragment exists, the shelf resets to Top
			// Selling at menu position 2 and the search box is cleared. As a TextWatcher, the
			// watcher attached in onCreate also sees this setText("").
			if(!searchBox.getText().toString().equals("")){
				
				menuFragment = (SlidingMenuFragment) dialogs.findFragment(WinkShelfActivity.this, FragmentTags.menuTag);
				if(menuFragment != null){
										
					menuFragment.selectedPosition = 2;
					AppConstants.currentCategory = CategoryNames.topSellingLabel;
					setTitle2(AppConstants.currentCategory);
					AppConstants.lastMenuTitle = AppConstants.currentCategory;
					menuFragment.adapter.notifyDataSetChanged();
					searchBox.setText("");
					List<MagazineInfo> topSellers = database.findArticlesWhere("1", MagazineTable.topSellerColumn);
					AppConstants.currentList = topSellers;
					AppConstants.cachedMagazines = topSellers;
					filteredMagazines = topSellers;
					showMagazines(topSellers);
					
				}
				
			}
			
			AppConstants.currentList = filteredMagazines;
			
			// A new download task for the refreshed list starts only when the current one is not
			// RUNNING, with all stored articles as fallback pages.
			if(loadTask.getStatus() != AsyncTask.Status.RUNNING){
				
				loadTask = new AllPagesDownloadTask(WinkShelfActivity.this, AppConstants.currentList);
				
				loadTask.setFallbackPages(tempList);
				
				loadTask.execute();
				
			}
				
		}else if(AppConstants.loginPending){
			
			// After a login made for purchases, the shelf switches to purchased magazines. The
			// login event is logged with the user name, or with the device UUID when the user name
			// is empty.
			if(AppConstants.purchasedOnly){
				
				filterByCategory("Purchased");
				
				if(prefs.getUserName().equals("")){
					
					tracker.send(MapBuilder.createEvent(getResources().getString(R.string.app_analytics_category), "User Login", prefs.getDeviceUuid()).build());
				
				}else{
					
					tracker.send(MapBuilder.createEvent(getResources().getString(R.string.app_analytics_category), "User Login", prefs.getUserName()).build());
				
				}
				
				menuFragment = (SlidingMenuFragment) dialogs.findFragment(WinkShelfActivity.this, FragmentTags.menuTag);
				menuFragment.adapter.notifyDataSetChanged();
				
				AppConstants.currentList = database.findArticlesWhere("1", MagazineTable.purchasedColumn);
				
				showMagazines(AppConstants.currentList);
			
				if(loadTask.getStatus() != AsyncTask.Status.RUNNING){
			
					loadTask = new AllPagesDownloadTask(WinkShelfActivity.this, AppConstants.currentList);
				
					// Unlike the other branches, this task gets no fallback pages and runs on the
					// thread pool executor.
					loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
				} 
				
				// The title is set to My Purchases only after the purchased list is shown, and
				// purchasedOnly is cleared so later logins take the other branch.
				AppConstants.currentCategory = CategoryNames.myPurchasesLabel;
				
				setTitle2(AppConstants.currentCategory);
				
				AppConstants.purchasedOnly = false;
			
			}else if((AppConstants.currentList != null) && (AppConstants.currentList.size() != 0)){
						
				showMagazines(AppConstants.currentList);
			
				if(loadTask.getStatus() != AsyncTask.Status.RUNNING){
			
					loadTask = new AllPagesDownloadTask(WinkShelfActivity.this, AppConstants.currentList);
				
					loadTask.setFallbackPages(tempList);
				
					loadTask.execute();
		
				}
			
			}
			
			// loginPending is cleared whichever inner branch ran, including when neither ran
			// because the current list was empty.
			AppConstants.loginPending = false;
			
		}else{
							
			// With a non-empty current list, the shelf for the current category is queried again.
			// With an empty current list but stored articles, top sellers are shown. When both are
			// empty, nothing changes.
			if(AppConstants.currentList.size() != 0){
				
				filteredMagazines = new ArrayList<MagazineInfo>();
				
				if(AppConstants.currentCategory.equals(CategoryNames.myPurchasesLabel)){
					
					filteredMagazines = database.findArticlesWhere("1", MagazineTable.purchasedColumn);
					
					showMagazines(filteredMagazines);
					
				}else if(AppConstants.currentCategory.equals(CategoryNames.featuredLabel)){
					
					filteredMagazines = database.getAllArticles();
					
					showMagazines(filteredMagazines);
					
				}else if(AppConstants.currentCategory.equals(CategoryNames.topSellingLabel)){
					
								
					filteredMagazines = database.findArticlesWhere("1", MagazineTable.topSellerColumn);
					
					showMagazines(filteredMagazines);
					
				}else if(AppConstants.currentCategory.equals(CategoryNames.malayalamLabel)){
					
					filteredMagazines = database.findArticlesWhere("15", MagazineTable.languageIdColumn);
					
					showMagazines(filteredMagazines);
					
				}else if(AppConstants.currentCategory.equals(CategoryNames.hindiLabel)){
					
					filteredMagazines = database.findArticlesWhere("3", MagazineTable.languageIdColumn);
					
					showMagazines(filteredMagazines);
					
				}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_newscurrentaffairs))){
					
					filteredMagazines = database.findArticlesWhere("20", MagazineTable.categoryIdColumn);
					
					showMagazines(filteredMagazines);
					
				}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_businessinvesting))){
					
					filteredMagazines = database.findArticlesWhere("21", MagazineTable.categoryIdColumn);
					
					showMagazines(filteredMagazines);
					
				}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_womensinterest))){
					
					filteredMagazines = database.findArticlesWhere("47", MagazineTable.categoryIdColumn);
					
					showMagazines(filteredMagazines);
					
				}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_technologyscience))){
					
					filteredMagazines = database.findArticlesWhere("49", MagazineTable.categoryIdColumn);
					
					showMagazines(filteredMagazines);
					
				}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_healthwellness))){
					
					filteredMagazines = database.findArticlesWhere("22", MagazineTable.categoryIdColumn);
					
					showMagazines(filteredMagazines);
					
				}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_general))){
					
					filteredMagazines = database.findArticlesWhere("43", MagazineTable.categoryIdColumn);
					
					showMagazines(filteredMagazines);
					
				}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_childrencomics))){
					
					filteredMagazines = database.findArticlesWhere("48", MagazineTable.categoryIdColumn);
					
					showMagazines(filteredMagazines);
					
				}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_movies))){
					
					filteredMagazines = database.findArticlesWhere("24", MagazineTable.categoryIdColumn);
					
					showMagazines(filteredMagazines);
					
				}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_travel))){
					
					filteredMagazines = database.findArticlesWhere("23", MagazineTable.categoryIdColumn);
					
					showMagazines(filteredMagazines);
					
				}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_astrology))){
					
					filteredMagazines = database.findArticlesWhere("37", MagazineTable.categoryIdColumn);
					
					showMagazines(filteredMagazines);
					
				}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_sports))){
					
					filteredMagazines = database.findArticlesWhere("40", MagazineTable.categoryIdColumn);
					
					showMagazines(filteredMagazines);
					
				}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_automotive))){
					
					filteredMagazines = database.findArticlesWhere("45", MagazineTable.categoryIdColumn);
					
					showMagazines(filteredMagazines);
					
				}else if(AppConstants.currentCategory.equals(getResources().getString(R.string.menu_lifestyle))){
					filteredMagazines = database.findArticlesWhere("28", MagazineTable.categoryIdColumn);
					showMagazines(filteredMagazines);
				}
									
				AppConstants.currentList = filteredMagazines;
				
				if(loadTask.getStatus() != AsyncTask.Status.RUNNING){
					
					loadTask = new AllPagesDownloadTask(WinkShelfActivity.this, filteredMagazines);
					
					// Fallback pages are set only when the store has articles.
					if(tempList.size()!=0){
											
						loadTask.setFallbackPages(tempList);
					
					}
					
					loadTask.execute();
				
				}
			
			}else if(tempList.size() != 0){
								
				filteredMagazines = database.findArticlesWhere("1", MagazineTable.topSellerColumn);
				
				showMagazines(filteredMagazines);
				
				AppConstants.currentList = filteredMagazines;
													
				
				// Page downloads for the top sellers start only while the network is connected;
				// otherwise a warning with the server error message is shown and no task starts.
				if(MagazineHelper.isNetworkConnected(WinkShelfActivity.this)){
				
					if(loadTask.getStatus() != AsyncTask.Status.RUNNING){
												
						loadTask = new AllPagesDownloadTask(WinkShelfActivity.this, filteredMagazines);
						
						loadTask.setFallbackPages(tempList);
						
						loadTask.execute();
											
					}
				
				}else{
					
					dialogs.showAlert(WinkShelfActivity.this, "Warning", AppConstants.SERVER_ERROR_MESSAGE);
				
				}
								
			}
			
		}
		
		
	}

	@Override
	public void setGridHidden(boolean hidden) {
		
		// Hides the grid with GONE, so it takes no layout space, or shows it again. The empty text
		// view is left untouched.
		if(hidden){
			
			shelfGrid.setVisibility(View.GONE);
		
		}else{
			
			shelfGrid.setVisibility(View.VISIBLE);
		
		}
		
		
	}
	
	@Override
	public void showGrid() {
		
			// Shows the grid and hides the empty message.
			shelfGrid.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
				
	}
	
	public void showEmptyMessage() {
		
		// Hides the grid and shows the empty message in its place.
		shelfGrid.setVisibility(View.GONE);
		emptyText.setVisibility(View.VISIBLE);		
		
	}


	@Override
	public void setTitle2(String title) {
		
		// Writes the header title text.
		titleText.setText(title);
			
	}

	@Override
	public void refreshLocal() {
		
		// Same as showLocalMagazines.
		showLocalMagazines();
		
	}

	@Override
	public void showLocalMagazines() {
		
		// Shows only downloaded magazines. The search box and bookmark views are hidden while they
		// are listed. When nothing is downloaded, the default shelf is restored instead.
		List<MagazineInfo> magazines = localStore.getDownloadedMagazines(WinkShelfActivity.this);
		
		if(magazines.size() != 0){
			
			searchBox.setVisibility(View.GONE);
			
            bookmarkIcon.setVisibility(View.GONE);
            findViewById(R.id.tv_wink_bookmark).setVisibility(View.GONE);
            
            setTitle2(AppConstants.localTitle);
			
			showMagazines(magazines);
			
		}else{
			
			showDefaultShelf();
			
		}
		
	}
    
    @Override
	public void login() {
    	
    	// The button is never added to a layout. It is only used to run its click behaviour, and
    	// it asks for the user_friends and email read permissions.
    	if(loginButton == null){
			
			loginButton = new LoginButton(WinkShelfActivity.this);
			
			loginButton.setReadPermissions(Arrays.asList("user_friends", "email"));
		
    	}
    	
    	Session session = Session.getActiveSession();
        
        // With a session already open, the profile is fetched directly; otherwise the button click
        // starts the Facebook login flow, whose result comes back through onActivityResult.
        if(session.isOpened()){
			
        	fetchFacebookProfile();
		
        }else{
        
        	loginButton.performClick();
        
        }
			
	}

	@Override
	public void logout() {
		
		Session session = Session.getActiveSession();
        
        // Clicks the same button on an open session; nothing happens if login() never created it.
        if(session.isOpened() && (loginButton != null)){    	   	
			
		  loginButton.performClick();
		
        }

			
	}
	@Override
	public void startLogin() {
		
		// The login event is labelled with the user name, or with the device UUID when no user
		// name is stored.
		if(prefs.getUserName().equals("")){
			
			tracker.send(MapBuilder.createEvent(getResources().getString(R.string.app_analytics_category), "User Login", prefs.getDeviceUuid()).build());
		
		}else{
			
			tracker.send(MapBuilder.createEvent(getResources().getString(R.string.app_analytics_category), "User Login", prefs.getUserName()).build());
		
		}
		
		ProgressDialogHelper.showProgress(WinkShelfActivity.this);
						                              
        // Set before the sync starts, so that a later refreshShelf takes the login branch and
        // clears the flag.
        AppConstants.loginPending = true;
                            
        if(prefs.getTimeWithoutUsername().equals("0")){
			                                
        	// This sync uses execute(), the serial executor, so it queues behind any other
        	// AsyncTask started with execute(), including a loadTask started that way.
        	new SyncTask(WinkShelfActivity.this, appVersion, prefs.getUserName(), AppConstants.API_VERSION, prefs.getDeviceUuid(), AppConstants.PLATFORM_NAME, getResources().getString(R.string.app_code), AppConstants.APP_NAME, AppConstants.GET_MAGAZINES_METHOD, AppConstants.sortParam, MagazineHelper.getSanitizedR(),AppConstants.fallbackSortParam).execute();
			
        }else{
          
        	new SyncTask(WinkShelfActivity.this, appVersion, prefs.getUserName(), AppConstants.API_VERSION, prefs.getDeviceUuid(), AppConstants.PLATFORM_NAME, getResources().getString(R.string.app_code), AppConstants.APP_NAME, AppConstants.GET_MAGAZINES_METHOD, AppConstants.sortParam, MagazineHelper.getSanitizedR(),prefs.getTimeWithoutUsername()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        
        } 
         
	}

	/**
	 * Does nothing; loading state changes are ignored on this screen.
	 */
	@Override
	public void onLoadingChanged(boolean show) {
		
		
	}

	@Override
	public void onPurchaseSynced() {
		
		// Refreshes issues for the magazine id stored in prefs, passing that magazine's stored
		// issues time.
		new IssueRefreshTask(WinkShelfActivity.this, appVersion, prefs.getUserName(), AppConstants.API_VERSION, prefs.getDeviceUuid(), AppConstants.PLATFORM_NAME, getResources().getString(R.string.app_code), AppConstants.APP_NAME, AppConstants.GET_ISSUES_METHOD, prefs.getCurrentMagId(), MagazineHelper.getSanitizedR(),prefs.getIssuesTime(prefs.getCurrentMagId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
		
        // Builds minimal records holding only the magazine id and subscription state "0" for every
        // purchased magazine, then writes them in one batch through updateArticleFlags.
        List<MagazineInfo> tempList = new ArrayList<MagazineInfo>();
        
        MagazineInfo info;
        
        List<MagazineInfo> purchased = database.findArticlesWhere("1",MagazineTable.purchasedColumn);		    
        
		for(int i=0; i<purchased.size(); i++){
    		            
			info = new MagazineInfo();
    		
			info.setMagazineId(purchased.get(i).getMagazineId());
    		
			info.setSubscriptionState("0");
    		    		
			tempList.add(info);
    	
		}
    	
		database.updateArticleFlags(tempList);
		
		// A shelf showing My Purchases switches to Top Selling at menu position 2 when the menu
		// fragment exists. Without the fragment the category stays as it is.
		if (AppConstants.currentCategory.equals(CategoryNames.myPurchasesLabel)) {

			menuFragment = (SlidingMenuFragment) dialogs.findFragment(WinkShelfActivity.this, FragmentTags.menuTag);

			if (menuFragment != null) {

				menuFragment.selectedPosition = 2;
				AppConstants.currentCategory = CategoryNames.topSellingLabel;
				setTitle2(AppConstants.currentCategory);
				AppConstants.lastMenuTitle = AppConstants.currentCategory;
				menuFragment.adapter.notifyDataSetChanged();
				List<MagazineInfo> topSellers = database.findArticlesWhere("1", MagazineTable.topSellerColumn);
				AppConstants.currentList = topSellers;
				AppConstants.cachedMagazines = topSellers;
				showMagazines(topSellers);

			}

		}
							
	}

	
	@Override
	public void onLogout() {
		
		// Makes the next refreshShelf reload the current category and reset any search, before
		// this sync starts.
		AppConstants.refreshPending = true;
		
		if(prefs.getTimeWithoutUsername().equals("0")){
			 
			new SyncTask(WinkShelfActivity.this, appVersion, prefs.getUserName(), AppConstants.API_VERSION, prefs.getDeviceUuid(), AppConstants.PLATFORM_NAME, getResources().getString(R.string.app_code), AppConstants.APP_NAME, AppConstants.GET_MAGAZINES_METHOD, AppConstants.sortParam, MagazineHelper.getSanitizedR(),AppConstants.fallbackSortParam).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
			// Only when the stored time is "0" does this branch also reset the search box text,
			// from savedSearchText.
			searchBox.removeTextChangedListener(searchWatcher);
			
			searchBox.setText(savedSearchText);
		   
		}else{
		            
			new SyncTask(WinkShelfActivity.this, appVersion, prefs.getUserName(), AppConstants.API_VERSION, prefs.getDeviceUuid(), AppConstants.PLATFORM_NAME, getResources().getString(R.string.app_code), AppConstants.APP_NAME, AppConstants.GET_MAGAZINES_METHOD, AppConstants.sortParam, MagazineHelper.getSanitizedR(),prefs.getTimeWithoutUsername()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		    
		}
						
	}
    
}
