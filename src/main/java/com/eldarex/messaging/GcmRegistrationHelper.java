/*
 * Drives cloud-messaging registration. register checks that Play Services is available, reuses a
 * stored registration id saved under the current app version code, and otherwise launches the
 * background registration task. Stored ids and the server-upload status live in the private
 * preferences file named by prefsName, which the registration task shares. Separately, while the
 * stored upload status is false and a valid id is stored, the id is sent to the server again.
 */
package com.eldarex.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.eldarex.utils.sync.MessagingToggleTask;

public final class GcmRegistrationHelper {

	static String logTag = "GCM IMPL";

	static com.google.android.gms.gcm.GoogleCloudMessaging gcmInstance;
	static String registrationId;

	static String prefsName = "preference";

    public static void register(Context ctxt) {

        // check for Google Services
        int errorCode = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctxt);
        boolean succ = false;
        if (errorCode != 0) {
            if (com.google.android.gms.common.GooglePlayServicesUtil.isUserRecoverableError(errorCode)){
                // The context is cast to Activity to show the resolution dialog, so callers must
                // pass an activity whenever services may be missing.
                com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(errorCode, (Activity)ctxt).show();
            }
        } else {
            succ = true;
        }

        // register if Google Service is available
        if (succ) {
            gcmInstance = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(ctxt);

            registrationId = getStoredRegistrationId(ctxt);

            if (registrationId.isEmpty()) {
                new GcmRegisterTask(ctxt).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null,null,null});
            }

        }

        //To continously send push token to server till it doesn't get success
        boolean req=getPreferences(ctxt).getBoolean("registration_id_status", false);

        if(!req || !req){
            if(!getStoredRegistrationId(ctxt).equals("")){
                registerWithServer(ctxt, getStoredRegistrationId(ctxt));
            }
        }

    }

    public static void setRegistrationStatus(Context context,boolean b){
        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor sharedPrefEditor = prefs.edit();
        sharedPrefEditor.putBoolean("registration_id_status", b);
        sharedPrefEditor.commit();
    }

	private static String getStoredRegistrationId(Context ctxt) {

		SharedPreferences prefs = getPreferences(ctxt);

		String registrationId = prefs.getString("registration_id", "");
		if (registrationId.isEmpty()) {
			registrationId = "";
		}

		else {
			// Example: an id saved at version code 5 is discarded after an update to 6, which
			// forces a new registration; the Integer.MIN_VALUE default keeps a missing version
			// from ever matching.
			int storedVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
			int currentVersion = getAppVersion(ctxt);
			if (storedVersion != currentVersion) {
				registrationId = "";
			}
		}

		return registrationId;
	}

	static SharedPreferences getPreferences(Context ctxt) {
		return ctxt.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	static void registerWithServer(Context ctxt, String gcmRegistrationId) {
		new MessagingToggleTask(ctxt, gcmRegistrationId).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
	}

	static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

}
