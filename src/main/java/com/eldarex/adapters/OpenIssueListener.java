/*
 * Decides what a tap on a shelf cover does and launches it: the full reader, a content download,
 * the purchase screen, the login list, a preview, or an alert. It reads the adapter's parallel
 * lists at the bound position and shares state through global AppConstants flags.
 * CLICK_IN_PROGRESS blocks repeat taps while one is handled, and PENDING_RELOAD turns taps off.
 * PURCHASE_REQUESTED is raised by ReadButtonListener around its simulated cover tap, and it steers
 * unread or logged-out issues to buying or login instead of the preview. The current issue id is
 * written to preferences first, and every file path below is built from it.
 */
package com.eldarex.adapters;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.Subscription;
import com.eldarex.screens.PurchaseActivity;
import com.eldarex.screens.ReaderActivity;
import com.eldarex.uicomponents.preview.PreviewDownloadTask;
import com.eldarex.utils.sync.ContentDownloadTask;

final class OpenIssueListener
  implements View.OnClickListener
{
  final int position;
  final ShelfAdapter shelf;

  OpenIssueListener(ShelfAdapter shelfAdapter, int position)
  {
    this.shelf = shelfAdapter;
    this.position = position;
  }

  /**
   * Opens the downloaded issue only when its marker file <issues>/<magId>/<issueId>/<issueId>.txt
   * exists and IssueIndex lists at least one page for it. Each failure clears CLICK_IN_PROGRESS,
   * hides the progress dialog and shows an alert, so the next tap is accepted.
   */
  private void openIssue()
  {
    if (MagazineHelper.pathExists(MagazineHelper.getIssuesPath(this.shelf.context) + this.shelf.prefs.getCurrentMagId() + "/" + this.shelf.prefs.getCurrentIssueId() + "/" + this.shelf.prefs.getCurrentIssueId() + ".txt"))
    {
      // The result is kept on the adapter in pageFiles. A null or empty list counts as no readable
      // content.
      this.shelf.pageFiles = this.shelf.issueStorage.loadPages(this.shelf.prefs.getCurrentIssueId());
      if (this.shelf.pageFiles != null && this.shelf.pageFiles.size() != 0) {
        ProgressDialogHelper.dismissProgress();
        // DownloadType false is passed here, whereas the direct-load path in onClick passes true.
        // The shelf activity is finished right after the reader starts.
        Intent localIntent = new Intent(this.shelf.context, ReaderActivity.class);
        localIntent.putExtra("ReaderType", "PDF");
        localIntent.putExtra("DownloadType", false);
        AppConstants.CLICK_IN_PROGRESS = false;
        this.shelf.context.startActivity(localIntent);
        this.shelf.activity.finish();

      } else {
          AppConstants.CLICK_IN_PROGRESS = false;
          ProgressDialogHelper.dismissProgress();
          this.shelf.alertHelper.showAlert((FragmentActivity)this.shelf.context, "Warning", "No Supported file content. Please contact customer service for more details.");
     }

   } else {
       AppConstants.CLICK_IN_PROGRESS = false;
       ProgressDialogHelper.dismissProgress();
       // A missing marker file is reported with AppConstants.SERVER_ERROR_MESSAGE.
       this.shelf.alertHelper.showAlert((FragmentActivity)this.shelf.activity, "Warning", AppConstants.SERVER_ERROR_MESSAGE);

    }
  }

	@Override
	public final void onClick(View view)
	{
    // A tap that arrives while another is still being handled does nothing, not even showing
    // progress.
    if (!AppConstants.CLICK_IN_PROGRESS) {
      AppConstants.CLICK_IN_PROGRESS = true;
      // The progress dialog goes up before any branch, and each branch below either dismisses it
      // or leaves it to the task it starts.
      ProgressDialogHelper.showProgress(this.shelf.context);
      // While the shelf is in delete mode, a tap only shows and hides the progress dialog; see the
      // final else.
      if (!AppConstants.PENDING_RELOAD) {
        // The issue name, not the id, is stored as the current issue id. openIssue and the paths
        // below read it back, so this write must come first.
        this.shelf.prefs.setCurrentIssueId(this.shelf.issueNames.get(this.position));
        this.shelf.prefs.setFeedbackFlag(this.shelf.issueIds.get(this.position));
        if (this.shelf.prefs.isLoggedIn()) {
          // Only a status of exactly READ goes towards the reader. Any other status falls through
          // to purchase or preview.
          if (this.shelf.readStatuses.get(this.position).equals("READ")) {
          // Free space must be strictly greater than MIN_FREE_SPACE_MB; an equal amount counts as
          // too little.
          if (MagazineHelper.getFreeSpaceMb(this.shelf.context) > AppConstants.MIN_FREE_SPACE_MB) {
            // When offline, the issue can still open from local files through openIssue.
            if (MagazineHelper.isNetworkConnected(this.shelf.activity))
            {
              // This is the same marker path that openIssue checks, kept on the adapter.
              this.shelf.currentFilePath = (MagazineHelper.getIssuesPath(this.shelf.context) + this.shelf.prefs.getCurrentMagId() + "/" + this.shelf.prefs.getCurrentIssueId() + "/" + this.shelf.prefs.getCurrentIssueId() + ".txt");
              // With no marker file yet, ContentDownloadTask is started for this issue. This
              // branch leaves CLICK_IN_PROGRESS set and the progress dialog showing.
              if (!MagazineHelper.pathExists(this.shelf.currentFilePath)) {
                  new ContentDownloadTask(this.shelf.activity, MagazineHelper.getSanitizedR(), AppConstants.currentMagazineId, this.shelf.issueNames.get(this.position), this.shelf.prefs.getUserName(), AppConstants.API_VERSION, AppConstants.APP_NAME, AppConstants.GET_JSON_DATA_METHOD).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

              } else if (!AppConstants.currentDownloadId.equals(this.shelf.prefs.getCurrentIssueId())) {
                if (MagazineHelper.pathExists(this.shelf.currentFilePath)) {
                  this.shelf.pageFiles = this.shelf.issueStorage.loadPages(this.shelf.prefs.getCurrentIssueId());
                }
                if ((this.shelf.pageFiles != null) && (this.shelf.pageFiles.size() != 0)) {
                  try {
                    ProgressDialogHelper.dismissProgress();
                    Intent localIntent2 = new Intent(this.shelf.context, ReaderActivity.class);
                    localIntent2.putExtra("ReaderType", "PDF");
                    localIntent2.putExtra("DownloadType", true);
                    AppConstants.CLICK_IN_PROGRESS = false;
                    this.shelf.context.startActivity(localIntent2);
                    this.shelf.activity.finish();
                  } catch (IllegalStateException localIllegalStateException2) {}

                } else {
                    AppConstants.CLICK_IN_PROGRESS = false;
                    ProgressDialogHelper.dismissProgress();
                    this.shelf.alertHelper.showAlert((FragmentActivity)this.shelf.context, "Warning", "No Supported file content. Please contact customer service for more details.");
                  }
                }
                else {
                    openIssue();
                }
            } else {
                openIssue();
            }
          } else {
              AppConstants.CLICK_IN_PROGRESS = false;
              ProgressDialogHelper.dismissProgress();
              this.shelf.alertHelper.showAlert((FragmentActivity)this.shelf.activity, "Warning", "You do not have sufficient space to download the files. Please clear some files and retry.");
          }
       }
          else {
          // PURCHASE_REQUESTED is set when the read button simulated this click rather than the
          // cover being tapped directly.
          if (AppConstants.PURCHASE_REQUESTED) {
            if (MagazineHelper.isNetworkConnected(this.shelf.context))
              {
                // Looks up the current magazine's subscription and passes its id to
                // PurchaseActivity. useSavedIssueId is raised before that activity starts, and the
                // issue id saved above stays in preferences.
                Subscription localSubscription = this.shelf.magazineStore.findSubscription(this.shelf.prefs.getCurrentMagId());
                Intent localIntent3 = new Intent(this.shelf.context, PurchaseActivity.class);
                localIntent3.putExtra("SubscriptionID", localSubscription.subscriptionId);
                AppConstants.useSavedIssueId = true;
                this.shelf.context.startActivity(localIntent3);
                this.shelf.activity.finish();
             }
            else
             {
                this.shelf.alertHelper.showAlert((FragmentActivity)this.shelf.activity, "Warning", AppConstants.SERVER_ERROR_MESSAGE);
             }
                // Reached after either the purchase launch or the offline alert, so both end with
                // the dialog hidden and both flags cleared.
                ProgressDialogHelper.dismissProgress();
                AppConstants.CLICK_IN_PROGRESS = false;
                AppConstants.PURCHASE_REQUESTED = false;
            }
            else
            {
                // CLICK_IN_PROGRESS is cleared up front, so a preview download started below does
                // not block further taps.
                AppConstants.CLICK_IN_PROGRESS = false;
                // A cached preview lives at <previews>/<magId>/<issueId>/preview.pdf and opens
                // with ReaderType Preview.
                if (MagazineHelper.pathExists(MagazineHelper.getPreviewsPath(this.shelf.context) + this.shelf.prefs.getCurrentMagId() + "/" + this.shelf.prefs.getCurrentIssueId() + "/preview.pdf"))
                {
                    Intent localIntent4 = new Intent(this.shelf.context, ReaderActivity.class);
                    localIntent4.putExtra("ReaderType", "Preview");
                    localIntent4.putExtra("DownloadType", false);
                    this.shelf.context.startActivity(localIntent4);
                    ProgressDialogHelper.dismissProgress();
                    this.shelf.activity.finish();
                }
                else
                {
                    if (MagazineHelper.isNetworkConnected(this.shelf.context))
                    {
                        // This path leaves the progress dialog showing; only the offline branch
                        // dismisses it here.
                        new PreviewDownloadTask(this.shelf.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                    else
                    {
                        ProgressDialogHelper.dismissProgress();
                        this.shelf.alertHelper.showAlert((FragmentActivity)this.shelf.activity, "Warning", AppConstants.SERVER_ERROR_MESSAGE);
                    }
                }
            }
         }
         }
        else {
               // When logged out, a read-button tap opens the login list fragment instead of
               // buying. A plain cover tap runs the same preview logic as the logged-in case.
               if (AppConstants.PURCHASE_REQUESTED) {
               AppConstants.CLICK_IN_PROGRESS = false;
               ProgressDialogHelper.dismissProgress();
               this.shelf.alertHelper.showListFragment((FragmentActivity)this.shelf.activity, FragmentTags.loginTag);
               AppConstants.PURCHASE_REQUESTED = false;
           } else {
                    AppConstants.CLICK_IN_PROGRESS = false;
                    if (MagazineHelper.pathExists(MagazineHelper.getPreviewsPath(this.shelf.context) + this.shelf.prefs.getCurrentMagId() + "/" + this.shelf.prefs.getCurrentIssueId() + "/preview.pdf"))
                  {
                     Intent localIntent = new Intent(this.shelf.context, ReaderActivity.class);
                     localIntent.putExtra("ReaderType", "Preview");
                     localIntent.putExtra("DownloadType", false);
                     this.shelf.context.startActivity(localIntent);
                     ProgressDialogHelper.dismissProgress();
                     this.shelf.activity.finish();
                    }
                 else
                  {
                      if (MagazineHelper.isNetworkConnected(this.shelf.context))
                      {
                          new PreviewDownloadTask(this.shelf.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                      }
                      else
                      {
                          ProgressDialogHelper.dismissProgress();
                          this.shelf.alertHelper.showAlert((FragmentActivity)this.shelf.activity, "Warning", AppConstants.SERVER_ERROR_MESSAGE);
                      }
                  }
        }

    }
   }
   else
    {
      // In delete mode the dialog shown above is hidden again and the tap is released.
      AppConstants.CLICK_IN_PROGRESS = false;
      ProgressDialogHelper.dismissProgress();
    }
   }
 }
}
