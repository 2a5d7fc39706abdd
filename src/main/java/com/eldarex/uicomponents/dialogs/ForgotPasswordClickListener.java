/*
 * Opens the forgot-password fragment from the login dialog's link without checking the network.
 * The network is tested only when that form is submitted.
 */
package com.eldarex.uicomponents.dialogs;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldarex.appmodel.FragmentTags;

final class ForgotPasswordClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	ForgotPasswordClickListener( final LoginFragment fragment ) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		fragment.dialogHelper
		.showListFragment((FragmentActivity) fragment.context,
				FragmentTags.forgotPasswordTag);
		
	}

}
