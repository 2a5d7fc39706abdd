/*
 * Click handler for the placeholder cover shown while a page's PDF file is absent; each click
 * toggles the thumbnail strip. If the thumbnail fragment is hidden, the static header in
 * ReaderActivity is shown and raised above the pager before the fragment is shown; otherwise both
 * are hidden.
 */
package com.eldarex.uicomponents.pdfreader;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldarex.appmodel.FragmentTags;
import com.eldarex.screens.ReaderActivity;

final class CoverClickListener implements View.OnClickListener {
	final PdfPagerAdapter owner;

	CoverClickListener(PdfPagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The thumbnail fragment must already be added, because isHidden is called directly on the
		// lookup result.
		if (owner.navigator.findFragment((FragmentActivity) owner.context,
				FragmentTags.thumbTag).isHidden()) {
			ReaderActivity.headerLayout.setVisibility(View.VISIBLE);
			ReaderActivity.headerLayout.bringToFront();
			owner.navigator.showFragment(
					FragmentTags.thumbTag,
					(FragmentActivity) owner.context);
		} else {
			if (ReaderActivity.headerLayout != null)
				ReaderActivity.headerLayout.setVisibility(View.INVISIBLE);
			owner.navigator.hideFragment(
					FragmentTags.thumbTag,
					(FragmentActivity) owner.context);
		}
	}
}
