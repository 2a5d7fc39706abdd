package com.eldarex.appmodel;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog shown while the app waits for a task.
 */
public class ProgressDialogHelper {
	static ProgressDialog progressDialog;

	/**
	 * Shows the progress dialog, replacing any one still showing.
	 * 
	 * @param context
	 *            the activity to show it on
	 */
	public static void showProgress(Context context) {
		dismissProgress();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Dismisses the progress dialog if one is showing.
	 */
	public static void dismissProgress() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}
}
