/*
 * Deletes the downloaded files of one magazine folder in the background while a progress dialog is
 * shown. It then clears the magazine's user issues, logs an analytics event and asks the hosting
 * activity to refresh. The id given to the constructor is used to clear the store, while the
 * folder name comes from the first execute argument.
 */
package com.eldarex.utils.download.remove;

import android.content.Context;
import android.os.AsyncTask;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.EasyTracker;
import com.eldarex.appmodel.FileHelper;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.utils.catalog.MagazineStore;
import com.wts.magsonwink.R;

import java.io.File;

public final class TrashIssueFilesTask extends AsyncTask {

	Context context;

	MagazineHelper utils;

	MagazineStore cacheManager;

	ProgressDialogHelper progressHelper;

	PrefsManager settings;

	EasyTracker tracker;

	FileHelper fileTrash;

	AppListener activity;

	String magazineId = "";

	public TrashIssueFilesTask(Context con, String articleId) {

		context = con;

		// The context must implement AppListener or this cast throws; onPostExecute calls
		// refreshLocal on it.
		activity = (AppListener) context;

		utils = new MagazineHelper();

		fileTrash = new FileHelper();

		cacheManager = new MagazineStore(
				con);

		progressHelper = new ProgressDialogHelper();

		settings = new PrefsManager(
				context);
		
		magazineId = articleId;

		tracker = EasyTracker.getInstance(con);
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		
		// execute must be given String values; only the first is used, and a null or empty value
		// skips all work.
		String[] magazineInfo = (String[]) arg0;

		if (magazineInfo[0] != null && !magazineInfo[0].equals("")) {

			File mainFile = new File(MagazineHelper
					.getIssuesPath(context)
					+ magazineInfo[0]);

			// Move the files aside under a unique name, then delete them
			File trashFile = new File(mainFile
					.getAbsolutePath()
					+ System.currentTimeMillis()
					+ "trash");

			mainFile.renameTo(trashFile);

			boolean status = utils
					.deleteRecursively(trashFile);

			// The store cleanup and the analytics event run only when the recursive delete reports
			// success.
			if (status) {
				
				cacheManager.clearUserIssues(magazineId);

				// The event label is the device UUID when no user name is stored, otherwise the
				// user name.
				if (settings.getUserName()
						.equals("")) {
					tracker.send(MapBuilder.createEvent(
							context.getResources()
									.getString(
											R.string.app_analytics_category),
							"Trashing content of Magazine "
									+ cacheManager
											.findArticle(
													magazineInfo[0])
											.getTitle(),
							settings.getDeviceUuid())
							.build());
				} else {
					tracker.send(MapBuilder.createEvent(
							context.getResources()
									.getString(
											R.string.app_analytics_category),
							"Trashing content of Magazine "
									+ cacheManager
											.findArticle(
													magazineInfo[0])
											.getTitle(),
							settings.getUserName())
							.build());
				}
			}
		}

		return null;
	}

	@Override
	protected final void onCancelled() {
		
		// A cancelled task never reaches onPostExecute, so the dialog has to be dismissed here as
		// well.
		ProgressDialogHelper.dismissProgress();
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		
		ProgressDialogHelper.dismissProgress();
		
		// refreshLocal runs even when the deletion failed or was skipped.
		activity.refreshLocal();
		
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		
		ProgressDialogHelper.showProgress(context);
		
		super.onPreExecute();
	}

}
