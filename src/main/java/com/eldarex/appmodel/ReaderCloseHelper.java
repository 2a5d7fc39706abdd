package com.eldarex.appmodel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.eldarex.screens.ReaderActivity;
import com.eldarex.screens.ShelfActivity;

/**
 * Leaves the reader: back to the issue shelf, or, when a bookmarked page was
 * asked for, into a new reader at that page once this one is gone.
 */
public class ReaderCloseHelper implements Application.ActivityLifecycleCallbacks {
	/**
	 * nextIntent is set only in the page-target branch, which is also the only branch that
	 * registers this object for callbacks.
	 */
	ReaderActivity activity;
	Intent nextIntent;

	public ReaderCloseHelper(ReaderActivity activity) {
		this.activity = activity;
	}

	/**
	 * Closes the reader.
	 * 
	 * @param pageIndex
	 *            the page the reader shows
	 * @param hasPageTarget
	 *            true to reopen the reader at the page stored by openIssue
	 */
	public void startClose(int pageIndex, boolean hasPageTarget) {
		if (hasPageTarget) {
			// The reader page caches are released in onDestroy, so the new
			// reader starts after this one is destroyed
			nextIntent = new Intent(activity.getApplicationContext(), ReaderActivity.class);
			nextIntent.putExtra("ReaderType", "PDF");
			nextIntent.putExtra("DownloadType", true);
			nextIntent.putExtra("PageNo", new PrefsManager(activity).getBookmarkPage());
			// The intent is started from the application context, not an activity, and that
			// requires FLAG_ACTIVITY_NEW_TASK.
			nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Registration happens before finish, so this reader's destroy is seen.
			activity.getApplication().registerActivityLifecycleCallbacks(this);
		} else {
			Intent shelfIntent = new Intent(activity, ShelfActivity.class);
			shelfIntent.putExtra("fromSplash", false);
			activity.startActivity(shelfIntent);
		}
		// Both branches finish the reader. With a page target, the new reader starts only once
		// this finish leads to onActivityDestroyed.
		activity.finish();
	}

	@Override
	public void onActivityDestroyed(Activity destroyed) {
		// Only this reader's destroy counts. Unregistering before the start makes the callback
		// fire once.
		if (destroyed == activity) {
			destroyed.getApplication().unregisterActivityLifecycleCallbacks(this);
			destroyed.getApplicationContext().startActivity(nextIntent);
		}
	}

	@Override
	public void onActivityCreated(Activity a, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity a) {
	}

	@Override
	public void onActivityResumed(Activity a) {
	}

	@Override
	public void onActivityPaused(Activity a) {
	}

	@Override
	public void onActivityStopped(Activity a) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity a, Bundle outState) {
	}
}
