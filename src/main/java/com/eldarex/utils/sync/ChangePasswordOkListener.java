/*
 * Button handler for the change-password success dialog: it dismisses the dialog, then, if the
 * task has a navigator, hides the change-password fragment, casting the task's context to
 * FragmentActivity.
 */
package com.eldarex.utils.sync;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.eldarex.appmodel.FragmentTags;

final class ChangePasswordOkListener implements android.content.DialogInterface.OnClickListener {
   final ChangePasswordTask task;
   
   ChangePasswordOkListener(ChangePasswordTask task) {
          this.task = task;
   }

		@Override
	  public final void onClick(DialogInterface dialog, int which) {
		 dialog.dismiss();
		 if (this.task.navigator != null) {
			 this.task.navigator.hideFragment((FragmentActivity) this.task.context, FragmentTags.changePasswordTag);
		 }
	}
}
