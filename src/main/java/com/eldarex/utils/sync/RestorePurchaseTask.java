/*
 * Sends a purchase restore request on a background thread and shows the server's answer in a
 * dialog. The constructor encrypts the user id, auth token, device id and their combined signature
 * with the secret key. onPreExecute shows a progress dialog, which onPostExecute or onCancelled
 * dismisses. doInBackground keeps the raw reply in response and returns the decrypted result
 * field, or an empty string if the reply is null or cannot be parsed. onPostExecute reads the
 * first object of that array: resCode SU001 opens a dialog handled by RestoreSuccessClickListener,
 * any other code opens a warning closed by DismissClickListener, and every failure shows the
 * generic server error alert.
 */
package com.eldarex.utils.sync;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.net.request.RestorePasswordRequest;
import com.eldarex.utils.crypto.Crypto;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RestorePurchaseTask
  extends AsyncTask
{
  JSONObject resultJson;
  public AlertDialog dialog;
  String userId = "";
  String authToken = "";
  String deviceId = "";
  String secretKey = "";
  String appVersion = "";
  String signature = "";
  String response = "";
  Context context;
  Context appContext;
  AppListener callback;
  public Crypto cipher;
  MagazineHelper storage;
  ProgressDialogHelper tracker;
  FragmentNavigator dialogHelper;
  
  public RestorePurchaseTask(Context context, String userId, String authToken, String deviceId, String appVersion, String secretKey)
  {
    this.context = context;
    this.appContext = context.getApplicationContext();
    // The context must implement AppListener and be a FragmentActivity, which the alert calls
    // need.
    this.callback = (AppListener)context;
    this.userId = userId;
    this.authToken = authToken;
    this.deviceId = deviceId;
    this.secretKey = secretKey;
    this.appVersion = appVersion;
    // Joined from the plain values before encryption, so u1, a2 and d3 give u1a2d3.
    this.signature = (userId + authToken + deviceId);
    this.cipher = new Crypto();
    // Request fields are sent encrypted with the secret key
    try
    {
      this.userId = Crypto.encrypt(this.userId, this.secretKey, this.secretKey.getBytes());
      this.authToken = Crypto.encrypt(this.authToken, this.secretKey, this.secretKey.getBytes());
      this.deviceId = Crypto.encrypt(this.deviceId, this.secretKey, this.secretKey.getBytes());
      this.signature = Crypto.encrypt(this.signature, this.secretKey, this.secretKey.getBytes());
    }
    catch (Exception e)
    {
      // If an encrypt call throws, the fields after it stay in plain text.
      e.printStackTrace();
    }
    this.storage = new MagazineHelper();
    this.callback = (AppListener)this.context;
    this.tracker = new ProgressDialogHelper();
    this.dialogHelper = new FragmentNavigator();
  }
  
  private String fetchRestoreResult()
  {
    RestorePasswordRequest restoreRequest = new RestorePasswordRequest(AppConstants.RESTORE_PURCHASE_URL, this.userId, this.authToken, this.deviceId, this.signature, this.appVersion);
    try
    {
      // If execute throws, response keeps its previous value, and parseResponse still runs on it.
      this.response = restoreRequest.execute();
    }
    catch (Exception ex)
    {
      ProgressDialogHelper.dismissProgress();
      ex.printStackTrace();
    }
    return parseResponse();
  }
  
  private String parseResponse()
  {
    String str = "";
    this.cipher = new Crypto();
    if (this.response != null) {
      try
      {
        this.resultJson = new JSONObject(this.response);
        // Decrypted with the key and key bytes used for encryption. Any failure falls through to
        // the empty string below.
        return Crypto.decrypt(this.resultJson.getString("result"), this.secretKey, this.secretKey.getBytes());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return str;
  }
  
  @Override
  protected final Object doInBackground(Object[] params)
  {
    // Params are ignored. The decrypted string returned here is what onPostExecute receives.
    return fetchRestoreResult();
  }
  
  @Override
  protected final void onCancelled()
  {
    // Cancellation skips onPostExecute, so the progress dialog is dismissed here.
    ProgressDialogHelper.dismissProgress();
    super.onCancelled();
  }
  
  @Override
  protected final void onPostExecute(Object result)
  {
    String decrypted = (String)result;
    ProgressDialogHelper.dismissProgress();
    if (this.response != null)
    {
      // A reply equal to EXCEPTION_TAG is shown as the generic server error without being parsed.
      if (this.response.equals(AppConstants.EXCEPTION_TAG))
      {
        this.dialogHelper.showAlert((FragmentActivity)this.context, "Warning", AppConstants.SERVER_ERROR_MESSAGE);
      }
      else
      {
        try
        {
          // An empty or malformed decrypted string makes this throw, which leads to the catch and
          // the server error alert.
          JSONObject resultObject = new JSONArray(decrypted).getJSONObject(0);
          String message = resultObject.getString("message");
          if (resultObject.getString("resCode").equals("SU001"))
          {
            this.dialog = new AlertDialog.Builder(this.context).create();
            this.dialog.setTitle("Restore Lumen Purchase");
            this.dialog.setMessage(message);
            // -1 is DialogInterface.BUTTON_POSITIVE, so the OK button runs the listener that hides
            // the restore and logout fragments.
            this.dialog.setButton(-1, "OK", new RestoreSuccessClickListener(this));
            this.dialog.show();
          }
          else
          {
            this.dialog = new AlertDialog.Builder(this.context).create();
            this.dialog.setTitle("Warning");
            this.dialog.setMessage(message);
            this.dialog.setButton(-1, "OK", new DismissClickListener(this));
            this.dialog.show();
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          this.dialogHelper.showAlert((FragmentActivity)this.context, "Warning", AppConstants.SERVER_ERROR_MESSAGE);
        }
      }
    }
    else
    {
      this.dialogHelper.showAlert((FragmentActivity)this.context, "Warning", AppConstants.SERVER_ERROR_MESSAGE);
    }
    super.onPostExecute(decrypted);
  }
  
  @Override
  protected final void onPreExecute()
  {
    ProgressDialogHelper.showProgress(this.context);
    super.onPreExecute();
  }
  
  @Override
  protected final void onProgressUpdate(Object[] values)
  {
    super.onProgressUpdate((String[])values);
  }
}
