/*
 * Closes the notification dialog activity it was built with when the dialog's cancel button is
 * clicked.
 */
package com.eldarex.messaging;

import android.view.View;
import android.view.View.OnClickListener;

final class CancelClickListener implements OnClickListener {

	final NotificationDialogActivity activity;

	CancelClickListener(NotificationDialogActivity a) {
		activity = a;
	}

	@Override
	public final void onClick(View arg0) {
		activity.finish();
	}
}
