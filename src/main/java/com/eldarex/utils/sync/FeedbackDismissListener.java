/*
 * Button handler for the feedback dialog shown on code "ER002"; its onClick body is empty and it
 * never reads the task.
 */
package com.eldarex.utils.sync;

import android.content.DialogInterface;

final class FeedbackDismissListener implements android.content.DialogInterface.OnClickListener {
   final FeedbackTask task;
   
   FeedbackDismissListener(FeedbackTask task) {
          this.task = task;
   }

		@Override
	  public final void onClick(DialogInterface dialog, int which) {
	}
}
