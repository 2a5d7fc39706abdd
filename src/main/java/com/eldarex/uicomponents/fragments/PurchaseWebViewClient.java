/*
 * Keeps every link followed on the purchase page inside the same WebView; page-finished events are
 * ignored.
 */
package com.eldarex.uicomponents.fragments;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PurchaseWebViewClient extends WebViewClient {
	
	private final PurchaseFragment fragment;

	PurchaseWebViewClient(PurchaseFragment purchaseFragment) {
		fragment = purchaseFragment;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL in this view and returning true stops Android from handing the link to
		// an external browser.
		view.loadUrl(url);
		return true;
	}

}
