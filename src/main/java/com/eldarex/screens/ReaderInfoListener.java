/*
 * Click handler that opens the share dialog. It passes the current magazine id and name, the issue
 * id, the user name and a 1-based page number.
 */
package com.eldarex.screens;

import android.os.Bundle;
import android.view.View;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentTags;

final class ReaderInfoListener implements View.OnClickListener {
    final ReaderActivity activity;

    ReaderInfoListener(ReaderActivity readerActivity) {
        activity = readerActivity;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("MagazineId", activity.prefsManager.getCurrentMagId());
        bundle.putString("MagazineName", activity.prefsManager.getMagazineName());
        bundle.putString("IssueId", activity.prefsManager.getCurrentIssueId());
        // With no pager yet, page 1 is sent and FIRST_OPEN is cleared. Otherwise the 0-based item
        // plus one is sent, so item 4 becomes page 5.
        if(activity.currentPager == null){
        	AppConstants.FIRST_OPEN = false;
        	bundle.putInt("current_pageNo", 1);
        }
        else{ 
        	bundle.putInt("current_pageNo", activity.currentPager.getCurrentItem()+1);
        }
        bundle.putString("UserName", activity.prefsManager.getUserName());
        activity.fragmentNavigator.showDialogFragment(activity,
                FragmentTags.shareDialogFragmentKey, bundle);
    }
}
