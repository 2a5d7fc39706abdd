/*
 * OK-button handler for the restore warning. It dismisses the warning, then opens the
 * restore-purchase fragment through the logout fragment's dialog helper, reached via the parent
 * click listener.
 */
package com.eldarex.uicomponents.dialogs;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.eldarex.appmodel.FragmentTags;

	final class RestoreConfirmListener implements DialogInterface.OnClickListener {
		final RestoreClickListener parent;

		RestoreConfirmListener(RestoreClickListener restoreClickListener) {
			this.parent = restoreClickListener;
		}
		
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			parent.fragment.dialogHelper
					.showListFragment(
							(FragmentActivity) parent.fragment.context,
							FragmentTags.restorePurchaseTag);

		}
	}
