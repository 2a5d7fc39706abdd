/*
 * Button handler for the change-password warning dialog: it only dismisses the dialog and never
 * reads the task it holds.
 */
package com.eldarex.utils.sync;

import android.content.DialogInterface;

final class ChangePasswordDismissListener implements android.content.DialogInterface.OnClickListener {
   final ChangePasswordTask task;
   
   ChangePasswordDismissListener(ChangePasswordTask task) {
          this.task = task;
   }

		@Override
	  public final void onClick(DialogInterface dialog, int which) {
		 dialog.dismiss();
	}
}
