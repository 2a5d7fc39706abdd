/*
 * Registers the device with cloud messaging on a background thread and stores the resulting id in
 * the helper's shared static fields. It then hands the id to the server and saves it with the
 * current app version code in shared preferences. The helper compares that saved version code on
 * later runs and drops the id after an app update.
 */
package com.eldarex.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.wts.magsonwink.R;

import java.io.IOException;

final class GcmRegisterTask extends AsyncTask {

    final Context context;

    GcmRegisterTask(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return performRegistration();
    }

    @Override
    protected void onPostExecute(Object msg) {
    }

    private String performRegistration() {

        String msg = "";

        try {
            // create the GCM instance if not created yet
            if (GcmRegistrationHelper.gcmInstance == null) {
                GcmRegistrationHelper.gcmInstance = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(context);
            }
            String senderId = context.getResources().getString(R.string.app_gcm_id);
            // do GCM registration
            GcmRegistrationHelper.registrationId = GcmRegistrationHelper.gcmInstance.register(senderId);
            msg = "Device registered, registration ID=" + GcmRegistrationHelper.registrationId;
            //to track if sever got push token
            GcmRegistrationHelper.setRegistrationStatus(context, false);
            // send registration ID to GCM App Server
            GcmRegistrationHelper.registerWithServer(context, GcmRegistrationHelper.registrationId);

            // store the registration ID
            SharedPreferences prefs = GcmRegistrationHelper.getPreferences(context);
            int appVersion = GcmRegistrationHelper.getAppVersion(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("registration_id", GcmRegistrationHelper.registrationId);
            editor.putInt("appVersion", appVersion);
            editor.commit();

        }
        catch (IOException ex) {
            // On an I/O failure nothing is stored, so the next register call finds no saved id and
            // starts this task again.
            msg = "Error :" + ex.getMessage();
        }
        return msg;

    }

}
