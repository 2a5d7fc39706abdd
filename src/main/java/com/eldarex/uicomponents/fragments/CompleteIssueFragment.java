/*
 * Shows a grid of one year's issues taken from the local MagazineStore. onAttach creates the
 * preference, progress and helper objects. onCreateView picks a year, fills four parallel lists
 * from that year's issues and hands them to a ShelfAdapter, then clears the
 * AppConstants.completeIssuesPending flag. onDestroyView releases the adapter and empties the
 * static StringLists.names list.
 */
package com.eldarex.uicomponents.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.eldarex.adapters.ShelfAdapter;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.IssueInfo2;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.store.StringLists;
import com.eldarex.utils.catalog.MagazineStore;
import com.wts.magsonwink.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays a grid of issues from the local catalog.
 */
public final class CompleteIssueFragment extends Fragment {


    PrefsManager session;

    MagazineHelper fileUtils;

    Context context;
    public GridView gridView;
    LinearLayout completeIssueLayout;
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<String> issueNames = new ArrayList<>();
    public ArrayList<String> statuses = new ArrayList<>();
    public ArrayList<String> issueIds = new ArrayList<>();
    Activity activity;
    MagazineStore database;
    ProgressDialogHelper loader;
    private View rootView;
    public ShelfAdapter issueAdapter;


    /**
     * Called when the fragment first attaches to its context
     */
    @Override
    public void onAttach(Activity activity) {
        // The same Activity is kept under both fields, and PrefsManager below is built from it, so
        // it must be assigned first.
        this.context = activity;
        this.activity = activity;
        super.onAttach(activity);
        session = new PrefsManager(context);
        loader = new ProgressDialogHelper();
        fileUtils = new MagazineHelper();
    }

    /**
     * Called once the fragment is ready to be displayed onscreen
     *
     * @return view {@link View}
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_complete_issue, viewGroup, false);
        gridView = (GridView) rootView.findViewById(R.id.gv_issues);
        completeIssueLayout = (LinearLayout) rootView.findViewById(R.id.ll_complete_issue);
        database = new MagazineStore(activity);
        List<String> magYearsList = database.getIssueYears();
        List<IssueInfo2> issueInfoList = new ArrayList<>();
        // The lists are fields that outlive the view, so onCreateView can run again after
        // onDestroyView; without clearing, each new view would add duplicate entries.
        titles.clear();
        issueNames.clear();
        statuses.clear();
        issueIds.clear();
        // If the store has no years, the lists stay empty and the grid shows no items.
        if (magYearsList.size() > 0) {
            // An empty string means no year was saved, so the store's latest year is used instead.
            // If that is also empty, issueInfoList stays empty.
            if (!session.getSelectedYear().equals("")) {
                issueInfoList = database.getIssuesByYear(session.getSelectedYear());
            } else {
                if (!database.getLatestYear().equals("")) {
                    issueInfoList = database.getIssuesByYear(database.getLatestYear());
                }
            }

            // The same index in all four lists describes the same issue, and ShelfAdapter receives
            // them in that fixed order.
            for (int i = 0; i < issueInfoList.size(); i++) {
                String date = issueInfoList.get(i).getIssueDate();
                titles.add(MagazineHelper.formatIssueDate(date));
                issueNames.add(issueInfoList.get(i).getIssueId());
                // A status of exactly "READ" is stored as it is. Any other status has the progress
                // value appended with no separator.
                if (issueInfoList.get(i).getReadStatus().equals("READ"))
                    statuses.add(issueInfoList.get(i).getReadStatus());
                else
                    statuses.add(issueInfoList.get(i).getReadStatus() + issueInfoList.get(i).getProgress());
                issueIds.add(issueInfoList.get(i).getDownloadUrl());
            }
        }
        // The adapter is given the field lists themselves, so it sees whatever they hold.
        issueAdapter = new ShelfAdapter(activity, titles, statuses, issueNames, issueIds);
        gridView.setAdapter(issueAdapter);
        AppConstants.completeIssuesPending = false;
        return rootView;
    }

    /**
     * Called when the Fragment's view has been detached
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (issueAdapter != null) {
            issueAdapter.release();
        }
        // Clears a static list at teardown, so its contents do not carry over to the next view.
        StringLists.names.clear();
        issueAdapter = null;
        rootView = null;
        context = null;
    }
}
