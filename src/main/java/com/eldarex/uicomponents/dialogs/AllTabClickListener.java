/*
 * Handles a tap on the "all" tab of the bookmark dialog. It styles the all button as selected and
 * the current-issue button as unselected, then has the owning BookmarkFragment reload its list
 * with every bookmark of the signed-in user.
 */
package com.eldarex.uicomponents.dialogs;

import android.graphics.Color;
import android.view.View;

import com.wts.magsonwink.R;

final class AllTabClickListener implements View.OnClickListener {
    private final BookmarkFragment owner;
    AllTabClickListener(BookmarkFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.allButton.setTextColor(owner.getResources()
                .getColor(R.color.white));
        owner.currentIssueButton.setTextColor(Color.parseColor("#9c9c9c"));
        owner.allButton.setBackgroundResource(R.drawable.sel_list);
        owner.currentIssueButton.setBackgroundResource(R.drawable.unsel_list);
        owner.loadAllBookmarks();
    }
}
