/*
 * Shows the newest issue in the catalog as a cover image, with magazine details read from saved
 * preferences, and opens that issue when the cover is tapped. onAttach casts the host to both
 * ShelfActivity and ReaderListener. onCreateView reads the latest issue from MagazineStore, stores
 * its id in AppConstants.currentIssueId, fills the labels and decides whether the subscribe button
 * is shown. In onClick, each handled view first checks AppConstants.PENDING_RELOAD and, when it is
 * set, hands control to the host through onReady() instead of acting. onDestroyView drops
 * listeners, typefaces and background drawable callbacks.
 */
package com.eldarex.uicomponents.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.IssueInfo2;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.TypefaceCache;
import com.eldarex.appmodel.listeners.ReaderListener;
import com.eldarex.net.IssueIndex;
import com.eldarex.screens.ReaderActivity;
import com.eldarex.screens.ShelfActivity;
import com.eldarex.uicomponents.preview.PreviewDownloadTask;
import com.eldarex.utils.catalog.MagazineStore;
import com.eldarex.utils.sync.ContentDownloadTask;
import com.wts.magsonwink.R;

/**
 * The fragment displays latest issue in a newsstand. The fragment accomplishes this by displaying cover of the
 * latest issue along with a subscribe cta.
 */
public final class LatestIssueFragment extends Fragment implements android.view.View.OnClickListener {

    TextView magNameView;
    public TextView editionView;
    ScrollView scrollView;

    TextView categoryView;
    TextView publisherView;
    TextView aboutDescriptionView;
    TextView aboutIssueView;
    /**
     * This is the host activity itself, cast to ReaderListener. It receives onReady() whenever a
     * click arrives while a reload is pending.
     */
    ReaderListener shelfCallback;
    FrameLayout mainLayout;
    MagazineHelper fileUtils;

    LinearLayout topTileLayout;
    ShelfActivity shelfActivity;
    Context context;
    MagazineStore database;


    PrefsManager session;



    /**
     * Used to show alerts, to show fragments by tag (subscribe or login) and to look up the grid
     * fragment.
     */
    public FragmentNavigator dialogs;

    ProgressDialogHelper loader;



    private View rootView;


    public ImageView latestImageView;


    public Button subscribeButton;

    /**
     * Used on a cover tap to check that a downloaded issue has pages before the reader is opened.
     */
    private IssueIndex issueIndex;
    /**
     * First callback from the activity lifecycle. Called when the fragment
     * first attaches to its context
     */
    @Override
    public void onAttach(Activity activity)
    {
        this.context = activity;
        // A host that is not a ShelfActivity, or does not implement ReaderListener, fails here
        // with a ClassCastException.
        shelfActivity = (ShelfActivity) activity;
        shelfCallback = (ReaderListener) activity;
        loader = new ProgressDialogHelper();
        dialogs = new FragmentNavigator();
       issueIndex = new IssueIndex(context);
        session = new PrefsManager(activity);
        super.onAttach(activity);
    }

