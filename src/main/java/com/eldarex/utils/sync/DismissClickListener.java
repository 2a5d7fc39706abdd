/*
 * Dismisses the warning dialog that RestorePurchaseTask shows for any result code other than
 * SU001.
 */
package com.eldarex.utils.sync;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final RestorePurchaseTask owner;

	DismissClickListener(RestorePurchaseTask task) {
		this.owner = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
