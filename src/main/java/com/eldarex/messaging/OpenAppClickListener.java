/*
 * Opens the app from the notification dialog by starting the package's launch intent and then
 * closing the dialog; any exception is swallowed, so the dialog then stays open.
 */
package com.eldarex.messaging;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class OpenAppClickListener implements OnClickListener {

	final NotificationDialogActivity activity;

	OpenAppClickListener(NotificationDialogActivity a) {
		activity = a;
	}

	@Override
	public final void onClick(View arg0) {
        try {
            Intent LaunchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            activity.startActivity(LaunchIntent);
            activity.finish();
        } catch (Exception e) {
        }
	}
}
