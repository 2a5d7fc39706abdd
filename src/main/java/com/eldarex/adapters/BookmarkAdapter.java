/*
 * Builds one row per bookmark: a text block beside a Delete button. Tapping the text saves the
 * bookmark's date as the current issue id in PrefsManager, asks MagazineHelper to open the issue
 * with the bookmark's author, date and page count, and then hides the bookmark list fragment.
 * Delete removes the bookmark from MagazineStore and then from the BookmarkFragment under the same
 * tag, which keeps the stored list and the shown one in step.
 */
package com.eldarex.adapters;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.IssueInfo;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.uicomponents.dialogs.BookmarkFragment;
import com.eldarex.utils.catalog.MagazineStore;

import java.util.List;

/**
 * Rows of the bookmark list: a tap opens the issue at the bookmarked page,
 * Delete removes the bookmark.
 */
public class BookmarkAdapter extends BaseAdapter {
	FragmentActivity activity;
	List<IssueInfo> bookmarks;
	Bundle arguments;
	PrefsManager session;
	MagazineStore bookmarkDb;
	FragmentNavigator navigator;

	/**
	 * The list is kept by reference, so getCount and getView see any later change made to it.
	 */
	public BookmarkAdapter(FragmentActivity activity, List<IssueInfo> bookmarks, Bundle arguments) {
		this.activity = activity;
		this.bookmarks = bookmarks;
		this.arguments = arguments;
		session = new PrefsManager(activity);
		bookmarkDb = new MagazineStore(activity);
		navigator = new FragmentNavigator();
	}

	@Override
	public int getCount() {
		return bookmarks.size();
	}

	@Override
	public Object getItem(int position) {
		return bookmarks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when an earlier bookmark is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is built on every call and convertView is not reused, so each row's listeners
		// hold the bookmark that was at this position when the row was made.
		final IssueInfo bookmark = bookmarks.get(position);

		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setBaselineAligned(false); // the text's lines start at the top, not on the button's baseline
		TextView text = new TextView(activity);
		text.setText(bookmark.getPrice() + "\n" + bookmark.getCategory() + "\n"
				+ bookmark.getDescription() + "  Page " + bookmark.getPageCount()
				+ "\n" + bookmark.getPdfUrl());
		// Width 0 with weight 1 gives the text all the width the button leaves over.
		row.addView(text, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button delete = new Button(activity);
		delete.setText("Delete");
		row.addView(delete);

		// Open the issue at the bookmarked page
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				session.setCurrentIssueId(bookmark.getDate());
				new MagazineHelper().openIssue(bookmark.getAuthor(), bookmark.getDate(),
						String.valueOf(bookmark.getPageCount()), activity, arguments);
				navigator.hideFragment(activity, FragmentTags.addBookmarkListTag);
			}
		});

		// Remove the bookmark
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both calls get the page count as text, so 12 becomes "12". The fragment found
				// under the tag is cast to BookmarkFragment.
				bookmarkDb.removeBookmark(bookmark.getTitle(), bookmark.getDate(),
						String.valueOf(bookmark.getPageCount()));
				((BookmarkFragment) navigator.findFragment(activity, FragmentTags.addBookmarkListTag))
						.removeBookmark(bookmark.getDate(), String.valueOf(bookmark.getPageCount()));
			}
		});
		return row;
	}
}
