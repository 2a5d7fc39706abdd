// Stand-in for the Facebook Android SDK 3.x (com.facebook.Session): the app's single active session.
// Facebook's sign-in service can't be reached, so the account it signs in is the one a test (or the start)
// sets with setAccount; with none set, a login is cancelled (state CLOSED_LOGIN_FAILED).
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;

	private static JSONObject account;

	private static String accountToken;

	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	private SessionState state = SessionState.CREATED;

	private String accessToken;

	/** Sets the Facebook account the login signs in (id, name, email as Graph "/me" gives them); a null id clears it. */
	public static void setAccount(String id, String name, String email, String token) {
		if (id == null) {
			account = null;
			accountToken = null;
			return;
		}
		try {
			JSONObject user = new JSONObject();
			user.put("id", id);
			user.put("name", name);
			user.put("email", email);
			account = user;
			accountToken = token;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** The signed-in user's Graph "/me" object, or null when the session is not open. */
	JSONObject getUser() {
		return state.isOpened() ? account : null;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public String getAccessToken() {
		return accessToken;
	}

	void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public void openForRead() {
		Exception exception = null;
		if (account != null) {
			state = SessionState.OPENED;
			accessToken = accountToken;
		} else {
			state = SessionState.CLOSED_LOGIN_FAILED;
			exception = new Exception("Log in canceled");
		}
		notifyCallbacks(exception);
	}

	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		accessToken = null;
		notifyCallbacks(null);
	}

	private void notifyCallbacks(Exception exception) {
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, state, exception);
		}
	}
}
