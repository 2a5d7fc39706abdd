/*
 * Negative-button handler for the restore warning. It does nothing itself and leaves the alert to
 * close as its buttons normally do.
 */
package com.eldarex.uicomponents.dialogs;

import android.content.DialogInterface;

	final class RestoreCancelListener implements DialogInterface.OnClickListener {
		final RestoreClickListener parent;

		RestoreCancelListener(RestoreClickListener restoreClickListener) {
			this.parent = restoreClickListener;
		}
		
		@Override
		public final void onClick(DialogInterface dialog, int which) {

		}
	}
