/*
 * Requests a password reset for a user name and email off the main thread and reports the outcome.
 * The request carries the app code from string resources and the device UUID from PrefsManager,
 * and nothing is encrypted. On the background thread, sendRequest turns the reply into a String
 * array passed to publishProgress. onProgressUpdate then does the UI work on the main thread: it
 * dismisses the progress dialog and shows the success dialog or a warning. onPostExecute adds
 * nothing, and the Context must be a FragmentActivity because it is cast to one for each alert.
 */
package com.eldarex.utils.sync;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.net.request.ForgotPasswordRequest;
import com.wts.magsonwink.R;

import org.json.JSONObject;

public final class ForgotPasswordTask extends AsyncTask<Object, Object, Object>
{
   /**
    * result holds the raw reply; the other strings are sent as given.
    */
   String userName = "", email = "",
		  appCode = "", deviceIdentifier = "", result = "";

   AlertDialog dialog;
   Context context;
   PrefsManager sessionManager;
   ProgressDialogHelper loadingHelper;
   FragmentNavigator navigator;
   
   JSONObject response;
   

   /**
    * Constructor, initialize values
    */
   public ForgotPasswordTask(Context context, String userName, String email)
   {
       this.context = context;
       sessionManager = new PrefsManager(this.context);
       this.userName = userName;
       this.email = email;
       this.appCode = this.context.getResources().getString(R.string.app_code);
       this.loadingHelper = new ProgressDialogHelper();
       this.deviceIdentifier = sessionManager.getDeviceUuid();
       navigator = new FragmentNavigator();
   }

   
   /**
    * Each outcome becomes a message array: [EXCEPTION_TAG] for a null reply, the exception marker
    * or any parse failure; ["FP100", msg] when code is "FP100"; and ["Warning", msg] for any other
    * code. For example, a reply {"code":"X","msg":"No such user"} publishes ["Warning","No such
    * user"].
    */
   private Void sendRequest() {
	   ForgotPasswordRequest forgotPasswordRequest = 
			   new ForgotPasswordRequest(AppConstants.FORGOT_PASSWORD_METHOD, "", userName, email, appCode, deviceIdentifier);
	   this.result = forgotPasswordRequest.executeWithTimeout();
	   if (this.result != null) {
 		  if (this.result.equals(AppConstants.EXCEPTION_TAG)) {
 			 publishProgress(new String[]{AppConstants.EXCEPTION_TAG});
 		  }
 		  else {
        		   try {
        			  this.response = new JSONObject(this.result);
        			  // Success
        			  if (this.response.getString("code").equals("FP100")) {
        				  publishProgress(new String[] {"FP100", response.getString("msg")});
        			  }
        			  // Failure
        			  else {
        				  publishProgress(new String[] {"Warning", response.getString("msg")});
        			  }
        		   }
        		   catch (Exception e) {
        		   	e.printStackTrace();
        		   	publishProgress(new String[] {AppConstants.EXCEPTION_TAG});
        		   }
        	}
 	   }
 	   else {
 		   publishProgress(new String[] {AppConstants.EXCEPTION_TAG});
 	   }
	   return null;
   }
   
   @Override
   protected final Object doInBackground(Object[] arg0)
   {
	   return sendRequest();
   }

   @Override
   protected final void onPostExecute(Object result)
   {
      super.onPostExecute((Void) result);
   }


   
   @Override
   protected final void onPreExecute()
   {
	   ProgressDialogHelper.showProgress(context);
       super.onPreExecute();
   }

   @Override
   protected final void onProgressUpdate(Object[] message)
   {
       // Runs on the main thread for each publishProgress call. sendRequest publishes once on
       // every path it completes, so the progress dialog is closed here instead of in
       // onPostExecute.
       String[] response = (String[])message;
	   ProgressDialogHelper.dismissProgress();
	   if (response[0].equals(AppConstants.EXCEPTION_TAG)) {
			navigator.showAlert((FragmentActivity) context, "Warning", AppConstants.SERVER_ERROR_MESSAGE);
	   }
	   else {
		   // Success...
		   if (response[0].equals("FP100")) {
			   // Kept in the dialog field so that ForgotPasswordOkListener can dismiss it.
			   dialog = new AlertDialog.Builder((FragmentActivity) context).create();
			   dialog.setTitle("Success..!");
			   dialog.setMessage(response[1]);
			   dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ForgotPasswordOkListener(this));
			   dialog.show();
		   }
		   // Show error message
		   else if (response[0].equals("Warning")) {
			   navigator.showAlert((FragmentActivity) context, "Warning", response[1]); 
		   }
	   }
	   super.onProgressUpdate((String[])message);
   }
}
