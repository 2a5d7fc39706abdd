/*
 * Receives the result of the SessionChecker started by LoginClickListener, as an AppListener. Only
 * onLoginComplete does anything; each other callback is an empty override. On success it saves the
 * email and password that LoginClickListener stored on the fragment, hides the login fragment,
 * then calls startLogin on the host activity's listener.
 */
package com.eldarex.uicomponents.dialogs;

import android.support.v4.app.FragmentActivity;

import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.listeners.AppListener;

final class LoginResultListener implements AppListener {
	final LoginFragment fragment;

	LoginResultListener( final LoginFragment fragment ) {
		this.fragment = fragment;
	}
	@Override
	public void reloadShelf() {
		
	}
	@Override
	public void onPurchaseCompleted() {
		
	}
	@Override
	public void setMyPurchaseList(boolean myPurchaseList) {
		
	}
	@Override
	public void setLoginClicked(boolean clicked) {
		
	}
	@Override
	public void onLoginComplete() {
		
		// The saved values are the trimmed texts captured when the login button was tapped, not
		// what the fields hold now.
		fragment.accountStore.saveCredentials(fragment.email, fragment.password);

		fragment.dialogHelper.hideFragment((FragmentActivity) fragment.context,
				FragmentTags.loginTag);
		// Called last, after the credentials are saved and the login fragment is hidden.
		fragment.loginListener.startLogin();
	}
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onRestoreCompleted() {
		
	}
	@Override
	public void onRegistrationCompleted() {
		
	}
	@Override
	public void onPasswordChanged() {
		
	}
	@Override
	public void onFacebookLogin() {
		
	}
	@Override
	public void onLogout() {
		
	}
	@Override
	public void onSessionExpired() {
		
	}
	@Override
	public void showErrorMessage(String message) {
		
	}
	@Override
	public void onPasswordReset() {
		
	}
	@Override
	public void showInfoMessage(String message) {
		
	}
	@Override
	public void showWarningMessage(String message) {
		
	}

}
