// Stand-in for the Facebook Android SDK 3.x (com.facebook.model.GraphObject): wraps a Graph API JSON object.
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {

	private final JSONObject json;

	public GraphObject(JSONObject json) {
		this.json = json;
	}

	public JSONObject getInnerJSONObject() {
		return json;
	}
}
