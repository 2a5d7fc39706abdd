/*
 * Closes the forgot-password dialog by asking the fragment's FragmentNavigator to hide the
 * fragment registered under forgotPasswordTag; it needs no network check and reads no input.
 */
package com.eldarex.uicomponents.dialogs;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldarex.appmodel.FragmentTags;

final class ForgotCancelClickListener implements View.OnClickListener {
	final ForgotPasswordFragment fragment;

	ForgotCancelClickListener( final ForgotPasswordFragment fragment ) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		fragment.dialogHelper.hideFragment(
				(FragmentActivity) fragment.context,
				FragmentTags.forgotPasswordTag);
	}

}
