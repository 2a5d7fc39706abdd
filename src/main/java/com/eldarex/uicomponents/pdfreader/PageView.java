/*
 * Shows one PDF page and handles single taps on it. A tap is first offered to the page's script
 * handling when Magazine supports JavaScript. If the page does not consume it, a link under the
 * finger is dispatched through LinkVisitor, and taps in the margin zones do nothing. Every tap
 * then also toggles the thumbnail fragment and header, as CoverClickListener does for covers.
 */
package com.eldarex.uicomponents.pdfreader;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.eldarex.appmodel.FragmentTags;
import com.eldarex.screens.ReaderActivity;
import com.wink.mag.LinkInfo;
import com.wink.mag.Magazine;
import com.wink.mag.ReaderPageView;
import com.wink.mag.TapZones;
import com.wink.mag.Views;

final class PageView extends Views {

	PageView(PdfPagerAdapter pdfPagerAdapter, Context baseContext) {
		super(baseContext);
		owner = pdfPagerAdapter;
	}

	final PdfPagerAdapter owner;

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		ReaderPageView page = (ReaderPageView) getDisplayedView();

		if (Magazine.javascriptSupported() && page != null
				&& page.handleTap(e.getX(),
						e.getY())) {

		} else {
			LinkInfo link = null;
			if (page != null
					&& (link = page.getLinkAt(e.getX(), e.getY())) != null) {
				link.acceptVisitor(new LinkVisitor(this));
			} else if (e.getX() < TapZones.margin) {

			} else if (e.getX() > getWidth() - TapZones.margin) {

			} else if (e.getY() < TapZones.margin) {

			} else if (e.getY() > getHeight() - TapZones.margin) {

			}
		}
		// This toggle runs after any link or script handling, so a tap on a link also shows or
		// hides the thumbnails.
		if (owner.navigator.findFragment(
				(FragmentActivity) owner.context,
				FragmentTags.thumbTag).isHidden()) {
			ReaderActivity.headerLayout
			.setVisibility(View.VISIBLE);
			ReaderActivity.headerLayout.bringToFront();
			owner.navigator.showFragment(
					FragmentTags.thumbTag,
					(FragmentActivity) owner.context);
		} else {
			if (ReaderActivity.headerLayout != null) {
				ReaderActivity.headerLayout.setVisibility(View.INVISIBLE);
			}
			owner.navigator.hideFragment(
					FragmentTags.thumbTag,
					(FragmentActivity) owner.context);
		}
		// Returning true marks the tap as consumed.
		return true;
	}
}
