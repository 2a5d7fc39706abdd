/*
 * Feeds WebView load progress into the purchase fragment's progress bar and hides the bar when
 * loading ends; JavaScript alerts are absorbed.
 */
package com.eldarex.uicomponents.fragments;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PurchaseChromeClient extends WebChromeClient {
	
	
	final PurchaseFragment fragment;
	
	PurchaseChromeClient(PurchaseFragment purchaseFragment) {
		fragment = purchaseFragment;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult jResult) {
		
		// Returning true tells WebView the alert is handled, so it shows no dialog of its own.
		return true;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		fragment.progressBar.setProgress(newProgress);
		// Progress runs from 0 to 100; once hidden here, the bar is never shown again by this
		// class.
		if (newProgress == 100) {
			fragment.progressBar.setVisibility(View.GONE);
		}
	}
}
