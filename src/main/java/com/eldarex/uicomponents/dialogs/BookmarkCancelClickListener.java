/*
 * Dismisses the bookmark dialog without saving anything when its cancel button is clicked.
 */
package com.eldarex.uicomponents.dialogs;

import android.view.View;

final class BookmarkCancelClickListener implements View.OnClickListener {

	private final BookmarkDialogFragment owner;

	BookmarkCancelClickListener(final BookmarkDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.dismiss();
	}
}
