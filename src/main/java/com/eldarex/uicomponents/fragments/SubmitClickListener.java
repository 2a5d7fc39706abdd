/*
 * Validates the registration form in a fixed order: network, email, password, repeated password,
 * then name. It stops at the first failure, focusing the field at fault where there is one and
 * showing a "Warning" alert through the fragment's navigator. Only when every check passes does it
 * show a progress dialog and start a RegistrationTask on the shared thread pool. All of its state
 * comes from RegistrationFragment's package-private fields, so that fragment must be attached and
 * its view created before a click arrives.
 */
package com.eldarex.uicomponents.fragments;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.utils.sync.RegistrationTask;
import com.wts.magsonwink.R;

final class SubmitClickListener implements
View.OnClickListener 
{

	final RegistrationFragment fragment;

	SubmitClickListener(RegistrationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {

		// The network is checked before any field, so with no connection the form is not validated
		// at all.
		if (!fragment.helper.isNetworkConnected(fragment.context)) {//No NetworkConnection
			fragment.navigator.showAlert(fragment.getActivity(), "Warning", AppConstants.SERVER_ERROR_MESSAGE);
		}
		else
			if (!fragment.validator.isValidEmail(fragment.emailField.getText().toString())) {//user entered Invalid E-Mail
				fragment.emailField.requestFocus();
				fragment.navigator.showAlert(fragment.getActivity(), "Warning", "Please enter a valid email address.");
			} else {// if valid continue
				String password = fragment.passwordField.getText().toString();
				if (!fragment.validator.isValidPassword(password)) {
					// check if the password is valid
					// else show warning
					fragment.passwordField.requestFocus();
					fragment.navigator.showAlert(fragment.getActivity(), "Warning", "Please enter a valid password. It should contain minimum 6 characters, including one digit.");
				} else {
					// check if the re-entered password and password match
					// else show warning

					String rePassword = fragment.rePasswordField.getText().toString();
					if (!fragment.validator.passwordsMatch(rePassword, password)) {
						fragment.rePasswordField.requestFocus();
						fragment.navigator.showAlert(fragment.getActivity(), "Warning", "Password and ReEnter Password should match.");
					} else {
						// check if the name is empty
						String name = fragment.nameField.getText().toString();
						// Only an exactly empty name is rejected; a name made only of spaces
						// passes.
						if (name.equals("")) {
							fragment.nameField.requestFocus();
							fragment.navigator.showAlert(fragment.getActivity(), "Warning", "Please enter a valid name.");
						} else {
							// everything is fine execute server request to register
							fragment.progressHelper.showProgress(fragment.context);
							// The context is cast to FragmentActivity, so the host activity must
							// be one. THREAD_POOL_EXECUTOR lets the task run alongside other
							// AsyncTasks instead of queuing behind them, and the email is read
							// again from the field here rather than kept from the check above.
							new RegistrationTask((FragmentActivity) fragment.context, name, password,
									fragment.getResources().getString(R.string.app_code),
									fragment.prefs.getDeviceUuid(), fragment.emailField.getText().toString()).executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
				}
			}
	}

}
