/*
 * Maps a thumbnail click straight to a page: the clicked position is used as the reader's page
 * index, so position 3 opens the fourth page. The reader fragment is looked up by its tag on each
 * click, and the click is ignored if none is found.
 */
package com.eldarex.uicomponents.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.eldarex.appmodel.FragmentTags;

// Moves the reader to the page of the clicked thumbnail
	final class ThumbnailItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		
		final ThumbnailFragment fragment;

		ThumbnailItemClickListener(ThumbnailFragment fragment) {
			this.fragment = fragment;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			PdfReaderFragment readerFragment = (PdfReaderFragment)fragment.navigator.findFragment((FragmentActivity)fragment.activity, FragmentTags.pdfKeyTag);

			if (readerFragment != null) {
				readerFragment.viewPager.setCurrentItem(position, false);
			}
		}

	};
