/*
 * Sends a change-password request off the main thread and reports the server's answer in an alert.
 * The constructor encrypts the request fields up front. doInBackground runs sendRequest, which
 * calls the server and hands the reply to parseResponse, and the decrypted string it returns
 * becomes the task result. On the main thread, onPostExecute reads that string as a JSON array and
 * picks the dialog and its button listener by the first element's resCode. The Context must
 * implement AppListener, since the constructor casts it, and the error and success paths also cast
 * it to FragmentActivity.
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
import com.eldarex.net.request.ChangePasswordRequest;
import com.eldarex.utils.crypto.Crypto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChangePasswordTask extends AsyncTask<Object, Object, Object> {
   Context context, appContext;
   AppListener activity;
   ProgressDialogHelper loadingHelper;
   FragmentNavigator navigator;
   MagazineHelper settings;
   
   public AlertDialog dialog;
   /**
    * After the constructor, oldPassword, newPassword, userName and payload hold Crypto.encrypt
    * output unless encryption threw. reqType and key stay plain, and key is the secret used both
    * to encrypt the request and to decrypt the reply.
    */
   String oldPassword = "", newPassword = "", userName = "",
	   		reqType = "", key = "", payload = "";
   
   /**
    * Stays the empty string if the request throws, which makes parsing fail and yields an empty
    * result.
    */
   String rawResponse = "";
   JSONObject response;
   
   public Crypto cipher;
   
   public ChangePasswordTask(Context context, String oldPassword, String newPassword, String userName, String reqType, String key) {
		this.context = context;
		appContext = this.context.getApplicationContext();
		this.activity = (AppListener) this.context;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		this.userName = userName;
		this.key = key;
		this.reqType = reqType;
		// Built from the three plain values, joined in this order with no separator, before any of
		// them is overwritten by its encrypted form; for example old "a", new "b" and user "c"
		// give "abc".
		payload = oldPassword + newPassword + userName;
		cipher = new Crypto();
		try {
			// Each call uses key as the cipher key and its bytes as the third argument. If a call
			// throws, the trace is printed and the fields not yet reached keep their plain values.
			this.oldPassword = Crypto.encrypt(this.oldPassword, this.key, this.key.getBytes());
			this.newPassword = Crypto.encrypt(this.newPassword, this.key, this.key.getBytes());
			this.userName = Crypto.encrypt(this.userName, this.key, this.key.getBytes());
			payload = Crypto.encrypt(payload, this.key, this.key.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		settings = new MagazineHelper();
		this.activity = (AppListener) this.context;
		loadingHelper = new ProgressDialogHelper();
		navigator = new FragmentNavigator();
   }
   
   /**
    * Runs on the background thread. If the request throws, the progress dialog is dismissed here
    * and rawResponse keeps its earlier value, so parseResponse returns the empty string.
    */
   private String sendRequest() {
	   ChangePasswordRequest change = new ChangePasswordRequest(AppConstants.CHANGE_PASSWORD_METHOD, oldPassword,
			   newPassword, userName, payload, reqType);
	   try {
		   rawResponse = change.executeWithTimeout();
	   } catch (Exception e) {
		   ProgressDialogHelper.dismissProgress();
		   e.printStackTrace();
	   }
	   return parseResponse();
   }
   
   /**
    * Expects a JSON object whose "result" member is an encrypted string; decrypting it with key
    * gives the text that onPostExecute parses as a JSON array. A null rawResponse, and any parse
    * or decrypt failure, including an empty rawResponse, return the empty string.
    */
   private String parseResponse() {
	   String resultStr = "";
	   cipher = new Crypto();
	   if (this.rawResponse != null) {
		   try {
			   response = new JSONObject(this.rawResponse);
			   resultStr = response.getString("result");
			   resultStr = Crypto.decrypt(resultStr, key, key.getBytes());
		   } catch (Exception e) {
			   e.printStackTrace();
			   resultStr = "";
		   }
	   }
	   
	   return resultStr;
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
	   // result is the string from parseResponse. An empty string is not valid JSON array text, so
	   // it goes to the catch and shows the generic server error alert.
	   ProgressDialogHelper.dismissProgress();
	   String message = "";
	   
	   try {
		   JSONArray jsonObject = new JSONArray((String) result);
		   JSONObject jObj = jsonObject.getJSONObject(0);
		 
		   String statCode = jObj.getString("resCode");
		   message = jObj.getString("message");
		
		   // Only "SU001" counts as success, and its OK button also hides the change-password
		   // fragment. Any other code shows the server message under "Warning", and its button
		   // only closes the dialog.
		   if (statCode.equals("SU001")) {
			   dialog = new AlertDialog.Builder(this.context).create();
			   dialog.setTitle("Change Password");
			   dialog.setMessage(message);
			   dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ChangePasswordOkListener(this));
			   dialog.show();
		   }
		   else {
			   dialog = new AlertDialog.Builder(this.context).create();
			   dialog.setTitle("Warning");
			   dialog.setMessage(message);
			   dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ChangePasswordDismissListener(this));
			   dialog.show();
		   }
	   } catch (JSONException e) {
		   e.printStackTrace();
		   navigator.showAlert((FragmentActivity) this.context, "Warning", AppConstants.SERVER_ERROR_MESSAGE);
	   }
	   
	   super.onPostExecute(result);
	   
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
