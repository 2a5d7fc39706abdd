package com.eldarex.uicomponents.fragments;

import android.support.v4.view.cr;

/**
 * This class handles the page change events for the pdf reader.
 */
 
final class PdfPageChangeListener implements cr {
	
	final PdfReaderFragment fragment;

	PdfPageChangeListener(PdfReaderFragment readerFragment) {
		fragment = readerFragment;
	}

	@Override
	public final void a(int arg0, float arg1) {
	}

	/**
	 * Updates the page counter and the bookmark state for the shown page.
	 * 
	 * @param pageIndex
	 *            The current page.
	 */
	@Override
	public final void a(int pageIndex) {

		fragment.currentPage = pageIndex + 1;

		if (!(fragment.pageCount == 0 && fragment.currentPage == 0)) {
			fragment.callbacks.showMessage(String.valueOf(fragment.currentPage)
					+ "/" + String.valueOf(fragment.pageCount));
			fragment.callbacks.attachViewPager(fragment.viewPager);
			fragment.updateBookmarkButton();
		}
	}

	@Override
	public final void b(int arg0) {
	}

}
