/*
 * Handles OK on the restore dialog that RestorePurchaseTask opens for result code SU001. It
 * dismisses the dialog and hides the restore-purchase and logout fragments in the owner's
 * activity. It then calls onPurchaseSynced on the owner's callback and sets the global
 * PURCHASE_RESTORED flag to true.
 */
package com.eldarex.utils.sync;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentTags;

final class RestoreSuccessClickListener implements DialogInterface.OnClickListener {
	final RestorePurchaseTask owner;

	RestoreSuccessClickListener(RestorePurchaseTask task) {
		this.owner = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (this.owner.dialogHelper != null) {
			this.owner.dialogHelper.hideFragment(
					(FragmentActivity) this.owner.context,
					FragmentTags.restorePurchaseTag);
		}
		this.owner.dialogHelper.hideFragment(
				(FragmentActivity) this.owner.context, FragmentTags.logoutTag);
		this.owner.callback.onPurchaseSynced();
		AppConstants.PURCHASE_RESTORED = true;
	}
}
