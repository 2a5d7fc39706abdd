/*
 * Handles the Graph user-details response after a Facebook login. It dismisses the shared progress
 * dialog and reads id, email and name from the response JSON. When all three are non-empty, it
 * starts a LoginTask on the thread pool with those values, the app code, the device UUID and the
 * stored access token.
 */
package com.eldarex.screens;

import android.os.AsyncTask;

import com.facebook.Request;
import com.facebook.Response;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.utils.sync.LoginTask;
import com.wts.magsonwink.R;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookUserCallback2 implements Request.Callback {
	final WinkShelfActivity activity;
	final String token;
	final ProgressDialogHelper loader;

	FacebookUserCallback2(WinkShelfActivity winkShelfActivity,ProgressDialogHelper progress, String accessToken) {
		this.activity = winkShelfActivity;
		this.loader = progress;
		this.token = accessToken;
	}

	@Override
	public final void onCompleted(Response response) {
		// Dismissed first so the spinner closes on every outcome, including the early return
		// below.
		ProgressDialogHelper.dismissProgress();
		if (response.getGraphObject() == null) {
			System.out.println("Facebook insufficient details");
			return;
		}
		JSONObject jso = response.getGraphObject().getInnerJSONObject();
		String lsEmail = "";
		String lsId = "";
		String lsName = "";
		// A missing key throws before the later fields are read; e.g. with no email, name stays
		// empty too and the check below rejects the response.
		try {
			lsId = jso.getString("id");
			lsEmail = jso.getString("email");
			lsName = jso.getString("name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (lsEmail.isEmpty() || lsId.isEmpty() || lsName.isEmpty()) {
			System.out.println("Facebook insufficient details");
		} else {
			LoginTask loginTask = new LoginTask(activity, lsId, activity.getResources().getString(R.string.app_code), activity.prefs.getDeviceUuid(), lsEmail,
					lsName, token);

			loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
