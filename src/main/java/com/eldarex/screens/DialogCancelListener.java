/*
 * Dialog button handler for the shelf screen that cancels the dialog it is attached to, whatever
 * button id arrives.
 */
package com.eldarex.screens;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final WinkShelfActivity activity;

	DialogCancelListener(WinkShelfActivity winkShelfActivity) {
		this.activity = winkShelfActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
