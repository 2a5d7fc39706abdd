/*
 * Handles a thumbnail tap by jumping the preview to that page and updating its page label.
 */
package com.eldarex.uicomponents.preview;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldarex.appmodel.FragmentTags;

final class ThumbnailClickListener implements View.OnClickListener {
	final int 						position;
	final ThumbnailAdapter			adapter;		
	ThumbnailClickListener(ThumbnailAdapter adapt, int pos){ 
		adapter = adapt;
		position = pos; 
	}
	public final void onClick(View v) {		
		adapter.previewFragment.goToPage(position);
		// The fragment is looked up again, and the label is updated only when a preview fragment
		// is currently found.
		PreviewFragment pre = (PreviewFragment) adapter.navigator.findFragment((FragmentActivity) adapter.activity, FragmentTags.previewTag);
		if(pre != null)
			pre.showPageNumber(position);		
	}
}
