/*
 * Holds the credentials and screen helpers for one login check, and starts that check on
 * construction by running a SessionCheckTask on the thread-pool executor. The task reads these
 * fields and reports back through listener.
 */
package com.eldarex.utils.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.listeners.AppListener;
import com.wts.magsonwink.R;

public final class SessionChecker {
	Context context;
	AppListener listener;
	ProgressDialogHelper loadingHelper;
	FragmentNavigator navigator;
	MagazineHelper userSettings;
	String userName = "", password = "",
			appCode = "", deviceIdentifier = "";
	public SessionChecker(Context context, AppListener listener, String userName,
							String password, String deviceIdentifier) {
		this.context = context;
		this.listener = listener;
		this.userName = userName;
		this.password = password;
		this.appCode = this.context.getResources().getString(R.string.app_code);
		this.deviceIdentifier = deviceIdentifier;
		userSettings = new MagazineHelper();
		this.loadingHelper = new ProgressDialogHelper();
		(new SessionCheckTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// navigator is set after the task starts. SessionCheckTask reads it only in onPostExecute,
		// which runs on the main thread, so when this constructor runs there, as it does from
		// RegistrationTask, this assignment completes first.
		navigator = new FragmentNavigator();
	}
}
