/*
 * Trims the cache of open page documents in the background. It first waits until the newly
 * instantiated page is flagged ready. It then reads the pager's current item and releases and
 * removes every cached Magazine outside a small window around it. A progress dialog stays up from
 * onPreExecute until completion or cancellation, and both of those paths clear
 * PdfPagerAdapter.cleanupScheduled so that another trim can be scheduled.
 */
package com.eldarex.uicomponents.pdfreader;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.uicomponents.fragments.PdfReaderFragment;

final class RenderTask extends AsyncTask<Integer, Void, Void> {
	
	final PdfPagerAdapter owner;

	RenderTask(PdfPagerAdapter pdfpageradapter) {
		super();
		owner = pdfpageradapter;
	}

	int polls = 0;

	protected Void trimCache(Integer... pages) {
		Integer position = pages[0];
		// poll every 500 ms until the page is ready, giving up after 35 polls
		while (true) {

			try {
				Thread.sleep(500);
				polls++;

				// Polls is incremented after each sleep, so the wait ends after the 36th sleep,
				// about 18 seconds, even if the page never becomes ready.
				if (polls > 35) {
					break;
				}

				if (PageCaches.pageReady.get(position))
					break;

			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
		PdfReaderFragment pdfreaderfragment = (PdfReaderFragment) owner.navigator
				.findFragment((FragmentActivity) owner.context,
						FragmentTags.pdfKeyTag);

		if (pdfreaderfragment != null && pdfreaderfragment.viewPager != null) {

			int currentPage = pdfreaderfragment.viewPager.getCurrentItem();

			for (Integer page : PageCaches.magazines
					.keySet()) {

				// On the first page only it and the next page are kept; on the last page only it
				// and the previous page are kept.
				if (currentPage - 1 == -1) {
					if (page == currentPage || page == currentPage + 1)
						continue;
					PageCaches.magazines.get(page).release();
					PageCaches.magazines.remove(page);
				} else if (currentPage + 1 == owner.pageNames.size()) {
					if (page == currentPage || page == currentPage - 1)
						continue;
					PageCaches.magazines.get(page).release();
					PageCaches.magazines.remove(page);
				} else {
					// shift the kept range towards the neighbours that are still cached
					int keptPage = currentPage;
					// Example: the current page is 5 and pages 5 to 10 are cached. Page 4 is
					// missing, so keptPage becomes 6. Page 7 is cached, so it stays 6. Pages 4 to
					// 8 are kept and 9 and 10 are released.
					if(!PageCaches.magazines.containsKey(currentPage - 1)){
						keptPage = currentPage + 1;
					}
					if(!PageCaches.magazines.containsKey(keptPage + 1)){
						keptPage = keptPage - 1;
					}
					
					if (page == keptPage || page == keptPage + 1
							|| page == keptPage - 1 || page == keptPage - 2
							|| page == keptPage + 2)
						continue;
					
					PageCaches.magazines.get(page).release();
					PageCaches.magazines.remove(page);
				}
			}

		}
		return null;
	}

	@Override
	protected Void doInBackground(Integer... pages) {
		return trimCache(pages);
	}

	@Override
	protected void onCancelled() {
		PdfPagerAdapter.cleanupScheduled = false;
		ProgressDialogHelper.dismissProgress();
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Void result) {
			PdfPagerAdapter.cleanupScheduled = false;
		ProgressDialogHelper.dismissProgress();
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		ProgressDialogHelper.showProgress(owner.context);
		super.onPreExecute();
	}
}
