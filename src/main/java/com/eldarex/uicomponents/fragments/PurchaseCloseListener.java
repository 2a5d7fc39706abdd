/*
 * Handles the purchase screen's close button by asking the host activity, through the fragment's
 * callbacks, to refresh.
 */
package com.eldarex.uicomponents.fragments;

import android.view.View;

final class PurchaseCloseListener implements View.OnClickListener {

	final PurchaseFragment fragment;
	
	PurchaseCloseListener(PurchaseFragment purchaseFragment) {
		fragment = purchaseFragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.callbacks.onRefresh();
	}

}
