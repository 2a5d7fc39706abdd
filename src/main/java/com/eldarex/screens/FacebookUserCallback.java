/*
 * Handles the Facebook "/me" response. It closes the shared progress dialog, then reads the id,
 * email and name from the returned user object. Only when all three are non-empty does it start
 * LoginTask on the thread pool, passing the app code, the device UUID and the session access
 * token.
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

final class FacebookUserCallback implements Request.Callback {
	final ShelfActivity activity;
	final ProgressDialogHelper progressHelper;
	final String accessToken;
	
	FacebookUserCallback(ShelfActivity shelfActivity, final ProgressDialogHelper progressDialogHelper, final String accessTokenValue){
		activity = shelfActivity;
		progressHelper = progressDialogHelper;
		accessToken = accessTokenValue;
	}
	@Override
	public final void onCompleted(Response response) {
		// The dialog is dismissed before any check, so it also closes when the response fails or
		// the details are incomplete.
		ProgressDialogHelper.dismissProgress();
		// A failed request carries no graph object
		if(response.getGraphObject() == null){
			System.out.println("Facebook insufficient details");
			return;
		}
		String facebookId = "";
		String facebookEmail = "";
		String name = "";
		
		JSONObject user = response.getGraphObject().getInnerJSONObject();
		
		// getString throws on a missing key, so later fields keep their "" default. For example,
		// with no email the name is never read, and the empty check below skips the login.
		try {
			facebookId = user.getString("id");
			facebookEmail = user.getString("email");
			name = user.getString("name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(!facebookEmail.isEmpty()&&!facebookId.isEmpty()&&!name.isEmpty()){
			new LoginTask(activity, facebookId, activity.getResources().getString(R.string.app_code), activity.appSettings.getDeviceUuid(), facebookEmail, name, accessToken).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else{
			System.out.println("Facebook insufficient details"); 
		}
	}

}
