// Stand-in for the Facebook Android SDK 3.x (com.facebook.Request): a Graph API request answered
// from the stand-in session's account ("/me"); the callback runs later on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;

import org.json.JSONObject;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;

	private final String graphPath;

	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public void executeAsync() {
		JSONObject user = "/me".equals(graphPath) ? session.getUser() : null;
		final Response response = new Response(user == null ? null : new GraphObject(user));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(response);
			}
		});
	}
}
