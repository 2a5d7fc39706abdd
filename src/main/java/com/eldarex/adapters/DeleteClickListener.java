/*
 * Deletes one shelf issue on tap: the magazine id at the bound page starts TrashIssueFilesTask on
 * the shared thread pool. That magazine's bookmarks for the session's user name are removed from
 * the repository straight away, without waiting for the task.
 */
package com.eldarex.adapters;

import android.os.AsyncTask;
import android.view.View;

import com.eldarex.utils.download.remove.TrashIssueFilesTask;

final class DeleteClickListener implements View.OnClickListener {
  final WinkShelfAdapter adapter;
  final int page;

  DeleteClickListener(WinkShelfAdapter adapter, int page) {
    this.adapter = adapter;
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    new TrashIssueFilesTask(adapter.context, adapter.items.get(page).getMagazineId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{adapter.items.get(page).getMagazineId()});
    adapter.repository.deleteMagazineBookmarks(adapter.session.getUserName(), adapter.items.get(page).getMagazineId());
  }
}
