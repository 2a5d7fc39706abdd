/*
 * Click handler that asks the reader activity to close by calling its onCloseRequested.
 */
package com.eldarex.screens;

import android.view.View;

final class ReaderBackListener implements View.OnClickListener {
	final ReaderActivity activity;
	
	ReaderBackListener(ReaderActivity readerActivity) {
		activity = readerActivity;
	}
	@Override
	public final void onClick(View v) {
		activity.onCloseRequested();
	}
}
