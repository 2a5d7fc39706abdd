/*
 * Sends a user's problem report or feedback off the main thread, with device details and a
 * screenshot string, and shows the server's reply. The constructor builds a service token from the
 * plain fields and encrypts each value with the caller's key. sendRequest stores the raw reply in
 * the result field and returns null. onPostExecute then reads that field, not its parameter,
 * unwraps the "result" member as a JSON array and picks a dialog by the first element's resCode.
 * The Context must implement AppListener, and the error path casts it to FragmentActivity.
 */
package com.eldarex.utils.sync;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.net.request.ContactUsRequest;
import com.eldarex.utils.crypto.Crypto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackTask extends AsyncTask<Object, Object, Object> {
   Context context, appContext;
   AppListener listener;
   ProgressDialogHelper loadingHelper;
   FragmentNavigator navigator;
   MagazineHelper settings;
   
   public AlertDialog dialog;
   /**
    * The constructor replaces every field here except reqType with its encrypted form, unless
    * encryption throws partway through.
    */
   String name = "", email = "",
		   contactNumber = "", userQuery = "",
		   reqType = "", userName = "",
		   deviceId = "", appName = "",
		   appVersion = "",
		   deviceType = "",
		   deviceModel = "",
		   deviceOsVersion = "",
		   serviceToken = "";
   
   /**
    * result holds the raw server reply set on the background thread and stays empty if the request
    * throws. key is the cipher key, and its bytes are the third encrypt argument.
    */
   String key = "", screenShot = "", result = "";
   
   JSONObject response;
   
   public Crypto cipher;
   
   public FeedbackTask(Context context, String name, String email,
		   				String reqType, String userName, String deviceId,
		   				String appName, String appVersion, String deviceType, String deviceModel, String deviceOsVersion, String contactNumber,
		   				String userQuery, String screenShot, String key) {
		this.context = context;
		appContext = this.context.getApplicationContext();
		this.listener = (AppListener) this.context;
		this.name = name;
		this.email = email;
		this.contactNumber = contactNumber;
		this.userQuery = userQuery;
		this.reqType = reqType;
		this.userName = userName;
		this.deviceId = deviceId;
		this.appName = appName;
		this.appVersion = appVersion;
		this.deviceType = deviceType;
		this.deviceModel = deviceModel;
		this.deviceOsVersion = deviceOsVersion;
		this.screenShot = screenShot;
		this.key = key;
		// The token joins twelve plain values with no separator, in this order, and leaves out
		// reqType. It is computed before the fields are overwritten, so it covers the plain text.
		// For example, with every field empty except name "a" and userQuery "q", it is "aq" before
		// encryption.
		serviceToken = this.name + this.email + this.userName + this.deviceId + this.appName
				+ this.appVersion + this.deviceType + this.deviceModel + this.deviceOsVersion + this.contactNumber + this.userQuery + this.screenShot;
		cipher = new Crypto();
		try {
			// If any call throws, the trace is printed, and the field that failed and every later
			// one, including serviceToken, keep their plain values.
			this.name = Crypto.encrypt(this.name, this.key, this.key.getBytes());
			this.email = Crypto.encrypt(this.email, this.key, this.key.getBytes());
			this.userName = Crypto.encrypt(this.userName, this.key, this.key.getBytes());
			this.deviceId = Crypto.encrypt(this.deviceId, this.key, this.key.getBytes());
			this.appName = Crypto.encrypt(this.appName, this.key, this.key.getBytes());
			this.appVersion = Crypto.encrypt(this.appVersion, this.key, this.key.getBytes());
			this.deviceType = Crypto.encrypt(this.deviceType, this.key, this.key.getBytes());
			this.deviceModel = Crypto.encrypt(this.deviceModel, this.key, this.key.getBytes());
			this.deviceOsVersion = Crypto.encrypt(this.deviceOsVersion, this.key, this.key.getBytes());
			this.contactNumber = Crypto.encrypt(this.contactNumber, this.key, this.key.getBytes());
			this.userQuery = Crypto.encrypt(this.userQuery, this.key, this.key.getBytes());
			this.screenShot = Crypto.encrypt(this.screenShot, this.key, this.key.getBytes());
			serviceToken = Crypto.encrypt(serviceToken, this.key, this.key.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		settings = new MagazineHelper();
		this.listener = (AppListener) this.context;
		this.loadingHelper = new ProgressDialogHelper();
		navigator = new FragmentNavigator();
   }
   
   /**
    * Returns null, so the task result carries nothing and the reply travels only in the result
    * field. If the request throws, the progress dialog is dismissed here and result keeps its
    * earlier value.
    */
   private Void sendRequest() {
	   ContactUsRequest contactUsRequest = new ContactUsRequest(AppConstants.CONTACT_US_METHOD, name,
			   email, reqType, userName, deviceId, appName, appVersion, deviceType, deviceModel, deviceOsVersion, contactNumber, userQuery, screenShot, serviceToken);
	   try {
		   result = contactUsRequest.executeWithTimeout();
	   } catch (Exception e) {
		   ProgressDialogHelper.dismissProgress();
		   e.printStackTrace();
	   }
	   return null;
   }
   
   @Override
   protected final Object doInBackground(Object[] params) {
	   return sendRequest();
   }
   
   @Override
   protected final void onCancelled() {
	   ProgressDialogHelper.dismissProgress();
	   
       super.onCancelled();
   }
   
   @Override
   protected final void onPostExecute(Object result) {
	   // The parameter is always null here; this.result is the reply text. An empty reply is not
	   // valid JSON, so it goes to the catch and shows the generic server error.
	   ProgressDialogHelper.dismissProgress();
	   try {
		   response = new JSONObject(this.result);
		   String resultStr = response.getString("result");
		   JSONArray jsonObject = new JSONArray(resultStr);
		   JSONObject jObj = jsonObject.getJSONObject(0);
		 
		   String statCode = jObj.getString("resCode");
		   String statusMessage = jObj.getString("message");
		
		   // Only "SU001" and "ER002" produce a dialog; any other resCode closes the progress
		   // dialog and shows nothing. The success dialog uses FeedbackOkListener, which hides the
		   // feedback fragment.
		   if (statCode.equals("SU001")) {
			   dialog = new AlertDialog.Builder(this.context).create();
			   dialog.setTitle("Problems & Feedback");
			   dialog.setMessage(statusMessage);
			   dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new FeedbackOkListener(this));
			   dialog.show();
		   }
		   else if (statCode.equals("ER002")) {
			   dialog = new AlertDialog.Builder(this.context).create();
			   dialog.setTitle("Problems & Feedback");
				 dialog.setMessage(statusMessage);
				 dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new FeedbackDismissListener(this));
				 dialog.show();
		   }		   
	   } catch (JSONException e) {
		   e.printStackTrace();
		   navigator.showAlert((FragmentActivity) this.context, "Warning", AppConstants.SERVER_ERROR_MESSAGE);
	   }
	   // The cast to Void cannot fail because result is null, the value sendRequest returns.
	   super.onPostExecute((Void) result);
   }
   
   @Override
   protected final void onPreExecute() {
	   ProgressDialogHelper.showProgress(this.context);
	   super.onPreExecute();
   }
   
   @Override
   protected final void onProgressUpdate(Object[] message) {
	   super.onProgressUpdate((String[]) message);
   }
}
