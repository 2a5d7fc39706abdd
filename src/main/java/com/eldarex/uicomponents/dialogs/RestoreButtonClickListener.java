/*
 * Click handler for the restore-purchases button. It shows the shared progress dialog, then checks
 * connectivity and that both fields are non-empty. On success it copies the entered id and
 * password, the stored user name and the API version onto the fragment. It then starts a
 * RestorePurchaseTask on the thread pool. Each failure dismisses the progress dialog, focuses the
 * field at fault where there is one, and shows a warning.
 */
package com.eldarex.uicomponents.dialogs;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.utils.sync.RestorePurchaseTask;

final class RestoreButtonClickListener implements View.OnClickListener {
        final RestoreWinkFragment fragment;

        RestoreButtonClickListener(RestoreWinkFragment fragment) {
            this.fragment = fragment;
        }

		@Override
		public final void onClick(View v) {

			// Shown before the checks, so every rejecting branch below must dismiss it; the
			// success path leaves it open while the task runs.
			ProgressDialogHelper.showProgress(fragment.context);

			if (MagazineHelper.isNetworkConnected(fragment.context)) {

				fragment.userId = fragment.userIdField
						.getText().toString();
				fragment.password = fragment.passwordField
						.getText().toString();
				fragment.userKey = fragment.prefs.getUserName();
				fragment.appCode = AppConstants.API_VERSION;

				// Only empty strings are rejected; a value made of spaces passes.
				if (!fragment.userId.equals("")) {

					if (!fragment.password.equals("")) {

						RestorePurchaseTask restoreTask = new RestorePurchaseTask(
								fragment.context, fragment.userKey,
								fragment.userId, fragment.password,
								fragment.appCode,
								MagazineHelper
										.getSanitizedR());
						restoreTask
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					} else {

						fragment.passwordField.requestFocus();

						ProgressDialogHelper.dismissProgress();
						
						fragment.navigator
								.showAlert(
										(FragmentActivity) fragment.context,
										"Warning",
										"Please enter valid password.");

					}

				} else {

					fragment.userIdField.requestFocus();

					ProgressDialogHelper.dismissProgress();
					fragment.navigator
					.showAlert(
							(FragmentActivity) fragment.context,
							"Warning",
							"Please enter valid Wink UserId.");
				}

			} else {
				ProgressDialogHelper.dismissProgress();
				fragment.navigator
						.showAlert(
								(FragmentActivity) fragment.context,
								"Warning",
								AppConstants.SERVER_ERROR_MESSAGE);
			}
		}
	}
