package com.eldarex.messaging;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Receives a push message and hands it to GcmIntentService, keeping the device
 * awake until the service calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {
	static PowerManager.WakeLock wakeLock;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "magsonwink:gcm");
		}
		wakeLock.acquire();
		intent.setComponent(new ComponentName(context.getPackageName(),
				GcmIntentService.class.getName()));
		context.startService(intent);
	}

	/**
	 * Releases the wake lock taken for a message the service has handled.
	 * 
	 * @param intent
	 *            the handled message
	 */
	public static void completeWakefulIntent(Intent intent) {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
