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
   String name = "", email = "",
		   appCode = "", subject = "",
		   message = "", device = "",
		   version = "", os = "",
		   platform = "",
		   deviceModel = "",
		   locale = "",
		   country = "",
		   payload = "";
   
   String key = "", appId = "", result = "";
   
   JSONObject response;
   
   public Crypto cipher;
   
   public FeedbackTask(Context context, String name, String email,
		   				String message, String device, String version,
		   				String os, String platform, String deviceModel, String locale, String country, String appCode,
		   				String subject, String appId, String key) {
		this.context = context;
		appContext = this.context.getApplicationContext();
		this.listener = (AppListener) this.context;
		this.name = name;
		this.email = email;
		this.appCode = appCode;
		this.subject = subject;
		this.message = message;
		this.device = device;
		this.version = version;
		this.os = os;
		this.platform = platform;
		this.deviceModel = deviceModel;
		this.locale = locale;
		this.country = country;
		this.appId = appId;
		this.key = key;
		payload = this.name + this.email + this.device + this.version + this.os
				+ this.platform + this.deviceModel + this.locale + this.country + this.appCode + this.subject + this.appId;
		cipher = new Crypto();
		try {
			this.name = Crypto.encrypt(this.name, this.key, this.key.getBytes());
			this.email = Crypto.encrypt(this.email, this.key, this.key.getBytes());
			this.device = Crypto.encrypt(this.device, this.key, this.key.getBytes());
			this.version = Crypto.encrypt(this.version, this.key, this.key.getBytes());
			this.os = Crypto.encrypt(this.os, this.key, this.key.getBytes());
			this.platform = Crypto.encrypt(this.platform, this.key, this.key.getBytes());
			this.deviceModel = Crypto.encrypt(this.deviceModel, this.key, this.key.getBytes());
			this.locale = Crypto.encrypt(this.locale, this.key, this.key.getBytes());
			this.country = Crypto.encrypt(this.country, this.key, this.key.getBytes());
			this.appCode = Crypto.encrypt(this.appCode, this.key, this.key.getBytes());
			this.subject = Crypto.encrypt(this.subject, this.key, this.key.getBytes());
			this.appId = Crypto.encrypt(this.appId, this.key, this.key.getBytes());
			payload = Crypto.encrypt(payload, this.key, this.key.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		settings = new MagazineHelper();
		this.listener = (AppListener) this.context;
		this.loadingHelper = new ProgressDialogHelper();
		navigator = new FragmentNavigator();
   }
   
   private Void sendRequest() {
	   ContactUsRequest contactUsRequest = new ContactUsRequest(AppConstants.CONTACT_US_METHOD, name,
			   email, message, device, version, os, platform, deviceModel, locale, country, appCode, subject, appId, payload);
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
	   ProgressDialogHelper.dismissProgress();
	   try {
		   response = new JSONObject(this.result);
		   String resultStr = response.getString("result");
		   JSONArray jsonObject = new JSONArray(resultStr);
		   JSONObject jObj = jsonObject.getJSONObject(0);
		 
		   String statCode = jObj.getString("resCode");
		   String statusMessage = jObj.getString("message");
		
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
