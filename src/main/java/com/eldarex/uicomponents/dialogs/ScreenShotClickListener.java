package com.eldarex.uicomponents.dialogs;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

// Lets the user pick the screenshot of the reported problem from the gallery
final class ScreenShotClickListener implements View.OnClickListener {
	final FeedbackFragment fragment;

	ScreenShotClickListener(FeedbackFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent pickIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		fragment.startActivityForResult(pickIntent, FeedbackFragment.pickImageRequestCode);
	}
}
