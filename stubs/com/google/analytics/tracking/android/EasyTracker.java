// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.EasyTracker):
// only the members the app calls. Hits are kept in memory (EasyTracker.hits), nothing is sent.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasyTracker {

	/** Every hit sent, in order: the tracker's set fields plus the hit's own. */
	public static final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	private static EasyTracker instance;

	private final Map<String, String> fields = new HashMap<String, String>();

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public synchronized void set(String key, String value) {
		fields.put(key, value);
	}

	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(fields);
		hit.putAll(params);
		synchronized (hits) {
			hits.add(hit);
		}
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop() {
	}
}
