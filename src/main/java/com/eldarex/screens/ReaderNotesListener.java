/*
 * Click handler that opens the bookmark list dialog from the reader. It tags the caller as
 * "ReaderActivity" under ActivityFrom.
 */
package com.eldarex.screens;

import android.os.Bundle;
import android.view.View;

import com.eldarex.appmodel.FragmentTags;

final class ReaderNotesListener implements View.OnClickListener {
    final ReaderActivity activity;

    ReaderNotesListener(ReaderActivity readerActivity) {
        activity = readerActivity;
    }

    @Override
    public final void onClick(View v) {
        // Show bookmarked pages dialog
        Bundle bundle = new Bundle();
        bundle.putString("ActivityFrom", "ReaderActivity");
        activity.fragmentNavigator.showDialogFragment(activity,
                FragmentTags.addBookmarkListTag, bundle);
    }
}
