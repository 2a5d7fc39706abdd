/*
 * Reacts to login completion on behalf of a RegistrationTask and ignores every other AppListener
 * callback. When login completes, it saves the owner's user name and password through the owner's
 * session manager. It then hides the login fragment, dismisses the progress dialog and calls
 * startLogin on the owner's listener. It reads the owner's package-level fields directly, so these
 * must be set before a login-complete event arrives.
 */
package com.eldarex.utils.sync;

import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.listeners.AppListener;

final class PurchaseCompleteListener implements AppListener {
	final RegistrationTask owner;

	PurchaseCompleteListener(RegistrationTask task) {
		this.owner = task;
	}

	@Override
	public final void onLoginStatusChanged(boolean enabled) {
	}

	@Override
	public final void onSubscriptionChanged(boolean enabled) {
	}

	@Override
	public final void onLogout() {
	}

	@Override
	public final void onError(String message) {
	}

	@Override
	public final void onLoginRequired() {
	}

	@Override
	public final void onMessage(String message) {
	}

	@Override
	public final void onLoginComplete() {
		this.owner.sessionManager.saveCredentials(
				this.owner.userName, this.owner.password);
		this.owner.navigator.hideFragment(this.owner.activity, FragmentTags.loginTag);
		// Dismissed before startLogin runs, so the next step does not begin under the progress
		// dialog.
		ProgressDialogHelper.dismissProgress();
		this.owner.listener.startLogin();
	}

	@Override
	public final void onIssueSelected(String issueId) {
	}

	@Override
	public final void onShelfRefresh() {
	}

	@Override
	public final void onPurchaseRestored() {
	}

	@Override
	public final void onDownloadStarted() {
	}

	@Override
	public final void onDownloadFinished() {
	}

	@Override
	public final void onSettingsOpened() {
	}

	@Override
	public final void onStoreOpened() {
	}

	@Override
	public final void onLibraryOpened() {
	}

	@Override
	public final void onHomeOpened() {
	}
}
