/*
 * Saves a bookmark when the dialog's add button is clicked. It copies the entered title and
 * comment, plus details of the current issue, into the owning fragment's fields. It then builds an
 * IssueInfo from them, stores it, tells the host the page is bookmarked and closes the dialog.
 */
package com.eldarex.uicomponents.dialogs;

import android.view.View;

import com.eldarex.appmodel.IssueInfo;

final class BookmarkAddClickListener implements View.OnClickListener {

	private final BookmarkDialogFragment owner;

	BookmarkAddClickListener(final BookmarkDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		this.owner.titleText = this.owner.titleField.getText().toString();

		this.owner.commentText = this.owner.commentField.getText().toString();

		this.owner.issueDate = this.owner.appHelper.formatIssueDate(this.owner.issue.getIssueDate());

		this.owner.magazineId = this.owner.issue.getTitle();

		this.owner.issueId = this.owner.issue.getIssueId();

		// The issue title stored as magazineId just above is the key for this lookup, so it must
		// be assigned first.
		this.owner.magazineName = this.owner.dbHelper.findArticleTitle(this.owner.magazineId);

		this.owner.userName = this.owner.accountStore.getUserName();

		this.owner.bookmark = new IssueInfo(this.owner.userName, this.owner.magazineId, this.owner.issueId, this.owner.pageNo, this.owner.path, this.owner.issueDate, this.owner.titleText, this.owner.commentText, this.owner.magazineName);

		this.owner.dbHelper.insertBookmark(this.owner.bookmark);

		this.owner.callbacks.setBookmarked(true);

		this.owner.dismiss();
	}
}
