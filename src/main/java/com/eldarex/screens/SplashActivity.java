/*
 * Splash screen that also prepares storage. onCreate loads the fade animations and marks XLARGE
 * screens in AppConstants. It starts SplashLoadTask to migrate data when the old external
 * directory exists, and creates the covers and ".nomedia" folders. It then starts
 * SplashLoaderThread, which posts timed messages to SplashHandler. onPause finishes the activity,
 * and onDestroy stops the loader thread and drops the handler.
 */
package com.eldarex.screens;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.analytics.tracking.android.MapBuilder;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.messaging.GcmRegistrationHelper;
import com.eldarex.utils.misc.NativeClass;
import com.wts.magsonwink.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SplashActivity extends Activity {
	//initialise Splash ImageView
	ImageView splashImage; 
	
	//initialise Splash fade in/out animations
	Animation fadeInAnimation, fadeOutAnimation; 
	
	//initialise Splash loader thread
	Thread loaderThread;
	
	//initialise Shared Preferences holder and splash/home Handler 
	PrefsManager appSettings;
	SplashHandler splashHandler;
	MagazineHelper magazineHelper;
	File oldDirectory;
	String oldDirectoryPath = "";
	File downloadsDirectory;
	String downloadsPath = "";
	/**
	 * Set to false in onDestroy once teardown begins.
	 */
	boolean isRunning = true;
	com.google.analytics.tracking.android.EasyTracker analyticsTracker;
	NativeClass nativeLib;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Hide title bar and set fullscreen view
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		// Set custom view file
		setContentView(R.layout.activity_splash); 
		// External storage root, then the app_old_directory resource, then a trailing "/".
		oldDirectoryPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_old_directory) + "/";
		
		// Load animations
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in); 
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out); 

		// Get layout object references
		splashImage = (ImageView) findViewById(R.id.iv_splash);
		
		appSettings = new PrefsManager(this);
		
		magazineHelper = new MagazineHelper();
		analyticsTracker = com.google.analytics.tracking.android.EasyTracker.getInstance(this);
	    analyticsTracker.set("&cd", "SPLASH SCREEN");
	    analyticsTracker.send(MapBuilder.createAppView().build());
		
		// screenLayout is masked with SCREENLAYOUT_SIZE_MASK. Only an XLARGE result changes
		// SCREEN_SIZE; any other size leaves the constant as it was.
		if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			AppConstants.SCREEN_SIZE = "XLARGE";
		} 
		
	    downloadsPath = MagazineHelper.getDownloadsPath(getApplicationContext());
	    oldDirectory = new File(oldDirectoryPath);
	    downloadsDirectory = new File(downloadsPath);
	    
	    // Migration runs on the thread pool, and only when the old directory is present.
	    if(oldDirectory.exists()){
	    	SplashLoadTask migrateTask = new SplashLoadTask(this);
	    	migrateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    }
		File coversFolder = new File(MagazineHelper.getMagazineCoversPath(this.getApplicationContext()));
		coversFolder.mkdirs();
		
		File nomedia = new File(MagazineHelper.getDownloadsPath(this.getApplicationContext()) + ".nomedia");
		// Created with mkdirs, so ".nomedia" exists as a directory under the downloads path.
		nomedia.mkdirs();
	    
		// Create splash handler and loader thread objects
		splashHandler = new SplashHandler(this);
		// Created after splashHandler because the thread reads activity.splashHandler as soon as
		// it runs.
		loaderThread = new SplashLoaderThread(this);
		loaderThread.start();
		
		nativeLib = new NativeClass();
		
		// Both native strings are reversed before being stored in AppConstants for later use.
		StringBuffer message = new StringBuffer(nativeLib.getMessage());
		StringBuffer pdfMessage = new StringBuffer(nativeLib.getpdfMessage());
		
		AppConstants.NATIVE_MESSAGE=message.reverse().toString();
		AppConstants.NATIVE_PDF_MESSAGE=pdfMessage.reverse().toString();
		GcmRegistrationHelper.register(this);
		
		MagazineHelper.storeScreenSize(this);
	}
	
	@Override
	public void onBackPressed() {
		// Override Android back key
		super.onBackPressed();
	}
	@Override
	protected void onPause() {		
		// Finishing on pause means the splash is never returned to once it leaves the foreground.
		finish();  		
		super.onPause();  
	}
	@Override
	protected void onDestroy() {
		isRunning = false;
		// Removes any posted Runnable equal to loaderThread for any token. The interrupt wakes the
		// thread from sleep with an InterruptedException, which its catch absorbs.
		splashHandler.removeCallbacks(loaderThread, null);
		loaderThread.interrupt();
        // With the handler null, a later send from the thread throws NullPointerException, which
        // the thread's catch of Exception also absorbs.
        splashHandler = null;
        splashImage.getDrawable().setCallback(null);
		super.onDestroy();
	}
	/**
	 * A plain file is copied through a 1024-byte buffer, and try-with-resources closes both
	 * streams. A directory is created at the target if missing and each child is copied under the
	 * same name. For example, dir A holding file b becomes to/ and then to/b. mkdir creates one
	 * level only, which works because each parent is created before its children.
	 */
	public final void copyRecursively(File from, File to) throws IOException {
	    if (!from.isDirectory()) {
	        try (InputStream in = new FileInputStream(from);
	        OutputStream out = new FileOutputStream(to)) {
	        
	        byte[] buf = new byte[1024];
	        int len;
	        while ((len = in.read(buf)) > 0) {
	            out.write(buf, 0, len);
	        }
	        }
	    } else {
	        if (!to.exists()) {
	            to.mkdir();
	        }
	        String[] children = from.list();
	        for (int i=0; i<children.length; i++) {
	            copyRecursively(new File(from, children[i]),
	                    new File(to, children[i]));
	        }
	    }
	}
	
	@Override
	public void onStart() {
		super.onStart();
		com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStop();
	}
}
