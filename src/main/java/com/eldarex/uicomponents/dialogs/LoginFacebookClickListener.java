/*
 * Passes a tap on the login fragment's facebookLoginLayout row straight to the host activity's
 * AppListener.login(), with no network check and no input read here.
 */
package com.eldarex.uicomponents.dialogs;

import android.view.View;

final class LoginFacebookClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	LoginFacebookClickListener( final LoginFragment fragment ) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		this.fragment.loginListener.login();
	}

}
