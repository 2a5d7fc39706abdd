/*
 * Holds a page's loading flag for five seconds. onPreExecute claims the entry for pageIndex in the
 * shared PdfPagerAdapter.pageLoading map unless another task already holds it. The background step
 * sleeps only when this task owns the flag, and onPostExecute or onCancelled then clears the
 * viewer's flag and the map entry. A task that did not claim the flag returns at once and changes
 * neither.
 */
package com.eldarex.utils.pageflag;

import android.os.AsyncTask;

import com.eldarex.uicomponents.pdfreader.PdfPagerAdapter;
import com.wink.mag.PageViewer;

public final class PageFlagTask extends AsyncTask {
	
	int pageIndex = 0;
	
	PageViewer viewer;
	
	/**
	 * Decided in onPreExecute on the UI thread, before doInBackground reads it.
	 */
	boolean ownsFlag;

	public PageFlagTask(int index,PageViewer pageViewer) {
		pageIndex = index;
		viewer = pageViewer;
	}
	
    private Void sleepIfOwner() {
	    if (ownsFlag) {
		    try {
			    Thread.sleep(5000);
		    } catch (InterruptedException e) {
			    // An interrupt, as from cancel(true), ends the wait early; onCancelled then
			    // releases the flag.
			    e.printStackTrace();
		    }
	    }
	    return null;
    }
	
	@Override
	protected final Object doInBackground(Object... arg0) {
		return sleepIfOwner();
	}
	
	@Override
	protected final void onCancelled() {
		if (ownsFlag) {
			if (viewer.pageFlag != null) {
				viewer.pageFlag.setFlag(false);
				PdfPagerAdapter.pageLoading.put(pageIndex, false);
			}
		}
		super.onCancelled();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		if (ownsFlag) {
			if (viewer.pageFlag != null) {
				viewer.pageFlag.setFlag(false);
				PdfPagerAdapter.pageLoading.put(pageIndex, false);
			}
		}
		super.onPostExecute(result);
	}
	
	@Override
	protected final void onPreExecute() {
		
		// Only the task that sets the page's loading flag clears it again
		if (PdfPagerAdapter.pageLoading.get(pageIndex) == null) {
			ownsFlag = true;
			PdfPagerAdapter.pageLoading.put(pageIndex, true);
		} else {
			// A stored false, left behind by an earlier owner, is claimed again just like a
			// missing entry.
			if (PdfPagerAdapter.pageLoading.get(pageIndex) == true) {
				ownsFlag = false;
			} else {
				ownsFlag = true;
				PdfPagerAdapter.pageLoading.put(pageIndex, true);
			}
		}
		
		super.onPreExecute();
	}

}
