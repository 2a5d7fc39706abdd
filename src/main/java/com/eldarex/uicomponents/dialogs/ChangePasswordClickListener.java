/*
 * Handles the change button of ChangePasswordFragment. It shows the progress indicator and, when
 * the device is online, copies the three password fields, the stored user name and the API version
 * into the fragment's fields. It then checks them in order: old password not empty, new password
 * valid per InputValidator, re-entered password matching. When all three pass it starts
 * ChangePasswordTask on the thread-pool executor; each failure focuses the offending field, hides
 * the progress and shows a warning alert.
 */
package com.eldarex.uicomponents.dialogs;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.utils.sync.ChangePasswordTask;

final class ChangePasswordClickListener implements View.OnClickListener {
    private final ChangePasswordFragment owner;
    ChangePasswordClickListener(ChangePasswordFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // Progress is shown before any check, so every failing branch below dismisses it itself;
        // the branch that starts the task leaves it showing.
        owner.loadingIndicator.showProgress(owner.context);
        if (owner.network.isNetworkConnected(owner.context)) {
            owner.oldPassword = owner.oldPasswordField.getText().toString();
            owner.newPassword = owner.newPasswordField.getText().toString();
            owner.reNewPassword = owner.reNewPasswordField.getText()
                    .toString();
            owner.userEmail = owner.session.getUserName();
            owner.appKey = AppConstants.API_VERSION;

            // The old password is only checked for being non-empty; it is not run through the
            // validator.
            if (!owner.oldPassword.equals("")) {
                if (owner.validator.isValidPassword(owner.newPassword)) {
                    // The if has no braces, so the task creation below is its whole body; a
                    // mismatch falls to the else that focuses the re-enter field.
                    if (owner.validator.passwordsMatch(owner.reNewPassword,
                            owner.newPassword))

                        new ChangePasswordTask(owner.context,
                                owner.oldPassword, owner.newPassword,
                                owner.userEmail, owner.appKey,owner.network.getSanitizedR())
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else {
                        owner.reNewPasswordField.requestFocus();
                        owner.loadingIndicator.dismissProgress();
                        owner.dialogHelper.showAlert((FragmentActivity) owner.context,
                                "Warning",
                                "Password and ReEnter Password should match.");
                    }
                } else {
                    owner.newPasswordField.requestFocus();
                    owner.loadingIndicator.dismissProgress();
                    owner.dialogHelper.showAlert((FragmentActivity) owner.context,
                            "Warning",
                            "Plesae enter valid password.It should contain minimum 6 characters including one digit.!");
                }
            } else {
                owner.oldPasswordField.requestFocus();
                owner.loadingIndicator.dismissProgress();
                owner.dialogHelper.showAlert((FragmentActivity) owner.context,
                        "Warning", "Plesae enter valid password.");
            }
        } else {
            // Offline, no field is read and only the server error alert is shown.
            owner.loadingIndicator.dismissProgress();
            owner.dialogHelper.showAlert((FragmentActivity) owner.context, "Warning",
                    AppConstants.SERVER_ERROR_MESSAGE);
        }
    }
}
