/*
 * Handles a tap on a cell's delete icon. It starts a background task that trashes the issue's
 * files, and at once, on the calling thread, deletes the user's bookmarks for that issue in the
 * current magazine.
 */
package com.eldarex.adapters;

import android.os.AsyncTask;
import android.view.View;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.utils.download.remove.TrashMagazineFilesTask;

final class DeleteIssueListener
  implements View.OnClickListener
{
    /**
     * This is the position bound by getView, and it indexes issueNames.
     */
    final int position;
    final ShelfAdapter shelf;

    DeleteIssueListener(ShelfAdapter shelfAdapter, int position)
  {
    this.shelf = shelfAdapter;
      this.position = position;
  }

  @Override
  public final void onClick(View paramView)
  {
      new TrashMagazineFilesTask(this.shelf.context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.shelf.issueNames.get(this.position)});
      this.shelf.magazineStore.deleteIssueBookmarks(this.shelf.prefs.getUserName(), this.shelf.issueNames.get(this.position), AppConstants.currentMagazineId);
  }
}
