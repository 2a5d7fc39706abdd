package com.eldarex.screens;

import android.view.View;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentTags;

// Settings button click: reload a pending shelf and show settings unless locked
final class ShelfCloseListener implements View.OnClickListener {
	final ShelfActivity activity;
	
	ShelfCloseListener(ShelfActivity shelfActivity){
		activity = shelfActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// The pending reload runs even when settings are locked.
		if(AppConstants.PENDING_RELOAD){
			activity.loadShelf();
		}
		// Settings open only while SETTINGS_LOCKED is false.
		if(!AppConstants.SETTINGS_LOCKED){
			activity.shelfManager.showListFragment(activity, FragmentTags.settingsTag);
		}
	}
}
