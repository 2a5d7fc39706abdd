package com.eldarex.uicomponents.fragments;

import android.support.v4.view.ViewPager;

/**
 * This class handles the page change events for the pdf reader.
 */
 
final class PdfPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final PdfReaderFragment fragment;

	PdfPageChangeListener(PdfReaderFragment readerFragment) {
		fragment = readerFragment;
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Updates the page counter and the bookmark state for the shown page.
	 * 
	 * @param pageIndex
	 *            The current page.
	 */
	@Override
	public final void onPageSelected(int pageIndex) {

		// Pager indices start at 0 but currentPage is 1-based, so pager index 4 shows as "5/" in
		// the counter.
		fragment.currentPage = pageIndex + 1;

		// The counter, the pager hand-off and the bookmark state are updated unless both the page
		// count and the current page are zero.
		if (!(fragment.pageCount == 0 && fragment.currentPage == 0)) {
			fragment.callbacks.showMessage(String.valueOf(fragment.currentPage)
					+ "/" + String.valueOf(fragment.pageCount));
			fragment.callbacks.attachViewPager(fragment.viewPager);
			fragment.updateBookmarkButton();
		}
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

}
