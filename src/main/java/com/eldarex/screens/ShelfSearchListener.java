/*
 * Reloads the shelf first when PENDING_RELOAD is set. It then opens the bookmark list dialog,
 * tagging the caller as "ShelfActivity" under ActivityFrom.
 */
package com.eldarex.screens;

import android.os.Bundle;
import android.view.View;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentTags;

// Show bookmark list dialog
final class ShelfSearchListener implements View.OnClickListener {
	final ShelfActivity activity;
	
	ShelfSearchListener(ShelfActivity shelfActivity){
		activity = shelfActivity;
	}
	
	@Override
	public final void onClick(View v) {
		if(AppConstants.PENDING_RELOAD){
			activity.loadShelf();
		}
		Bundle bundle = new Bundle();
		bundle.putString("ActivityFrom", "ShelfActivity");
		activity.shelfManager.showDialogFragment(activity, FragmentTags.addBookmarkListTag, bundle);
	}
}
