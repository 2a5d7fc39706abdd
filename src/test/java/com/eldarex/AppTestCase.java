package com.eldarex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.wts.magsonwink.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.nativeruntime.DefaultNativeRuntimeLoader;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

// Base of the app's tests: the replacement server on this machine, and waiting on the app's
// background work the way a phone would (idling the main looper while real threads run).
public abstract class AppTestCase {

	/**
	 * A new server is built for every test and stopped in stopServer, only after the app's
	 * background work has ended.
	 */
	protected ReplacementServer server;

	@Before
	public void startServer() throws Exception {
		// the native runtime (SQLite, graphics) loads and first runs on the test's own thread, before
		// any app task: an image written and decoded as the app's tasks do, a database queried
		DefaultNativeRuntimeLoader.injectAndLoad();
		File image = File.createTempFile("native", ".jpg");
		FileOutputStream out = new FileOutputStream(image);
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		BitmapFactory.decodeFile(image.getPath()).recycle();
		image.delete();
		// A null path opens an in-memory database, so the warm-up leaves no file behind.
		SQLiteDatabase database = SQLiteDatabase.create(null);
		database.rawQuery("SELECT 1", null).close();
		database.close();
		// Robolectric sets its external storage folder on first use and clears it after each test; a
		// background task of an earlier test that outlived it may have set it again to that test's
		// folder (with its downloads): start this test on a folder of its own.
		ShadowEnvironment.reset();
		// The map is static and outlives a test, so controllers of an earlier test's activities
		// are dropped here.
		launched.clear();
		server = new ReplacementServer(new File(ReplacementServer.DEFAULT_SEED), null);
		// the port of AppConstants.SERVER_HOST (system property magsonwink.server): a free one per test run
		if (System.getProperty("magsonwink.server") == null) {
			// Port 0 has the system pick a free port; the socket is closed so the server can bind
			// it.
			java.net.ServerSocket socket = new java.net.ServerSocket(0);
			System.setProperty("magsonwink.server", "http://127.0.0.1:" + socket.getLocalPort());
			socket.close();
		}
		// This is the explicit port of the URL set above; getPort gives -1 for a URL without one.
		server.start(java.net.URI.create(com.eldarex.appmodel.AppConstants.SERVER_HOST).getPort());
	}

	@After
	public void stopServer() throws Exception {
		// The server is stopped even when the wait times out, so the next test can bind the same
		// port.
		try {
			waitFor("the app's background work to end", 90000, new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return backgroundIdle();
				}
			});
		} finally {
			server.stop();
		}
	}

	// No AsyncTask of the app queued or running, and no thread of its own alive: nothing of this
	// test touches SQLite or storage while the next one sets up.
	static boolean backgroundIdle() throws Exception {
		// This private field is read by reflection; getDeclaredField throws if it does not exist,
		// and a null value is skipped below.
		Field backup = AsyncTask.class.getDeclaredField("sBackupExecutor");
		backup.setAccessible(true);
		for (Object pool : new Object[] { AsyncTask.THREAD_POOL_EXECUTOR, backup.get(null) }) {
			if (pool != null && (((ThreadPoolExecutor) pool).getActiveCount() > 0 || !((ThreadPoolExecutor) pool).getQueue().isEmpty())) {
				return false;
			}
		}
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only threads whose own class is in com.eldarex count; a plain Thread running app
			// code is not seen here.
			if (thread.isAlive() && thread.getClass().getName().startsWith("com.eldarex.")) {
				return false;
			}
		}
		return true;
	}

	// Every network of the phone connected or not.
	protected static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			Shadows.shadowOf(info).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		}
	}

	// Idles the main looper until the condition holds, or fails after the timeout.
	protected static void waitFor(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
		// The condition is checked before the deadline, so even a zero timeout gets one check
		// after the looper idles.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// Idling runs what background tasks posted to the main thread, so their results land
			// before the check.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	// Idles the main looper for a while (animations, posted work, short background jobs).
	protected static void idleFor(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// A duration of zero or less does nothing.
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	// Waits for the app to start an activity of the given class and returns its intent.
	protected static Intent waitForStarted(final Class<? extends Activity> type, long timeoutMs) throws Exception {
		final Intent[] found = new Intent[1];
		waitFor(type.getSimpleName() + " to start", timeoutMs, new Callable<Boolean>() {
			public Boolean call() {
				Intent next;
				// This drains every started intent and keeps the last match; intents of other
				// classes are dropped and no later call sees them.
				while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
					// An implicit intent has no component and is skipped.
					if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
						found[0] = next;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	// The controllers of the activities launched: a finished one can be ended as a phone ends it.
	private static final Map<Activity, ActivityController<?>> launched = new HashMap<Activity, ActivityController<?>>();

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible; the controller is
		// kept under the activity instance for end().
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		launched.put(controller.get(), controller);
		return controller.get();
	}

	// Ends a finished activity once the next one shows, as a phone does: paused, stopped, destroyed.
	protected static void end(Activity finished) {
		// Only an activity from launch() that has not been ended yet can be ended; otherwise
		// remove returns null and this throws.
		launched.remove(finished).pause().stop().destroy();
	}

	// Draws the activity's window into a PNG file.
	protected static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// A window not yet laid out has a zero size, which createBitmap rejects, so it is drawn
		// into 1x1 instead.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist.
		File file = new File("target", name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
