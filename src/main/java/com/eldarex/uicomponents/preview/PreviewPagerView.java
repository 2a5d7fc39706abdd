/*
 * Page view for the preview that keeps the page label in step with swipes and toggles the reader
 * controls on taps, working through its owning PreviewFragment.
 */
package com.eldarex.uicomponents.preview;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.eldarex.appmodel.FragmentTags;
import com.eldarex.screens.ReaderActivity;
import com.wink.preview.PageReaderView;

final class PreviewPagerView extends PageReaderView {
	final PreviewFragment fragment;	

	PreviewPagerView(PreviewFragment frag, Activity act) {
		super(act);
		fragment = frag;
	}

	@Override
	protected final void onPageChanged(int nextPage) {
		// Page changes are ignored until the fragment has an open magazine, because showPageNumber
		// needs its page count.
		if(fragment.magazine!=null) {
			super.onPageChanged(nextPage);
			fragment.showPageNumber(nextPage);
		}
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent ev) {
		if(ReaderActivity.headerLayout.getVisibility() == View.VISIBLE) {
			fragment.navigator.hideFragment(FragmentTags.thumbPreviewTag, (FragmentActivity)fragment.activity);
			if(ReaderActivity.headerLayout!=null)
				ReaderActivity.headerLayout.setVisibility(View.INVISIBLE);
		}
		else {
			ReaderActivity.headerLayout.setVisibility(View.VISIBLE);
			ReaderActivity.headerLayout.bringToFront();
			fragment.navigator.showFragment(FragmentTags.thumbPreviewTag, (FragmentActivity)fragment.activity);
		}		
		return true;
	}
}
