/*
 * Drives push registration and push delivery end to end against a ReplacementServer and
 * Robolectric shadows. The registration tests cold-start the splash and watch two things: the
 * server's recorded registrations, and the "preference" shared preferences, where registration_id
 * holds the id and registration_id_status marks acceptance. The delivery tests build a GCM data
 * bundle and pass it through the app's receiver to GcmIntentService. They then inspect the
 * notification manager and the started NotificationDialogActivity. The server field comes from
 * AppTestCase and newServer replaces it, so the helpers read it at call time.
 */
package com.eldarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.messaging.GcmIntentService;
import com.eldarex.messaging.NotificationDialogActivity;
import com.eldarex.screens.SplashActivity;
import com.eldarex.screens.WinkShelfActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.wts.magsonwink.R;
import com.wts.magsonwink.server.ReplacementServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

// Issue 10, jobs 1-2: push registration at start, and push messages (notification / dialog).
// A push waits 5 x 5 s in GcmIntentService before it is shown, as the app does: each push test
// sends its pushes at once, so each takes about 25 s.
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestCase {

	/**
	 * The id every registration test expects to find both on the server and in the preferences.
	 */
	private static final String GCM_ID = "gcm-com.wts.magsonwink-magsonwink";

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences gcmPrefs = app.getSharedPreferences("preference", Context.MODE_PRIVATE);

	// A start of the app in a new process: the key is not loaded until the splash loads it.
	private void coldStart() {
		// Clearing the static makes this start behave like a fresh process, so the splash loads
		// the key again instead of reusing what an earlier start left behind.
		AppConstants.NATIVE_MESSAGE = "";
		Robolectric.buildActivity(SplashActivity.class).setup();
	}

	/**
	 * Replaces the server with a fresh one seeded from DEFAULT_SEED on the same port. Its
	 * registration record starts empty, while the address the app uses still reaches it.
	 */
	private void newServer() throws Exception {
		int port = server.getPort();
		server.stop();
		server = new ReplacementServer(new File(ReplacementServer.DEFAULT_SEED), null);
		server.start(port);
	}

	private Callable<Boolean> accepted() {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Both conditions are needed: exactly one recorded registration, and the app
				// having stored that the server accepted it.
				return server.getPushRegistrations().length() == 1 && gcmPrefs.getBoolean("registration_id_status", false);
			}
		};
	}

	@Test
	public void startRegistersTheIdOnceAccepted() throws Exception {
		coldStart();
		waitFor("the server to accept the registration id", 15000, accepted());
		JSONArray recorded = server.getPushRegistrations();
		assertEquals(GCM_ID, recorded.getJSONObject(0).getString("regId"));
		assertEquals("MAGSONWINK", recorded.getJSONObject(0).getString("appsCode"));
		assertEquals(GCM_ID, gcmPrefs.getString("registration_id", ""));

		// accepted: the next start sends nothing (a new server would record it)
		newServer();
		coldStart();
		// Nothing can be waited for when the point is that nothing happens, so the test idles 3 s
		// and then checks that the new server recorded no registration.
		idleFor(3000);
		assertEquals(0, server.getPushRegistrations().length());
	}

	@Test
	public void idNotAcceptedIsSentAgainAtNextStart() throws Exception {
		int port = server.getPort();
		// With the server stopped, the id can still be obtained and stored, but sending it fails
		// and the status stays false.
		server.stop();
		coldStart();
		waitFor("the registration id to be stored", 15000, new Callable<Boolean>() {
			public Boolean call() {
				return gcmPrefs.getString("registration_id", "").equals(GCM_ID);
			}
		});
		idleFor(2000);
		// The default of true makes this fail if the status key was never written, not only if it
		// was written as true.
		assertFalse(gcmPrefs.getBoolean("registration_id_status", true));

		// Restarting on the same port lets the next cold start reach a server again, and the
		// stored but unaccepted id is sent then.
		server = new ReplacementServer(new File(ReplacementServer.DEFAULT_SEED), null);
		server.start(port);
		coldStart();
		waitFor("the server to accept the registration id", 15000, accepted());
		assertEquals(GCM_ID, server.getPushRegistrations().getJSONObject(0).getString("regId"));
	}

	// GCM delivers a push: the RECEIVE broadcast reaches the app's receiver, which starts
	// GcmIntentService with it; the service handles it on its own worker thread.
	private void push(String title, String payload, String pushType) {
		Bundle data = new Bundle();
		data.putString("title", title);
		data.putString("payload", payload);
		if (pushType != null) {
			data.putString("push_type", pushType);
		}
		// deliver only broadcasts. Idling the main looper runs the receiver, which queues the
		// service start that getNextStartedService returns.
		GoogleCloudMessaging.deliver(app, data);
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent toService = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), toService.getComponent().getClassName());
		// Robolectric does not run started services by itself, so the service is built from the
		// captured intent and started by hand.
		Robolectric.buildService(GcmIntentService.class, toService).create().startCommand(0, 1);
	}

	private List<Notification> notifications() {
		return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void pushTypeTwoShowsNotificationAndDialog() throws Exception {
		push("New issue", "The March issue is out", "2");
		// The 40 s limit covers the 25 s the service waits before showing a push.
		waitFor("the notification", 40000, new Callable<Boolean>() {
			public Boolean call() {
				return notifications().size() == 1;
			}
		});
		Notification shown = notifications().get(0);
		assertEquals("New issue", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("The March issue is out", shown.extras.getString(Notification.EXTRA_TEXT));
		// The notification's content intent targets the splash screen, so tapping it starts the
		// app from the beginning.
		assertEquals(SplashActivity.class.getName(),
				Shadows.shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		// Push type 2 also starts the dialog activity. launch builds it from the captured intent
		// so its views can be checked.
		Intent toDialog = waitForStarted(NotificationDialogActivity.class, 5000);
		NotificationDialogActivity dialog = launch(NotificationDialogActivity.class, toDialog);
		assertEquals("The March issue is out",
				((TextView) dialog.findViewById(R.id.tv_alert_message)).getText().toString());
		Button open = (Button) dialog.findViewById(R.id.b_alert_ok);
		assertEquals("Open", open.getText().toString());
		open.performClick();
		// With no running tasks set on the activity manager, the dialog's button reads Open,
		// starts the splash and finishes the dialog.
		assertEquals(SplashActivity.class.getName(), waitForStarted(SplashActivity.class, 2000).getComponent().getClassName());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void pushTypeOneShowsOnlyDialogAndNoTypeOnlyNotification() throws Exception {
		push("Dialog only", "Read the editor's letter", "1");
		push("No type", "Weekend sale", null);
		// Both pushes are sent before the wait so their 25 s delays overlap. Only the untyped push
		// produces a notification.
		waitFor("the notification", 40000, new Callable<Boolean>() {
			public Boolean call() {
				return notifications().size() == 1;
			}
		});
		Intent toDialog = waitForStarted(NotificationDialogActivity.class, 5000);
		idleFor(1000);
		assertEquals("No type", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Read the editor's letter", toDialog.getStringExtra("payload"));
		// The dialog's intent was already taken from the queue, so null here means nothing else
		// was started.
		assertNull(Shadows.shadowOf(app).getNextStartedActivity());

		// the app already open below the dialog: OK only closes it; Cancel closes it
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(app, WinkShelfActivity.class);
		task.numActivities = 2;
		// A task based on the shelf with two activities makes the dialog see the app already open.
		// Its button then reads OK instead of Open.
		Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		NotificationDialogActivity dialog = launch(NotificationDialogActivity.class, toDialog);
		Button ok = (Button) dialog.findViewById(R.id.b_alert_ok);
		assertEquals("OK", ok.getText().toString());
		ok.performClick();
		assertTrue(dialog.isFinishing());
		assertNull(Shadows.shadowOf(app).getNextStartedActivity());

		NotificationDialogActivity again = launch(NotificationDialogActivity.class, toDialog);
		again.findViewById(R.id.b_alert_cancel).performClick();
		assertTrue(again.isFinishing());
	}
}
