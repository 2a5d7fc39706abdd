/*
 * Toggles a bookmark on the reader's current page. A bookmarked page is removed from MagazineStore
 * by user name, issue id and 1-based page number. Its icon is reset and the PDF fragment reloads
 * its pages. Otherwise the add-bookmark dialog opens only when the page's image file already
 * exists on disk. If the file is missing, the download-in-progress notice is shown instead.
 */
package com.eldarex.screens;

import android.os.Bundle;
import android.view.View;

import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.uicomponents.fragments.PdfReaderFragment;
import com.wts.magsonwink.R;

final class ReaderBookmarkListener implements View.OnClickListener {
    final ReaderActivity activity;

    ReaderBookmarkListener(ReaderActivity readerActivity) {
        activity = readerActivity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.bookmarked) {
            activity.magazineStore.removeBookmark(activity.prefsManager.getUserName(),
                    activity.prefsManager.getCurrentIssueId(),
                    String.valueOf(activity.currentPager.getCurrentItem() + 1));
            activity.bookmarkButton
                    .setImageResource(R.drawable.bookmark_normal);
            PdfReaderFragment pdfFragment = (PdfReaderFragment) activity.fragmentNavigator
                    .findFragment(activity, FragmentTags.pdfKeyTag);
            if (pdfFragment != null) {
                pdfFragment.loadPages();
            }
            // Only the removal path clears the flag; this listener never sets it back to true.
            activity.bookmarked = false;
        } else {
            PdfReaderFragment pdfFragment = (PdfReaderFragment) activity.fragmentNavigator
                    .findFragment(activity, FragmentTags.pdfKeyTag);
            // The image check uses the PDF fragment's own pager, while the dialog's page number
            // below comes from activity.currentPager.
            int pageIndex = pdfFragment.viewPager.getCurrentItem();
            String imageName = pdfFragment.pagerAdapter.bitmapPath(pageIndex);
            boolean exists = MagazineHelper.pathExists(imageName);
            if (exists) {
                Bundle bundle = new Bundle();
                if (activity.currentPager != null) {
                    bundle.putInt("current_pageNo",
                            activity.currentPager.getCurrentItem() + 1);

                    activity.fragmentNavigator.showDialogFragment(
                            activity, FragmentTags.addBookmarkTag,
                            bundle);
                }
            } else {
                activity.magazineHelper.showDownloadInProgress(activity);
            }

        }
    }
}
