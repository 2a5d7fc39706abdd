/*
 * Passes each Facebook session status change to WinkShelfActivity.onSessionStateChange with the
 * owning activity and new state; the session and exception are not forwarded.
 */
package com.eldarex.screens;

import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookSessionCallback implements Session.StatusCallback {
	final WinkShelfActivity activity;

	FacebookSessionCallback(WinkShelfActivity winkShelfActivity) {
		this.activity = winkShelfActivity;
	}

	@Override
	public final void call(Session session, SessionState state, Exception exception) {
		WinkShelfActivity.onSessionStateChange(activity, state);
	}
	
}
