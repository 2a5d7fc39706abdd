/*
 * Drives the splash screen from messages while the activity's isRunning flag is set. what=1 fades
 * the image in, 3 fades it out and 2 does nothing. 4 blanks the image, starts WinkShelfActivity
 * with a fromSplash flag and finishes the splash with no transition.
 */
package com.eldarex.screens;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class SplashHandler extends Handler {
	
	/**
	 * Held weakly so queued messages do not keep a finished splash activity in memory.
	 */
	private final WeakReference<SplashActivity> activityRef;
	
	SplashHandler(SplashActivity activity) {
		activityRef = new WeakReference <SplashActivity>(activity);
	}
    
	/*
	 * Handles the splash animation steps and the move to the shelf
	 * 
	 */
    @Override
    public final void handleMessage(Message msg) {
    	
    	SplashActivity theActivity = activityRef.get();
		if (msg.what == 1 && theActivity.isRunning) { 
    		theActivity.splashImage.startAnimation(theActivity.fadeInAnimation);			
		} else if (msg.what == 2 && theActivity.isRunning) {			
		} else if (msg.what == 3 && theActivity.isRunning) {
			theActivity.splashImage.startAnimation(theActivity.fadeOutAnimation);			
		} else if (msg.what == 4 && theActivity.isRunning) {
			
			theActivity.splashImage.setImageResource(android.R.color.black);		
			Intent i = new Intent(theActivity, WinkShelfActivity.class);
			i.putExtra("fromSplash", true);
			theActivity.startActivity(i);
			theActivity.overridePendingTransition(0, 0);
			theActivity.finish();	
		}
		super.handleMessage(msg);
    }
   
}
