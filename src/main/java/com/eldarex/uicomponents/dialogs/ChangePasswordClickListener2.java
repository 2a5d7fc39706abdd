/*
 * Handles the change-password button in the logout dialog. With a network connection it opens the
 * change-password fragment and then hides the logout fragment. Without one it shows a warning
 * alert with the server error message and leaves the logout dialog open.
 */
package com.eldarex.uicomponents.dialogs;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentTags;

final class ChangePasswordClickListener2 implements View.OnClickListener {
	final LogoutFragment fragment;

	ChangePasswordClickListener2( final LogoutFragment fragment ) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		if (fragment.magazineHelper.isNetworkConnected(fragment.context)) {

			fragment.dialogHelper.showListFragment(
					(FragmentActivity) fragment.context, FragmentTags.changePasswordTag);
			fragment.dialogHelper.hideFragment(
					(FragmentActivity) fragment.context, FragmentTags.logoutTag);
			
		} else {
			fragment.dialogHelper.showAlert(
					(FragmentActivity) fragment.context, "Warning",
					AppConstants.SERVER_ERROR_MESSAGE);

		}
	}

}
