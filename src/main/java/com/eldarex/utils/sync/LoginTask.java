/*
 * Exchanges an external-account identity for app credentials off the main thread and, on success,
 * stores them and starts the app's login. doInBackground sends the uid, app code, device
 * identifier, login name, display name and access token in a SignUpRequest, and keeps the raw
 * reply in the result field. On the main thread, onPostExecute reads that field. Code "FB100"
 * saves the returned user name and password through PrefsManager, hides the login fragment and
 * calls listener.startLogin(); other replies show a warning or nothing. The activity must
 * implement AppListener, since the constructor casts it.
 */
package com.eldarex.utils.sync;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.net.request.SignUpRequest;

import org.json.JSONObject;

public final class LoginTask extends AsyncTask<Object, Object, Object>
{
   String username = "";
   String password = "";
   String appsCode = "";
   String deviceIdentifier = "";
   String loginName = "";
   String name = "";
   String uid = "";
   String accessToken = "";
   
   String returnedUserName = "";
   String returnedPassword = "";
   FragmentNavigator navigator;
   FragmentActivity activity;
   MagazineHelper userSettings;
   PrefsManager sessionManager;
   AppListener listener;
   ProgressDialogHelper loadingHelper;
   com.google.analytics.tracking.android.EasyTracker analytics;
   
   JSONObject response;
   String result = "";

   public LoginTask(FragmentActivity activity, String uid, String appsCode,
	  		String deviceIdentifier, String loginName, String name, String accessToken)
   {
       this.username = loginName;
       this.password = "";
       this.appsCode = appsCode;
       this.deviceIdentifier = deviceIdentifier;
       this.name = name;
       this.loginName = loginName;
       this.uid = uid;
       this.accessToken = accessToken;
       this.activity = activity;
       navigator = new FragmentNavigator();
       userSettings = new MagazineHelper();
       sessionManager = new PrefsManager(this.activity);
       listener = (AppListener)this.activity;
       this.loadingHelper = new ProgressDialogHelper();
       analytics = com.google.analytics.tracking.android.EasyTracker.getInstance(this.activity);
   }

   @Override
   protected final Object doInBackground(Object[] arg0)
   {
	   // The first string argument is sent empty. result may be null or the EXCEPTION_TAG marker,
	   // and onPostExecute handles both; the task's own return value is always null.
	   result = new SignUpRequest(AppConstants.SIGN_UP_METHOD, "", uid, appsCode, deviceIdentifier, loginName, name, accessToken).executeWithTimeout();
       return null;
   }

   @Override
   protected final void onCancelled()
   {
	   ProgressDialogHelper.dismissProgress();
	   
       super.onCancelled();
   }

   @Override
   protected final void onPostExecute(Object result)
   {
	   ProgressDialogHelper.dismissProgress();
       // Three failures show the generic server error: a null reply, the exception marker, and a
       // reply that is not JSON or has no "code".
       if (this.result != null)
       {
    	   if (this.result.equals(AppConstants.EXCEPTION_TAG)) {
 			  navigator.showAlert(activity, "Warning", AppConstants.SERVER_ERROR_MESSAGE);
 		   }
 		   else {
       		   try {
       			  this.response = new JSONObject(this.result);
       			  // FB100 - Details verified
       			  if (this.response.getString("code").equals("FB100")) {
       				  // user_name and password must both be present. A missing one throws into the
       				  // catch before anything is saved, so no partial credentials are stored.
       				  returnedUserName = this.response.getString("user_name");
       	        	  returnedPassword = this.response.getString("password");
       	        	  
       	        	  // Enable remember me
       	        	  sessionManager.setFacebookLogin(true);
       	        	  // Set account name
       	        	  sessionManager.setAccountName(loginName);
       	        	  // Store credentials
       	        	  sessionManager.saveCredentials(
       	        			  returnedUserName, returnedPassword);
       	        	  
       	        	  // Hide login view
       	        	  navigator.hideFragment(this.activity, FragmentTags.loginTag);
       	        	  // Dismiss progress view
       	        	  ProgressDialogHelper.dismissProgress();
       	        	  // Runs last, after the credentials, account name and login flag are saved
       	        	  // and the login fragment is hidden.
       	        	  listener.startLogin();
       			  }
       			  // Failure
       			  else if (!this.response.getString("msg").equals("")) {
       				  // Show login view
       				  navigator.showListFragment(this.activity, FragmentTags.loginTag);
       				  // Reached only for a code other than "FB100" with a non-empty msg. An empty
       				  // msg leaves the screen unchanged apart from the closed progress dialog, and
       				  // a missing msg throws into the catch.
       				  navigator.showAlert(this.activity, "Warning", this.response.getString("msg"));
       			  } 
       		   } 
       		   catch (Exception e) {
       		   	e.printStackTrace();
       		   	navigator.showAlert(activity, "Warning", AppConstants.SERVER_ERROR_MESSAGE);
       		   }
       	   }
    	   
       }
       else {
    	   navigator.showAlert(activity, "Warning", AppConstants.SERVER_ERROR_MESSAGE);
       }
       super.onPostExecute((Void)result);
   }


   
   @Override
   protected final void onPreExecute()
   {
	   // Shown before the request; onCancelled and onPostExecute each dismiss it.
	   ProgressDialogHelper.showProgress(activity);
       super.onPreExecute();
   }

   @Override
   protected final void onProgressUpdate(Object[] message)
   {
       super.onProgressUpdate((String[])message);
   }
}
