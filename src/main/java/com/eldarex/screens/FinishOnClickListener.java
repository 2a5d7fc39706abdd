/*
 * Dialog button handler that closes the shelf activity and resets the shared static category and
 * last menu title to "Top Selling", whichever button was pressed.
 */
package com.eldarex.screens;

import android.content.DialogInterface;

import com.eldarex.appmodel.AppConstants;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	final WinkShelfActivity activity;

	FinishOnClickListener(WinkShelfActivity winkShelfActivity) {
		this.activity = winkShelfActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
		AppConstants.currentCategory = "Top Selling";
		AppConstants.lastMenuTitle = "Top Selling";
	}
}