    /**
     * Called once the fragment is ready to be displayed onscreen
     *
     * @return view {@link View}
     */
    @Override
    public View  onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle
            bundle)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = layoutInflater.inflate(R.layout.fragment_latest_issue, viewGroup, false);
        magNameView = (TextView) rootView.findViewById(R.id.Mag_name);
        editionView = (TextView) rootView.findViewById(R.id.edition);
        categoryView = (TextView) rootView.findViewById(R.id.category);
        publisherView = (TextView)rootView.findViewById(R.id.publisher);
        aboutIssueView = (TextView)rootView.findViewById(R.id.aboutissue);
        mainLayout = (FrameLayout)rootView.findViewById(R.id.fl_latest_mainlayout);
        topTileLayout  = (LinearLayout)rootView.findViewById(R.id.ll_latest_toptile);
        aboutDescriptionView = (TextView)rootView.findViewById(R.id.about_description);
        subscribeButton = (Button)rootView.findViewById(R.id.bnSubscribe);
        latestImageView = (ImageView)rootView.findViewById(R.id.latest_imageview);


         scrollView = (ScrollView)rootView.findViewById(R.id.scrollview);
        // Taps on the scroll area reach onClick, where they only trigger a pending reload.
        scrollView.setOnClickListener(this);

        subscribeButton.setOnClickListener(this);
        latestImageView.setOnClickListener(this);
        database = new MagazineStore(context);
        IssueInfo2 latestIssueInfo= database.getLatestIssue();
        fileUtils = new MagazineHelper();

        // Cover
        AppConstants.currentIssueId=latestIssueInfo.getIssueId();
        // The cover is looked up by the global current issue id just set from the store's latest
        // issue.
        latestImageView.setImageDrawable(MagazineHelper.getCoverDrawable(AppConstants.currentIssueId, context));

        // Edition and publication name
        if(!session.getEdition().equals(AppConstants.NONE_TEXT))
            editionView.setText(editionView.getText().toString()+MagazineHelper.formatIssueDate(session.getEdition()));

        // A value equal to NONE_TEXT counts as never stored and leaves the layout's text as it is.
        // Edition, category and publisher append the value to the label text already in the
        // layout, while name and description replace it.
        if(!session.getMagazineName().equals(AppConstants.NONE_TEXT))
            magNameView.setText(session.getMagazineName()+"");



        // Category
        if(!session.getCategory().equals(AppConstants.NONE_TEXT))
            categoryView.setText(categoryView.getText().toString() +  session.getCategory());

        // Publisher
        if(!session.getPublisherName().equals(AppConstants.NONE_TEXT))
            publisherView.setText(publisherView.getText().toString()+session.getPublisherName());

        // About
        if(!session.getDescription().equals(AppConstants.NONE_TEXT))
            aboutDescriptionView.setText(session.getDescription());



        // Name and button use the title font, the about-issue heading uses the heading font, and
        // every other label uses the body font.
        magNameView.setTypeface(TypefaceCache.loadTypeface(context, AppConstants.titleFont));
        editionView.setTypeface(TypefaceCache.loadTypeface(context,  AppConstants.bodyFont));
        categoryView.setTypeface(TypefaceCache.loadTypeface(context,  AppConstants.bodyFont));
        publisherView.setTypeface(TypefaceCache.loadTypeface(context,  AppConstants.bodyFont));
        aboutIssueView.setTypeface(TypefaceCache.loadTypeface(context,  AppConstants.headingFont));
        aboutDescriptionView.setTypeface(TypefaceCache.loadTypeface(context,  AppConstants.bodyFont));
        subscribeButton.setTypeface(TypefaceCache.loadTypeface(context,  AppConstants.titleFont));

        // Subscribe button visibility depends on the stored value for the current magazine

        if (!session.getCurrentMagId().equals(AppConstants.NONE_TEXT) && database.findKeyValue(session.getCurrentMagId()).getValue() != null) {
            // The stored value for the current magazine is parsed as an integer, and only zero or
            // less asks for the button to be visible. For example, "0" shows it, while "3" leaves
            // the layout's visibility unchanged. A non-numeric value would throw
            // NumberFormatException.
            if (Integer.valueOf(database.findKeyValue(session.getCurrentMagId()).getValue()) <= 0) {

                if (!subscribeButton.isShown())
                    subscribeButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (subscribeButton.isShown())
                subscribeButton.setVisibility(View.INVISIBLE);

        }



        // setTextSize(float) takes sp units. A screen width of 600 gives a 16sp name, and 640 or
        // more gives 22sp.
        if(MagazineHelper.getScreenWidth(context) < 640) {
            magNameView.setTextSize(16);
        } else {
            magNameView.setTextSize(22);
        }
        return rootView;
    }

    /**
     * Dispatches on view id. Every case defers to shelfCallback.onReady() while PENDING_RELOAD is
     * set.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case  R.id.latestissuelayout :
                if(AppConstants.PENDING_RELOAD)
                    shelfCallback.onReady();
                break;
           case R.id.latest_imageview:
               // The latest issue is read again at click time, and the session's current issue id
               // and feedback flag (the download URL) are set from it. The path checks below use
               // these session values.
               IssueInfo2 latestIssueInfo= database.getLatestIssue();
               AppConstants.currentIssueId=latestIssueInfo.getIssueId();
               session.setCurrentIssueId(latestIssueInfo.getIssueId());
               session.setFeedbackFlag(latestIssueInfo.getDownloadUrl());
                if(AppConstants.PENDING_RELOAD)
                    shelfCallback.onReady();
               else
               {
            // The progress dialog opens before any branching. Branches that end in an alert or in
            // opening the reader dismiss it, branches that start a download task do not dismiss it
            // here, and when CLICK_IN_PROGRESS is already set nothing below runs.
            ProgressDialogHelper.showProgress(context);

            dialogs.findFragment((FragmentActivity) context,
                    FragmentTags.gridTag);
            // CLICK_IN_PROGRESS is a global flag, and this file only ever clears it.
            if(!AppConstants.CLICK_IN_PROGRESS) {
                // Logged-in users go through the full-issue logic below. Logged-out users go
                // straight to the preview logic in the else branch.
                if (session.isLoggedIn()) {

                     if (MagazineHelper
                                .isNetworkConnected(context)) {

                            // For a "READ" issue, the reader needs the file <issues
                            // path><magId>/<issueId>/<issueId>.txt. With magazine m1 and issue i9,
                            // that is <issues path>m1/i9/i9.txt.
                            if (latestIssueInfo.getReadStatus().equals("READ")) {
                                if (MagazineHelper
                                        .pathExists(MagazineHelper
                                                        .getIssuesPath(context) +
                                                session
                                                        .getCurrentMagId() + "/" + session
                                                        .getCurrentIssueId() + "/" + session
                                                        .getCurrentIssueId() + ".txt")) {
                                    // The index must return a non-null, non-empty page list.
                                    // Otherwise the user gets the unsupported-content alert
                                    // instead of the reader.
                                    if (issueIndex.loadPages(session.getCurrentIssueId()) != null && issueIndex.loadPages(session.getCurrentIssueId()).size()!= 0) {
                                        try {
                                            // If the issue is not the one currently downloading,
                                            // the reader starts with DownloadType true. If it is
                                            // the one downloading, openReader starts it with
                                            // DownloadType false. Both paths finish the shelf
                                            // activity.
                                            if (!AppConstants.currentDownloadId.equals(session.getCurrentIssueId())) {
                                                ProgressDialogHelper.dismissProgress();
                                                Intent intent = new Intent(context, ReaderActivity.class);

                                                intent.putExtra("ReaderType", "PDF");
                                                intent.putExtra("DownloadType", true);
                                                AppConstants.CLICK_IN_PROGRESS = false;
                                                context.startActivity(intent);
                                                shelfActivity.finish();
                                            } else {
                                                AppConstants.CLICK_IN_PROGRESS = false;
                                                ProgressDialogHelper.dismissProgress();
                                                openReader();
                                            }
                                        } catch (IllegalStateException e) {
                                            // When an IllegalStateException is thrown, the flag is
                                            // cleared and the dialog dismissed, and no reader is
                                            // opened.
                                            AppConstants.CLICK_IN_PROGRESS = false;

                                            ProgressDialogHelper.dismissProgress();
                                        }

                                    } else {
                                        AppConstants.CLICK_IN_PROGRESS = false;
                                        ProgressDialogHelper.dismissProgress();
                                        dialogs.showAlert((FragmentActivity) context, "Warning", "No Supported file content. Please contact customer service for more details.");

                                    }
                                } else {
                                    // The .txt file is missing, so a content download starts for
                                    // this magazine, issue and user. THREAD_POOL_EXECUTOR lets it
                                    // run in parallel with other AsyncTasks instead of queuing on
                                    // the serial default executor.
                                    new ContentDownloadTask(context,
                                            MagazineHelper
                                                    .getSanitizedR(),
                                            session.getCurrentMagId(),
                                            session.getCurrentIssueId(),
                                            session.getUserName(),
                                            AppConstants.API_VERSION, AppConstants.APP_NAME, AppConstants.GET_JSON_DATA_METHOD).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            } else {
                                // An issue that is not read opens as a preview if <previews
                                // path><magId>/<issueId>/preview.pdf exists, and the reader gets
                                // DownloadType false.
                                if (MagazineHelper
                                        .pathExists(MagazineHelper
                                                .getPreviewsPath
                                                        (context) +
                                                session
                                                        .getCurrentMagId() + "/" + session
                                                        .getCurrentIssueId
                                                                () +
                                                "/preview.pdf")) {
                                    ProgressDialogHelper.dismissProgress();
                                    Intent intent = new Intent(context, ReaderActivity.class);
                                    intent.putExtra("ReaderType", "Preview");
                                    intent.putExtra("DownloadType", false);
                                    context.startActivity(intent);
                                    shelfActivity.finish();
                                } else {
                                    // Connectivity is checked again before the preview download
                                    // starts. If there is no connection, SERVER_ERROR_MESSAGE is
                                    // shown.
                                    if (MagazineHelper
                                            .isNetworkConnected(context)) {
                                        new PreviewDownloadTask(shelfActivity)
                                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                    } else {
                                        ProgressDialogHelper.dismissProgress();
                                        dialogs.showAlert(shelfActivity, "Warning",
                                                AppConstants.SERVER_ERROR_MESSAGE);
                                    }
                                }
                            }
                        } else {
                            // When offline, the issue opens only if its .txt file is already on
                            // disk, whatever its read status. Otherwise the server-error alert is
                            // shown.
                            if (MagazineHelper
                                    .pathExists(MagazineHelper
                                            .getIssuesPath(context) +
                                            session
                                                    .getCurrentMagId() + "/" + session
                                                    .getCurrentIssueId
                                                            () + "/" + session
                                            .getCurrentIssueId
                                                    () + ".txt")) {
                                openReader();
                            } else {
                                AppConstants.CLICK_IN_PROGRESS = false;
                                ProgressDialogHelper.dismissProgress();
                                dialogs.showAlert((FragmentActivity) context, "Warning",
                                        AppConstants.SERVER_ERROR_MESSAGE);
                            }
                        }
                } else {
                    // For a logged-out user, the flag is cleared first, then the same
                    // preview-or-download logic as the online branch applies.
                    AppConstants.CLICK_IN_PROGRESS = false;
                    if (MagazineHelper.pathExists(MagazineHelper
                            .getPreviewsPath
                                    (context) +
                            session
                                    .getCurrentMagId() + "/" + session
                                    .getCurrentIssueId
                                            () +
                            "/preview.pdf")) {
                        ProgressDialogHelper.dismissProgress();
                        Intent intent = new Intent(context, ReaderActivity.class);

                        intent.putExtra("ReaderType", "Preview");
                        intent.putExtra("DownloadType", false);
                        context.startActivity(intent);
                        shelfActivity.finish();

                    } else {
                        if (MagazineHelper.isNetworkConnected(context)) {
                            new PreviewDownloadTask(shelfActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        } else {
                            ProgressDialogHelper.dismissProgress();
                            dialogs.showAlert(shelfActivity, "Warning",
                                    AppConstants.SERVER_ERROR_MESSAGE);
                        }
                    }
                }
            }
               }
            break;
            // A logged-in user gets the subscribe fragment and anyone else gets the login
            // fragment, both shown through FragmentNavigator by tag.
            case R.id.bnSubscribe:
                if(AppConstants.PENDING_RELOAD)
                    shelfCallback.onReady();
                else {
                    if (session.isLoggedIn()) {
                        dialogs.showListFragment(shelfActivity,
                                FragmentTags.subscribeTag);
                    } else {
                        dialogs.showListFragment((FragmentActivity) context,
                                FragmentTags.loginTag);
                    }
                }
                break;
               case R.id.scrollview:
                if(AppConstants.PENDING_RELOAD)
                shelfCallback.onReady();
                break;

        }
    }


    /**
     * Opens the full issue as a PDF with DownloadType false, clears the click flag and finishes
     * the shelf activity, so the shelf is not left behind the reader.
     */
    private void  openReader()
    {
        ProgressDialogHelper.dismissProgress();
        Intent intent = new Intent(context, ReaderActivity.class);

        intent.putExtra("ReaderType", "PDF");
        intent.putExtra("DownloadType", false);
        AppConstants.CLICK_IN_PROGRESS = false;
        context.startActivity(intent);
        shelfActivity.finish();
    }

    /**
     * Called when the Fragment's view has been detached
     */
    @Override
    public void onDestroyView()
    {
        // Only the image, edition and button are null-checked. The other views are dereferenced
        // directly, so this relies on onCreateView having run and found them.
        super.onDestroyView();
        if(latestImageView!=null)
        {
            latestImageView.setImageDrawable(null);
            latestImageView.setOnClickListener(null);
            latestImageView=null;
        }
        if(editionView!=null)
        {
            editionView.setTypeface(null);
            editionView = null;
        }



        if(subscribeButton!=null)
        {

            subscribeButton.setOnClickListener(null);
            // Setting the background drawable's callback to null breaks the link from the drawable
            // back to its view.
            subscribeButton.getBackground().setCallback(null);
            subscribeButton=null;
        }
        magNameView.setTypeface(null);
        categoryView.setTypeface(null);
        publisherView.setTypeface(null);
        aboutDescriptionView.setTypeface(null);
        aboutIssueView.setTypeface(null);
        magNameView = null;
        categoryView = null;
        publisherView = null;
        aboutDescriptionView = null;
        aboutIssueView = null;
        // The two layouts' backgrounds are unlinked in the same way. After this only rootView and
        // mainLayout are nulled, while the other fields keep their objects.
        mainLayout.getBackground().setCallback(null);
        topTileLayout.getBackground().setCallback(null);
        mainLayout = null;
        rootView = null;


    }
}
