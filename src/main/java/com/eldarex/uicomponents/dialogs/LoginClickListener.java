/*
 * Handles the login button. With a network connection it trims the user ID and password into the
 * fragment's email and password fields. When both are non-empty it shows the progress indicator
 * and creates a SessionChecker with a LoginResultListener and the stored device UUID. Empty input
 * gets a warning and focus on the first empty field. With no network the progress is dismissed and
 * the server error alert is shown.
 */
package com.eldarex.uicomponents.dialogs;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.utils.sync.SessionChecker;

final class LoginClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	LoginClickListener( final LoginFragment fragment ) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		if (fragment.magazineHelper.isNetworkConnected(fragment.context)) {

			// The trimmed values are kept on the fragment because
			// LoginResultListener.onLoginComplete saves exactly these two fields.
			fragment.email = fragment.usernameInput.getText().toString();
			fragment.password = fragment.passwordInput.getText().toString();
			fragment.email = fragment.email.trim();
			fragment.password = fragment.password.trim();

			if (!(fragment.email.equals("")) && !(fragment.password.equals(""))) {

				fragment.loadingIndicator.showProgress(fragment.context);
				
				
				// No method is called on the SessionChecker after construction; the outcome
				// reaches the fragment through the LoginResultListener passed in.
				new SessionChecker(fragment.context,
						new LoginResultListener(fragment),
						fragment.email, fragment.password,
						fragment.accountStore.getDeviceUuid());

			}

			else if (fragment.email.equals("") && fragment.password.equals("")) {

				fragment.usernameInput.requestFocus();
				fragment.loadingIndicator.dismissProgress();
				fragment.dialogHelper.showAlert((FragmentActivity) fragment.context, "Warning",
						"Please enter valid User ID");
			} else if (fragment.email.equals("")) {
				fragment.usernameInput.requestFocus();
				fragment.loadingIndicator.dismissProgress();
				fragment.dialogHelper.showAlert((FragmentActivity) fragment.context, "Warning",
						"Please enter valid User ID");

			} else if (fragment.password.equals("")) {

				fragment.passwordInput.requestFocus();
				fragment.loadingIndicator.dismissProgress();
				fragment.dialogHelper.showAlert((FragmentActivity) fragment.context, "Warning",
						"Please enter valid Password");
			}

		} else {
			fragment.loadingIndicator.dismissProgress();
			fragment.dialogHelper.showAlert((FragmentActivity) fragment.context, "Warning",
					AppConstants.SERVER_ERROR_MESSAGE);

		}
	}

}
