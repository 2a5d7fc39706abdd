/*
 * Dismisses the bookmark dialog without saving when its close button is clicked, leaving the
 * owner's fields unchanged.
 */
package com.eldarex.uicomponents.dialogs;

import android.view.View;

final class BookmarkCloseClickListener implements View.OnClickListener {

	private final BookmarkDialogFragment owner;

	BookmarkCloseClickListener(final BookmarkDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.dismiss();
	}
}
