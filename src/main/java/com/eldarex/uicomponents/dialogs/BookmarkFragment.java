/*
 * A dialog listing the bookmarks that MagazineStore holds for the signed-in user. onAttach builds
 * the preference, store and network helpers and looks up the current issue. onCreateView styles
 * the dialog window, finds the views and picks a list from the "ActivityFrom" argument: the
 * reader's issue, the session's current issue, or all bookmarks with the current-issue tab hidden.
 * The two tab listeners in this package switch lists by calling the load methods, and each load
 * replaces both the bookmarks list and the adapter. removeBookmark records the issue and page
 * passed to it, so that onDestroyView can tell the host activity when the page open in the reader
 * is no longer bookmarked.
 */
package com.eldarex.uicomponents.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldarex.adapters.BookmarkAdapter;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.IssueInfo;
import com.eldarex.appmodel.IssueInfo2;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.TypefaceCache;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.uicomponents.fragments.PdfReaderFragment;
import com.eldarex.utils.catalog.MagazineStore;
import com.wts.magsonwink.R;

import java.util.List;

public final class BookmarkFragment extends DialogFragment {
    PrefsManager session;
    MagazineHelper network;
    MagazineStore bookmarkDb;
    BookmarkAdapter adapter;
    IssueInfo2 issue;
    TextView emptyText;
    ListView listView;
    Button currentIssueButton, allButton;
    LinearLayout currentIssueLayout;
    Bundle arguments = null;
    List<IssueInfo> bookmarks = null;
    private View rootView;
    private Context activity;
    /**
     * Cast from the attaching activity in onAttach, so the host activity must implement
     * AppListener or attaching throws ClassCastException.
     */
    AppListener callback;
    Boolean fromReader = false;
    /**
     * lastIssueId and lastPageNo stay empty until removeBookmark runs, and onDestroyView skips its
     * reader check while either one is empty.
     */
    String lastIssueId = "", lastPageNo = "", userName = "";

    /**
     * Points the list at the android.R.id.empty view of this layout, so that view is shown
     * whenever the adapter has no rows; each load method calls it after swapping adapters.
     */
    private void bindEmptyView() {
        View emptyV = rootView.findViewById(android.R.id.empty);
        listView.setEmptyView(emptyV);
    }

