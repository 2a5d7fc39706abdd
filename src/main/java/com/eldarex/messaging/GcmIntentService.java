/*
 * Handles incoming cloud messages delivered through a wakeful broadcast. It works out the message
 * type from the intent action and extras. For ordinary messages it shows a system notification, a
 * dialog activity, or both, chosen by the push_type extra. The notification opens the splash
 * screen, and the dialog receives the message text under the payload key. The broadcast's wake
 * lock is released when handling ends.
 */
package com.eldarex.messaging;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.app.Notification;

import com.eldarex.screens.SplashActivity;
import com.wts.magsonwink.R;

public class GcmIntentService extends IntentService {

	NotificationManager notificationManager;

	String logTag = GcmRegistrationHelper.logTag;
	int counter = 0;
	int iconResId = R.drawable.ic_launcher;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	private static void showDialog(Context context, String msg) {
		Intent intent = new Intent(context, NotificationDialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("payload", msg);
		context.startActivity(intent);
	}

	private void showNotification(String message, String title) {

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, SplashActivity.class), 0);
		Notification.Builder mBuilder = new Notification.Builder(this).setSmallIcon(iconResId).setContentTitle(title)
				.setStyle(new Notification.BigTextStyle().bigText(message)).setContentText(message);
		mBuilder.setContentIntent(contentIntent);
		// The fixed id 1 means each new message replaces the previous notification rather than
		// adding another.
		notificationManager.notify(1, mBuilder.build());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();

		com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(this);
		String messageType;
		// Only the receive action carries a message type, and a receive intent without the
		// message_type extra counts as an ordinary gcm message; any other action yields null,
		// which none of the branches below handle.
		if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			messageType = null;
		} else {
			messageType = intent.getStringExtra("message_type");
			if (messageType == null) {
				messageType = "gcm";
			}
		}

		if (!extras.isEmpty()) {

			if ("send_error".equals(messageType)) {
				// send errors are ignored
			} else if ("deleted_messages".equals(messageType)) {
				// deleted-message notices are ignored
			} else if ("gcm".equals(messageType)) {
				// waits five times five seconds before handling the message
				for (int i = 0; i < 5; i++) {
					try {
						Thread.sleep(5000L);
					} catch (InterruptedException e) {
					}
				}

				String message = extras.getString("payload");
				String title = extras.getString("title");
				String push_type = extras.getString("push_type");

				// Example: push_type "2" shows both the notification and the dialog, "1" shows
				// only the dialog, and any other value or a missing one shows only the
				// notification.
				if("2".equals(push_type)){
					showNotification(message,title);
					showDialog(getApplicationContext(), message);
				}
				else if("1".equals(push_type)){
					showDialog(getApplicationContext(), message);
				}
				else{
					showNotification(message,title);
				}

			}
		}

		// Releases the wake lock held since the receiver started this service, including for
		// ignored message types.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
