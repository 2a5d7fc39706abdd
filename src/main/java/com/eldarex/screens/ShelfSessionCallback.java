/*
 * Facebook session status callback. When the state is open it hides the login fragment and fetches
 * the user through fetchFacebookUser; a closed state does nothing.
 */
package com.eldarex.screens;

import com.facebook.Session;
import com.facebook.SessionState;
import com.eldarex.appmodel.FragmentTags;

final class ShelfSessionCallback implements Session.StatusCallback {
	final ShelfActivity activity;
	
	ShelfSessionCallback(ShelfActivity shelfActivity){
		activity = shelfActivity;
	}
	@Override
	public final void call(Session session, SessionState state, Exception exception) {
		if(state.isOpened()){
			activity.shelfManager.hideFragment(activity, FragmentTags.loginTag);
			activity.fetchFacebookUser();
		}else if(state.isClosed()){

		}		
	}
}
