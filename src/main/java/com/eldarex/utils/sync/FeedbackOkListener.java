/*
 * Button handler for the feedback success dialog: it hides the feedback fragment through the
 * task's navigator, casting the task's context to FragmentActivity, and does not call dismiss
 * itself.
 */
package com.eldarex.utils.sync;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.eldarex.appmodel.FragmentTags;

final class FeedbackOkListener implements android.content.DialogInterface.OnClickListener {
   final FeedbackTask task;
   
   FeedbackOkListener(FeedbackTask task) {
          this.task = task;
   }

		@Override
	  public final void onClick(DialogInterface dialog, int which) {
		this.task.navigator.hideFragment((FragmentActivity) this.task.context, FragmentTags.feedbackTag);
	}
}
