/*
 * Click handler that opens the add-bookmark-list dialog fragment through the activity's dialog
 * helper, passing an argument that names WinkShelfActivity as the caller.
 */
package com.eldarex.screens;

import android.os.Bundle;
import android.view.View;

import com.eldarex.appmodel.FragmentTags;

final class OpenFromShelfListener implements View.OnClickListener {
	final WinkShelfActivity activity;

	OpenFromShelfListener(WinkShelfActivity winkShelfActivity) {
		this.activity = winkShelfActivity;
	}

	@Override
	public final void onClick(View v) {
		Bundle args = new Bundle();
		args.putString("ActivityFrom", "WinkShelfActivity");
		activity.dialogs.showDialogFragment(activity, FragmentTags.addBookmarkListTag,
				args);

	}
}
