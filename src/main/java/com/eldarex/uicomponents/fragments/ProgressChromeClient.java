package com.eldarex.uicomponents.fragments;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

//To Show ProgressBar Update When Loading From WebView
final class ProgressChromeClient extends WebChromeClient {

	final WebViewFragment fragment;

	ProgressChromeClient(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Mirrors WebView load progress, 0 to 100, onto the fragment's bar.
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		fragment.progressBar.setProgress(newProgress);
		//Hide the ProgressBar once loading is complete
		if (newProgress == 100) {
			// Only exactly 100 hides the bar. Nothing in this class makes it visible again for
			// later loads.
			fragment.progressBar.setVisibility(View.GONE);
		}
	}
}
