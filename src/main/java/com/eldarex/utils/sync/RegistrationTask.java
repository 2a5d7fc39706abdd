/*
 * Creates a new account off the main thread and, on success, logs the user in with the same
 * credentials. doInBackground sends the name, password, app code, device identifier and the email,
 * which also serves as the user name, and keeps the raw reply in the result field. On the main
 * thread, onPostExecute treats code "UR100" as success. It logs an analytics event, toasts the
 * server message, hides the registration fragment, shows a progress dialog and creates a
 * SessionChecker, which starts the login task. Any other reply shows a warning. The activity must
 * implement AppListener, since the constructor casts it.
 */
package com.eldarex.utils.sync;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.net.request.RegistrationRequest;
import com.wts.magsonwink.R;

import org.json.JSONObject;

public final class RegistrationTask extends AsyncTask<Object, Object, Object>
{
   /**
    * User name (the email address)
    */
   String userName = "", email = "";
   /**
    * Password
    */
   String password = "";
   /**
    * App code
    */
   String appsCode = "";
   /**
    * Device identifier
    */
   String deviceIdentifier = "";
   /**
    * Full name
    */
   String name = "";
   
   /**
    * Result obtained from the service
    */
   String result = "";
   
   FragmentActivity activity;
   
   FragmentNavigator navigator;
   MagazineHelper userSettings;
   PrefsManager sessionManager;
   AppListener listener;
   ProgressDialogHelper loadingHelper;
   com.google.analytics.tracking.android.EasyTracker analytics;
   
   JSONObject response;

   /**
    * Constructor, initialize values
    * @param activity        Current running activity
    * @param name            Full name
    * @param password        Password
    * @param appsCode        App code
    * @param deviceIdentifier Device identifier
    * @param email           Email address, also the user name
    */
   public RegistrationTask(FragmentActivity activity, String name,
	  		String password, String appsCode, String deviceIdentifier, String email)
   {
       // userName and email both take the email argument, so the request carries it twice.
       this.userName = email;
       this.password = password;
       this.appsCode = appsCode;
       this.deviceIdentifier = deviceIdentifier;
       this.name = name;
       this.email = email;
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
	   // The first string argument is sent empty. The task's own return value is always null, so
	   // onPostExecute reads this.result.
	   result = new RegistrationRequest(AppConstants.REGISTRATION_METHOD, "", userName, password, appsCode, deviceIdentifier, name, email).executeWithTimeout();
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
       // A null reply, the EXCEPTION_TAG marker, or a reply that is not JSON or has no "code"
       // shows the generic server error.
       if (this.result != null)
       {
    	   if (this.result.equals(AppConstants.EXCEPTION_TAG)) {
 			  navigator.showAlert(activity, "Warning", AppConstants.SERVER_ERROR_MESSAGE);
 		   }
 		   else {
       		   try {
       			  // On success, the progress dialog opened below stays up until
       			  // SessionCheckTask.onPostExecute dismisses it after the login request returns.
       			  // The SessionChecker constructor starts that request itself, so creating it is
       			  // enough.
       			  this.response = new JSONObject(this.result);
       			  // UR100 - Successfully registered
       			  if (this.response.getString("code").equals("UR100")) {
       				  // GA log
       				  if (sessionManager.getUserName().equals("")) {
       					  // The event label is the stored user name, or getDeviceUuid() when
       					  // getUserName() returns "".
       					  analytics.send(MapBuilder.createEvent(this.activity.getResources().getString(R.string.app_analytics_category),
       					   		  "User Registration", sessionManager.getDeviceUuid()).build());
       				  }
       				  else {
       					  analytics.send(MapBuilder.createEvent(this.activity.getResources().getString(R.string.app_analytics_category),
       					   		  "User Registration", sessionManager.getUserName()).build());
       				  }
       				  // Show popup
					  Toast.makeText(this.activity, this.response.getString("msg").toString(), Toast.LENGTH_LONG).show();
       				  // Hide registration view
       				  navigator.hideFragment(activity, FragmentTags.registrationTag);
       				  // Show loader
       				  ProgressDialogHelper.showProgress(this.activity);
       				  // Launch session checker
       				  new SessionChecker(activity, new PurchaseCompleteListener(this),
       						  userName, password, sessionManager.getDeviceUuid());
       			  }
       			  // Show error message
       			  else {
       				  // Any code other than "UR100" shows the server's msg as the warning text.
       				  navigator.showAlert(activity, "Warning", this.response.getString("msg").toString());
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
       // Unlike LoginTask, this shows no progress dialog at start.
       super.onPreExecute();
   }

   @Override
   protected final void onProgressUpdate(Object[] message)
   {
       super.onProgressUpdate((String[])message);
   }
}
