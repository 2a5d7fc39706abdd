/*
 * Registers a push-messaging token with the server in the background and marks the device as
 * registered on success. The constructor takes the secret from MagazineHelper.getSanitizedR() and
 * uses it to encrypt the token, the app code and their concatenation. sendRequest sends these with
 * the plain app name and notification method, decrypts the reply's "result" member and reads the
 * first array element's resCode. Because onProgressUpdate runs on the main thread, an "ER002"
 * message goes through publishProgress so the toast is shown there. No progress dialog is used.
 */
package com.eldarex.utils.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.messaging.GcmRegistrationHelper;
import com.eldarex.net.IssueIndex;
import com.eldarex.net.request.PushRegistrationRequest;
import com.eldarex.utils.catalog.MagazineStore;
import com.eldarex.utils.crypto.Crypto;
import com.wts.magsonwink.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MessagingToggleTask extends AsyncTask<Object, Object, Object>{
   public Context context;
   MagazineHelper settings;
   IssueIndex issueIndex;
   FragmentNavigator navigator;
   MagazineStore magazineStore;
   PrefsManager sessionManager;

   String result = "";
   /**
    * The constructor overwrites regId, appCode and key with ciphertext; token keeps the plain
    * value passed in.
    */
   String regId = "", appCode = "", key = "",
		   appName = "", pushNotificationMethod = "", token = "";
   
   String session = "";
   public String secretKey = "";
   JSONObject response;
   public Crypto cipher;
   
   public MessagingToggleTask(Context context, String token)
   {
	   this.context = context;
       settings = new MagazineHelper();
       issueIndex = new IssueIndex(this.context);
       navigator = new FragmentNavigator();
       // secretKey is the cipher key and its bytes are the third argument, both for the request
       // values and for the reply.
       secretKey = MagazineHelper.getSanitizedR();
       this.regId = token;
       this.appCode = context.getResources().getString(R.string.app_code);
       this.appName = AppConstants.APP_NAME;
       this.pushNotificationMethod = AppConstants.PUSH_NOTIFICATION_METHOD;
       // Joined from the plain token and app code before either is encrypted; for example, token
       // "t1" and app code "c9" give "t1c9".
       this.key = regId + this.appCode;
       this.token = token;
       cipher = new Crypto();
       try {
    	   // If a call throws, the trace is printed and the remaining values stay plain.
    	   regId = Crypto.encrypt(regId, secretKey, secretKey.getBytes());
		   appCode = Crypto.encrypt(appCode, secretKey, secretKey.getBytes());
    	   key = Crypto.encrypt(key, secretKey, secretKey.getBytes());
	   } catch (Exception e) {
		   e.printStackTrace();
	   }
       magazineStore = new MagazineStore(this.context);
       sessionManager = new PrefsManager(this.context);
   }
   
   private Void sendRequest() {
	   PushRegistrationRequest push = new PushRegistrationRequest(AppConstants.PUSH_REGISTRATION_METHOD, regId,
			   key, appName, pushNotificationMethod, appCode);
	   
	   // A null reply or the EXCEPTION_TAG marker skips parsing, and the task ends with no
	   // message.
	   result = push.execute();

	   cipher = new Crypto();
	   if (result != null && !result.equals(AppConstants.EXCEPTION_TAG)) {
	 	  try {
			response = new JSONObject(this.result);
			String resultStr = response.getString("result");
			resultStr = Crypto.decrypt(resultStr, secretKey, secretKey.getBytes());
			JSONArray jsonObject = new JSONArray(resultStr);
			JSONObject jObj = (JSONObject)jsonObject.get(0);
			 
			String statCode = jObj.getString("resCode");
			
			// Only "SU001" sets the registration flag and only "ER002" toasts the server message.
			// Any other code, and any parse or decrypt failure, is printed or ignored.
			if (statCode.equals("SU001")) {
				// Update flag to indicate device registered for push messages...
				GcmRegistrationHelper.setRegistrationStatus(this.context, true);
			}
			else if (statCode.equals("ER002")) {
				String message = jObj.getString("message");
				if (message != null) {
					publishProgress(new String[] {message});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
   }	
   return null;
   }
   
   @Override
   protected final Object doInBackground(Object[] arg0) {
	   return sendRequest();
   }

   @Override
   protected final void onCancelled() {
       super.onCancelled();
   }

   @Override
   protected final void onPostExecute(Object result) {
       super.onPostExecute((Void) result);
   }

   @Override
   protected final void onPreExecute() {
       super.onPreExecute();
   }

   @Override
   protected final void onProgressUpdate(Object[] message) {
	   // Shows element 0, the single message that sendRequest publishes.
	   String[] response = (String[])message;
	   Toast.makeText(this.context, response[0], Toast.LENGTH_SHORT).show();
	   super.onProgressUpdate((String[])message);
   }
}
