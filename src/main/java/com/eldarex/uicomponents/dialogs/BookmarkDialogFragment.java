/*
 * Shows a titleless dialog in which the user types a title and comment for a bookmark on the
 * current reader page. onAttach creates the data helpers and takes the host as AppListener.
 * onCreateView inflates the layout, loads the current issue and page number, and hands this
 * fragment to the three button listeners, which read and write its package-private fields
 * directly. The add listener fills the remaining fields and saves the bookmark.
 */
package com.eldarex.uicomponents.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.eldarex.appmodel.IssueInfo;
import com.eldarex.appmodel.IssueInfo2;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.uicomponents.fragments.PdfReaderFragment;
import com.eldarex.utils.catalog.MagazineStore;
import com.wts.magsonwink.R;

public final class BookmarkDialogFragment extends DialogFragment {

	Button addButton, cancelButton;
	Button closeButton;
	EditText titleField, commentField;
	IssueInfo bookmark;
	PrefsManager accountStore;
	IssueInfo2 issue;
	MagazineHelper appHelper;
	MagazineStore dbHelper;
	PdfReaderFragment bookmarkManager;
	/**
	 * These fields are static, so every instance shares them and the last save leaves its values
	 * in place for the next dialog.
	 */
	public static String magazineId, magazineName, path, issueDate, userName, issueId;
	AppListener callbacks;
	private Context context;
	private View rootView;
	String titleText, commentText;
	/**
	 * Stays 0 when the dialog is created without arguments.
	 */
	int pageNo = 0;

	@Override
	public void onAttach(Activity activity) {
		context = activity;
		accountStore = new PrefsManager(context);
		appHelper = new MagazineHelper();
		issue = new IssueInfo2();
		dbHelper = new MagazineStore(context);
		accountStore = new PrefsManager(context);
		bookmarkManager = new PdfReaderFragment();
		// The host activity must implement AppListener, or this cast throws ClassCastException.
		callbacks = (AppListener) context;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.bookmark_dialogbox, container, false);

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The dialog closes only through its buttons, not by a touch outside it.
		getDialog().setCanceledOnTouchOutside(false);

		addButton = (Button) rootView.findViewById(R.id.b_add);
		cancelButton = (Button) rootView.findViewById(R.id.b_cancel);
		closeButton = (Button) rootView.findViewById(R.id.b_bookmark_button_close);

		titleField = (EditText) rootView.findViewById(R.id.edit_title);
		commentField = (EditText) rootView.findViewById(R.id.edit_comment);

		titleText = titleField.getText().toString();
		commentText = commentField.getText().toString();

		// The issue is resolved from the id kept in preferences, so the add listener bookmarks
		// whatever issue is current when the dialog opens.
		issue = dbHelper.findIssue(accountStore.getCurrentIssueId());

		Bundle b = getArguments();

		if (b != null)
			pageNo = b.getInt("current_pageNo");

		addButton.setOnClickListener(new BookmarkAddClickListener(this));

		cancelButton.setOnClickListener(new BookmarkCancelClickListener(this));

		closeButton.setOnClickListener(new BookmarkCloseClickListener(this));

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
