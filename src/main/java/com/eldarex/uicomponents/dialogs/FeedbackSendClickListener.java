/*
 * Handles the send button of FeedbackFragment. It shows the progress indicator and, when online,
 * copies the form into the fragment's fields along with app, account and device details taken from
 * the session, resources and Build. The checks then run in order: name, email, phone, message. The
 * first failure focuses its field, hides the progress and shows a warning. When all pass,
 * FeedbackTask starts on the thread-pool executor with these values and the Base64 screenshot;
 * offline, only the server error alert is shown.
 */
package com.eldarex.uicomponents.dialogs;

import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.AppUtils;
import com.eldarex.utils.sync.FeedbackTask;
import com.wts.magsonwink.R;

final class FeedbackSendClickListener implements View.OnClickListener {
    private final FeedbackFragment owner;

    FeedbackSendClickListener(FeedbackFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Progress is shown before the checks, so each failing branch dismisses it; the branch
        // that starts the task leaves it showing.
        owner.loadingIndicator.showProgress(owner.context);
        if (owner.network.isNetworkConnected(owner.context)) {
            owner.name = owner.nameField.getText().toString().trim();
            owner.email = owner.emailField.getText().toString()
                    .replaceAll(" ", "");
            owner.phone = owner.phoneField.getText().toString()
                    .replaceAll(" ", "");
            owner.message = owner.feedbackField.getText().toString().trim();
            owner.appKey = AppConstants.API_VERSION;
            owner.userEmail = owner.session.getUserName();
            // The account id sent is the device UUID stored in the session.
            owner.accountId = owner.session.getDeviceUuid();
            owner.appName = owner.getResources().getString(R.string.app_name);
            owner.appVersion = AppUtils.getVersionName(owner.getActivity());
            // Device details are read from Build at click time.
            owner.deviceManufacturer = Build.MANUFACTURER;
            owner.deviceModel = Build.MODEL;
            owner.osVersion = Build.VERSION.RELEASE.toString();

            if (!owner.name.equals("")) {
                // The email must match emailPattern; for example, "ab@x" fails because it has no
                // dot segment after the domain.
                if (owner.email.matches(owner.emailPattern)
                        && !owner.email.equals("")) {
                    // The phone number is only checked for being non-empty; its format is not
                    // checked.
                    if (!owner.phone.equals("")) {
                        if (!owner.message.equals("")) {
                            // screenShotBase64 is whatever onActivityResult last stored, which is
                            // an empty string if no image was picked.
                            new FeedbackTask(owner.context,
                                    owner.name, owner.email,
                                    owner.appKey, owner.userEmail,
                                    owner.accountId, owner.appName,
                                    owner.appVersion, owner.deviceManufacturer,
                                    owner.deviceModel, owner.osVersion,
                                    owner.phone, owner.message,
                                    owner.screenShotBase64, owner.network.getSanitizedR())
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            owner.feedbackField.requestFocus();
                            owner.loadingIndicator.dismissProgress();
                            owner.dialogHelper
                                    .showAlert((FragmentActivity) owner.context,
                                            "Warning",
                                            "Please enter your feedback & problems");
                        }
                    } else {
                        owner.phoneField.requestFocus();
                        owner.loadingIndicator.dismissProgress();
                        owner.dialogHelper.showAlert((FragmentActivity) owner.context,
                                "Warning", "Please enter your contact number");
                    }
                } else {
                    owner.emailField.requestFocus();
                    owner.loadingIndicator.dismissProgress();
                    owner.dialogHelper.showAlert((FragmentActivity) owner.context,
                            "Warning", "Invalid email address");
                }
            } else {
                owner.nameField.requestFocus();
                owner.loadingIndicator.dismissProgress();
                owner.dialogHelper.showAlert((FragmentActivity) owner.context,
                        "Warning", "Please enter your name");
            }
        } else {
            // Offline, no field is read and only the server error alert is shown.
            owner.loadingIndicator.dismissProgress();
            owner.dialogHelper.showAlert((FragmentActivity) owner.context, "Warning",
                    AppConstants.SERVER_ERROR_MESSAGE);
        }
    }
}
