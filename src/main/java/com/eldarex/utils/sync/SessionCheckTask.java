/*
 * Background login request that completes the sign-in a SessionChecker starts. doInBackground
 * sends the owner's user name, password, app code and device identifier in a LoginRequest.
 * onPostExecute dismisses the progress dialog and calls the owner's listener.onLoginComplete() on
 * code "UL100"; otherwise it shows a warning through the owner's navigator, casting the owner's
 * context to FragmentActivity.
 */
package com.eldarex.utils.sync;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.net.request.LoginRequest;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

final class SessionCheckTask extends AsyncTask<Object, Object, Object> {
	/**
	 * The owner is read from the weak reference once, at construction, and kept in owner; every
	 * later access goes through that field.
	 */
	private final WeakReference<SessionChecker> ownerRef;
	SessionChecker owner;
	String result = "";
	JSONObject response;
	
	public SessionCheckTask(SessionChecker owner) {
		this.ownerRef = new WeakReference<SessionChecker>(owner);
		this.owner = this.ownerRef.get();
	}

	@Override
	protected final Object doInBackground(Object[] arg0) {
		LoginRequest loginRequest = new LoginRequest(AppConstants.LOGIN_METHOD, "",
				this.owner.userName, owner.password, owner.appCode, this.owner.deviceIdentifier);
	   // Runs on a pool thread; the owner's credentials were set before SessionChecker started
	   // this task.
	   result = loginRequest.executeWithTimeout();
      return null;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected final void onProgressUpdate(Object[] message) {
		super.onProgressUpdate((String[])message);
	}
	
	@Override
  	protected final void onPostExecute(Object result) {
		// Closes a progress dialog left showing, such as the one RegistrationTask opens before
		// creating the SessionChecker.
		ProgressDialogHelper.dismissProgress();
		// A null reply, the EXCEPTION_TAG marker or unparseable JSON shows the generic server
		// error. A code other than "UL100" with an empty msg shows nothing.
		if (this.result != null) {
			if (this.result.equals(AppConstants.EXCEPTION_TAG)) {
				this.owner.navigator.showAlert((FragmentActivity) this.owner.context, "Warning", AppConstants.SERVER_ERROR_MESSAGE);
			}
			else {
				try {
					this.response = new JSONObject(this.result);
					if (this.response.getString("code").equals("UL100")) {
						this.owner.listener.onLoginComplete();
					}
					else if (!this.response.getString("msg").equals("")) {
						this.owner.navigator.showAlert((FragmentActivity) this.owner.context, "Warning", this.response.getString("msg"));
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					this.owner.navigator.showAlert((FragmentActivity) this.owner.context, "Warning", AppConstants.SERVER_ERROR_MESSAGE);
				}
			}
		}
		else {
			this.owner.navigator.showAlert((FragmentActivity) this.owner.context, "Warning", AppConstants.SERVER_ERROR_MESSAGE);
		}
		super.onPostExecute((Void)result);
	}
}
