// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.MapBuilder):
// builds the hit parameter map the app hands to EasyTracker.send.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> map = new HashMap<String, String>();

	public static MapBuilder createAppView() {
		MapBuilder builder = new MapBuilder();
		builder.map.put("&t", "appview");
		return builder;
	}

	/**
	 * No event value here, unlike GA v3.
	 */
	public static MapBuilder createEvent(String category, String action, String label) {
		MapBuilder builder = new MapBuilder();
		builder.map.put("&t", "event");
		builder.map.put("&ec", category);
		builder.map.put("&ea", action);
		builder.map.put("&el", label);
		return builder;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
