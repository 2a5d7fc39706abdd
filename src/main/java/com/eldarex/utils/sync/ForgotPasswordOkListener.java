/*
 * Button handler for the password-reset success dialog. It dismisses the dialog stored on the
 * task, then shows the login fragment before hiding the forgot-password fragment, using the task's
 * context as a FragmentActivity.
 */
package com.eldarex.utils.sync;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.eldarex.appmodel.FragmentTags;

final class ForgotPasswordOkListener implements android.content.DialogInterface.OnClickListener {
	final ForgotPasswordTask task;
	
	ForgotPasswordOkListener(ForgotPasswordTask task) {
		this.task = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismiss alert
		this.task.dialog.dismiss();
		// Show login view
		this.task.navigator.showListFragment((FragmentActivity) this.task.context, FragmentTags.loginTag);
		// Hide password view
		this.task.navigator.hideFragment((FragmentActivity) this.task.context, FragmentTags.forgotPasswordTag);
	}
}
