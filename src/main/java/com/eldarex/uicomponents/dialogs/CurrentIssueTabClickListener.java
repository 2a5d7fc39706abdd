/*
 * Handles a tap on the current-issue tab of BookmarkFragment. It marks that button selected and
 * the all button unselected, then reloads the list from the reader's issue if the dialog was
 * opened from the reader, and from the session's current issue otherwise.
 */
package com.eldarex.uicomponents.dialogs;

import android.graphics.Color;
import android.view.View;

import com.wts.magsonwink.R;

final class CurrentIssueTabClickListener implements View.OnClickListener {
    private final BookmarkFragment owner;
    CurrentIssueTabClickListener(BookmarkFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.allButton.setTextColor(Color.parseColor("#9c9c9c"));
        owner.currentIssueButton.setTextColor(owner.getResources()
                .getColor(R.color.white));
        owner.currentIssueButton.setBackgroundResource(R.drawable.sel_list);
        owner.allButton.setBackgroundResource(R.drawable.unsel_list);
        if (owner.fromReader)
            owner.loadReaderBookmarks();
        else
            owner.loadCurrentIssueBookmarks();
    }
}
