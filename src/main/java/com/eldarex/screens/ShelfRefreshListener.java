package com.eldarex.screens;

import android.view.View;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentTags;

// Year selector click: reload a pending shelf and show year selection
final class ShelfRefreshListener implements View.OnClickListener {
	final ShelfActivity activity;
	
	ShelfRefreshListener(ShelfActivity shelfActivity){
		activity = shelfActivity;
	}
	
	@Override
	public final void onClick(View v) {
		if(AppConstants.PENDING_RELOAD){
			activity.loadShelf();
		}
		// Unlike settings, the year list opens regardless of SETTINGS_LOCKED.
		activity.shelfManager.showListFragment(activity, FragmentTags.yearSelectTag);
	}
}