    /**
     * Drops the in-memory entries whose getDate() equals issueId and whose getPageCount() equals
     * the page, then refreshes the adapter. pageNo must be a decimal integer string, or parseInt
     * throws NumberFormatException before anything is recorded or removed.
     */
    public void removeBookmark(String issueId, String pageNo) {
        lastIssueId = issueId;
        lastPageNo = pageNo;
        int page = Integer.parseInt(pageNo);
        for (int i = 0; i < bookmarks.size(); i++)
            if (bookmarks.get(i).getDate().equals(issueId)
                    && (bookmarks.get(i).getPageCount() == page))
                bookmarks.remove(i);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the bookmarks of the session's current issue for this user and binds them through a
     * new adapter. The context stored in onAttach must be a FragmentActivity for the cast to
     * succeed.
     */
    public void loadCurrentIssueBookmarks() {
        bookmarks = bookmarkDb.getBookmarks(session.getCurrentIssueId(), session.getUserName());
        adapter = new BookmarkAdapter((FragmentActivity) activity, bookmarks, arguments);
        listView.setAdapter(adapter);
        bindEmptyView();
    }

    /**
     * Same as the current-issue load, but lists the user's bookmarks for every issue.
     */
    public void loadAllBookmarks() {
        bookmarks = bookmarkDb.getAllBookmarks(session.getUserName());
        adapter = new BookmarkAdapter((FragmentActivity) activity, bookmarks, arguments);
        listView.setAdapter(adapter);
        bindEmptyView();
    }

    /**
     * Uses the issue looked up in onAttach rather than the session id, so that issue must be
     * non-null when this runs.
     */
    public void loadReaderBookmarks() {
        bookmarks = bookmarkDb.getBookmarks(issue.getIssueId(), session.getUserName());
        adapter = new BookmarkAdapter((FragmentActivity) activity, bookmarks, arguments);
        listView.setAdapter(adapter);
        bindEmptyView();
    }

    @Override
    public void onAttach(Activity activity) {
        // The context is stored first because all of the helpers built below are created from it.
        this.activity = activity;
        super.onAttach(activity);
        session = new PrefsManager(this.activity);
        bookmarkDb = new MagazineStore(this.activity);
        network = new MagazineHelper();
        issue = new IssueInfo2();
        // The issue found for the current issue id is kept for loadReaderBookmarks and for the
        // page check in onDestroyView.
        issue = bookmarkDb.findIssue(session.getCurrentIssueId());
        callback = (AppListener) activity;
    }

    /**
     * Called when the fragment is first created. Return view
     *
     * @return handle to rootview
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bookmark_list, container, false);
        userName = session.getUserName();
        // The platform title bar is styled in place: it gets a background, a transparent window,
        // fullscreen, full width, a vertically centred title in the app font, and the "Bookmarks"
        // caption.
        getDialog().getWindow().findViewById(android.R.id.title).setBackgroundResource(R.drawable.head_bitmap);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        ((TextView) getDialog().getWindow().findViewById(android.R.id.title))
                .setGravity(Gravity.CENTER_VERTICAL);
        ((TextView) getDialog().getWindow().findViewById(android.R.id.title))
                .setTypeface(TypefaceCache.loadTypeface(activity,
                        AppConstants.FONT_PATH));
        getDialog().getWindow().setTitle("Bookmarks");

        currentIssueLayout = (LinearLayout) rootView.findViewById(R.id.ll_curntise);
        listView = (ListView) rootView.findViewById(R.id.listViewBookmark);
        currentIssueButton = (Button) rootView.findViewById(R.id.b_currentissue);
        emptyText = (TextView) rootView.findViewById(android.R.id.empty);
        allButton = (Button) rootView.findViewById(R.id.b_all);

        // When arguments are present, "ActivityFrom" must be set, or equals throws
        // NullPointerException. An unknown value loads nothing and leaves the adapter null. For
        // example, "ReaderActivity" sets fromReader and lists the reader issue's bookmarks.
        arguments = getArguments();
        if (arguments != null) {
            if (arguments.getString("ActivityFrom").equals("ReaderActivity")) {
                fromReader = true;
                loadReaderBookmarks();
            } else if (arguments.getString("ActivityFrom").equals(
                    "ShelfActivity")) {
                fromReader = false;
                loadCurrentIssueBookmarks();
            } else if (arguments.getString("ActivityFrom").equals(
                    "WinkShelfActivity")) {
                // Opened from "WinkShelfActivity", only the all list is offered; fromReader keeps
                // its default of false.
                loadAllBookmarks();
                currentIssueButton.setVisibility(View.GONE);
                currentIssueLayout.setVisibility(View.GONE);
            }
        }

        allButton.setOnClickListener(new AllTabClickListener(this));
        currentIssueButton.setOnClickListener(new CurrentIssueTabClickListener(this));
        // Re-applies the adapter that the chosen load method created; when no branch ran, this
        // passes null and the list gets no adapter.
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Asks the reader fragment found under pdfKeyTag, if there is one, to refresh its
        // bookmarks so that removals made in this dialog show up there.
        PdfReaderFragment readerF = (PdfReaderFragment) new FragmentNavigator()
                .findFragment((FragmentActivity) activity,
                        FragmentTags.pdfKeyTag);
        if (readerF != null)
            readerF.refreshBookmarks();

        // A bookmark on the page open in the reader was removed
        if (!lastIssueId.isEmpty() && !lastPageNo.isEmpty()) {
            // Example: if getFileSize() returns 4, lastPage is 5, and a removal recorded for page
            // "5" of this issue clears the bookmarked state through the callback.
            int lastPage = issue.getFileSize() + 1;
            int removedPage = Integer.valueOf(lastPageNo);
            if (issue.getIssueId().equals(lastIssueId) && (lastPage == removedPage)) {
                callback.setBookmarked(false);
            }
        }
        super.onDestroyView();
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
