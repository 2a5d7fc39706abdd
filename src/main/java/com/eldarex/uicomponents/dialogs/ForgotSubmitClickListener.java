/*
 * Validates the forgot-password form and starts the reset request. With a network connection it
 * trims both fields. If either field is empty it shows a warning and focuses that field, checking
 * the user ID first. A non-empty email that InputValidator rejects gets the same email warning.
 * Only when both fields pass is a ForgotPasswordTask started; with no network just the server
 * error alert appears.
 */
package com.eldarex.uicomponents.dialogs;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.utils.sync.ForgotPasswordTask;

final class ForgotSubmitClickListener implements View.OnClickListener {
	final ForgotPasswordFragment fragment;

	ForgotSubmitClickListener( final ForgotPasswordFragment fragment ) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		if (fragment.magazineHelper.isNetworkConnected(fragment.context)) {

			String emailId = fragment.emailInput.getText().toString();
			String username = fragment.usernameInput.getText().toString();
			
			username = username.trim();
			emailId = emailId.trim();
			// Example: user ID "  " and email "" are both empty after trimming, so only the user
			// ID branch runs and a single alert is shown.
			if (username.equals("") || emailId.equals("")) {
				if (username.equals("")) {
					fragment.usernameInput.requestFocus();
					fragment.dialogHelper.showAlert((FragmentActivity) fragment.context, "Warning",
							"Please enter valid User ID.");
				} else if (emailId.equals("")) {
					fragment.emailInput.requestFocus();
					
					fragment.dialogHelper.showAlert((FragmentActivity) fragment.context, "Warning",
							"Please enter a valid email address.");
				}

			} else {

				boolean emailIdCheck = fragment.inputValidator.isValidEmail(emailId);

				if (emailIdCheck) {

					ForgotPasswordTask emailSender = new ForgotPasswordTask(
							fragment.context, username, emailId);
					// THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks
					// instead of queuing on the serial default. The empty array is passed because
					// the task receives its inputs through the constructor.
					emailSender.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new String[] {});

				} else {
					fragment.emailInput.requestFocus();
					
					fragment.dialogHelper.showAlert((FragmentActivity) fragment.context, "Warning",
							"Please enter a valid email address.");

				}

			}

		}

		else {

			fragment.dialogHelper.showAlert((FragmentActivity) fragment.context, "Warning",
					AppConstants.SERVER_ERROR_MESSAGE);

		}
	}

}
