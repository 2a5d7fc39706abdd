/*
 * Background task that copies the splash activity's old directory into its downloads directory.
 * Only if the copy finishes without an IOException does it delete the old directory, on the UI
 * thread.
 */
package com.eldarex.screens;

import android.os.AsyncTask;

import java.io.IOException;

final class SplashLoadTask extends AsyncTask {
	
	final SplashActivity splashActivity;

	SplashLoadTask(SplashActivity splashActivity) {
		this.splashActivity = splashActivity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return preload();
	}

	private String preload() {

		try {
			splashActivity.copyRecursively(splashActivity.oldDirectory, splashActivity.downloadsDirectory);
		} catch (IOException e) {
			e.printStackTrace();
			// Null marks failure so onPostExecute keeps the old files; success returns
			// downloadsPath only as a non-null marker.
			return null;
		}
		return splashActivity.downloadsPath;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		
		String passedResult = (String) result;		
		if (passedResult != null) {
			splashActivity.magazineHelper.deleteRecursively(splashActivity.oldDirectory);
		}
		super.onPostExecute(passedResult);
	}

	@Override
	protected final void onPreExecute() {

		super.onPreExecute();
	}
}
