/*
 * Closes whichever dialog was clicked, for any button; MagazineHelper uses it as the OK handler of
 * its no-internet alert.
 */
package com.eldarex.appmodel;

import android.content.DialogInterface;

/**
 * Dismisses a dialog on being clicked.
 * 
 */
final class DismissClickListener implements DialogInterface.OnClickListener {

	final MagazineHelper helper;

	DismissClickListener(MagazineHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
