/*
 * Deletes one downloaded issue folder of the current magazine in the background behind a progress
 * dialog and logs an analytics event. Afterwards it resets the issue in the store and chooses what
 * the shelf shows next. The issue id comes from the first execute argument and is kept in issueId
 * for onPostExecute.
 */
package com.eldarex.utils.download.remove;

import android.content.Context;
import android.os.AsyncTask;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.EasyTracker;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.utils.catalog.MagazineStore;
import com.wts.magsonwink.R;

import java.io.File;

public final class TrashMagazineFilesTask extends AsyncTask {

    Context context;

    MagazineHelper utils;

    MagazineStore cacheManager;

    ProgressDialogHelper progressHelper;

    PrefsManager settings;

    EasyTracker tracker;

    String issueId = "";

    public TrashMagazineFilesTask(Context con) {

        context = con;

        utils = new MagazineHelper();

        cacheManager = new MagazineStore(
                con);

        progressHelper = new ProgressDialogHelper();

        settings = new PrefsManager(
                context);

        tracker = EasyTracker.getInstance(con);
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
    	
        String[] issueIds = (String[]) arg0;

        if (issueIds[0] != null && !issueIds[0].equals("")) {
            // Saved so that onPostExecute can reset this issue in the store.
            issueId = issueIds[0];
            // If this issue is the one currently downloading, the shared marker is set to "NO" so
            // that it no longer names the deleted issue.
            if (issueIds[0]
                    .equals(AppConstants.currentDownloadId)) {
                AppConstants.currentDownloadId = "NO";
            }

            // Example: issue 42 of current magazine m1 maps to the issues path followed by m1/42.
            File mainFile = new File(MagazineHelper
                    .getIssuesPath(context)
                    + AppConstants.currentMagazineId
                    + "/" + issueIds[0]);

            // Move the files aside under a unique name, then delete them
            File trashFile = new File(mainFile
                    .getAbsolutePath()
                    + System.currentTimeMillis()
                    + "trash");

            mainFile.renameTo(trashFile);

            boolean status = utils
                    .deleteRecursively(trashFile);

            // Analytics run only when deletion reports success; the label is the device UUID when
            // no user name is stored, otherwise the user name.
            if (status) {

                if (settings.getUserName()
                        .equals("")) {
                    tracker.send(MapBuilder.createEvent(
                            context.getResources()
                                    .getString(
                                            R.string.app_analytics_category),
                            "Trashing content of Magazine "
                                    + cacheManager
                                            .findIssue(
                                                    issueId)
                                            .getSubtitle(),
                            settings.getDeviceUuid())
                            .build());
                } else {
                    tracker.send(MapBuilder.createEvent(
                            context.getResources()
                                    .getString(
                                            R.string.app_analytics_category),
                            "Trashing content of Magazine "
                                    + cacheManager
                                            .findIssue(
                                                    issueId)
                                            .getSubtitle(),
                            settings.getUserName())
                            .build());
                }
            }
        }

        return null;
    }

    @Override
    protected final void onCancelled() {
    	
        // A cancelled task never reaches onPostExecute, so the dialog is dismissed here too.
        ProgressDialogHelper.dismissProgress();
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Object result) {
    	
        ProgressDialogHelper.dismissProgress();

        // The count is read before resetIssueById runs, and it decides which screen comes next.
        int count = utils
                .getDownloadedIssues(context)
                .size();

        cacheManager
                .resetIssueById(issueId);

        // If downloaded issues remain, the trash list is shown again. If none remain, the
        // pending-reload flag is cleared and the shelf is rebuilt from the issues of the year
        // selected in settings.
        if (count != 0) {

            utils.showTrashContent(
                    context, tracker);
            
        } else {
        	
            AppConstants.PENDING_RELOAD = false;

            utils.populateShelf(
                    cacheManager
                            .getIssuesByYear(
                                    settings.getSelectedYear()), context);
        }

        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
    	
        ProgressDialogHelper.showProgress(
                context);
        
        super.onPreExecute();
    }

}
