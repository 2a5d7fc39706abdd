// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm.GoogleCloudMessaging), which is shut down:
// register gives a fixed registration id per app and sender; deliver hands a push to the app as GCM did,
// the RECEIVE broadcast with the message's data as extras.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

public class GoogleCloudMessaging {

	private static GoogleCloudMessaging instance;

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging(context);
		}
		return instance;
	}

	public String register(String senderId) throws IOException {
		return "gcm-" + context.getPackageName() + "-" + senderId;
	}

	/** Delivers a push message (extras such as payload, title, push_type) to the app's GCM receiver. */
	public static void deliver(Context context, Bundle data) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		intent.putExtras(data);
		context.sendBroadcast(intent);
	}
}
