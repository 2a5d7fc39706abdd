/*
 * Hosts the full-screen reader for one magazine issue. onCreate reads the ReaderType, DownloadType
 * and PageNo extras and shows one of three sets of fragments: PDF page and thumbnail fragments, a
 * preview fragment, or a purchase fragment. For a PDF being downloaded, it also starts a
 * PdfDownloadTask on the thread pool for the current magazine and issue ids. Fragments and the
 * task call back through PdfReaderControls and AppListener to set header text, bookmark state, the
 * share Uri and the pager. Closing goes through onCloseRequested, which either hands the current
 * or last saved page to ReaderCloseHelper or returns to ShelfActivity.
 */
package com.eldarex.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ReaderCloseHelper;
import com.eldarex.appmodel.TypefaceCache;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.appmodel.listeners.PdfReaderControls;
import com.eldarex.uicomponents.fragments.PdfReaderFragment;
import com.eldarex.uicomponents.fragments.ThumbnailFragment;
import com.eldarex.uicomponents.fragments.WebViewFragment;
import com.eldarex.uicomponents.pdfreader.NonSwipeableViewPager;
import com.eldarex.uicomponents.pdfreader.PageCaches;
import com.eldarex.uicomponents.pdfreader.PdfDownloadTask;
import com.eldarex.uicomponents.pdfreader.PdfPagerAdapter;
import com.eldarex.utils.catalog.MagazineStore;
import com.wts.magsonwink.R;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public class ReaderActivity extends FragmentActivity implements PdfReaderControls, AppListener {

    /**
     * Filled only in PURCHASE mode, from the SubscriptionID extra.
     */
    String subscriptionId;
    /**
     * Taken from the ReaderType extra and compared against "PDF", "Preview" and "PURCHASE" in
     * onCreate and onResume.
     */
    String readerType = "";

    /**
     * Assigned only from saved state in onCreate, so getCurrentPage reports the page at
     * recreation, not the pager's live position.
     */
    int currentPage = 0;
    int thumbPosition = 0;
    /**
     * Whenever saved state exists this ends up false: onSaveInstanceState writes the key as false
     * or omits it, and getBoolean on an absent key returns false. onCreate then skips every show
     * call that is guarded by it.
     */
    boolean isPortrait = true;
    /**
     * Static copy of the configuration orientation, taken once per onCreate.
     */
    public static int screenOrientation;

    ReaderCloseHelper closeHelper;

    NonSwipeableViewPager currentPager = null;

    Uri shareUri;

    FragmentNavigator fragmentNavigator;
    PrefsManager prefsManager;
    /**
     * Static so other classes can reach the header; onDestroy nulls it, and setHeaderVisibility
     * checks for null.
     */
    public static RelativeLayout headerLayout;
    /**
     * Points at the live activity from the end of onCreate until onDestroy.
     */
    public static ReaderActivity instance;
    public ImageView bookmarkViewButton, bookmarkButton, shareButton;
    public Button closeButton;
    public TextView issueDateView, pageNoView;
    boolean bookmarked = false;
    /**
     * Passed to ReaderCloseHelper.startClose; showError sets it and reset clears it.
     */
    boolean hasPageTarget = false;
    MagazineHelper magazineHelper;
    /**
     * Built once in onCreate with fromSplash false; each path back to the shelf starts it and then
     * finishes this activity.
     */
    Intent shelfIntent;
    MagazineStore magazineStore;
    /**
     * reset and startPdfTask replace this field, so only the latest task is tracked and cancelled
     * in onDestroy.
     */
    private AsyncTask<String, String, Boolean> pdfTask;

    /**
     * Starts as the PageNo extra, is sent to the full-screen fragments as Current_page, and is
     * overwritten by showError.
     */
    private String pageNo;
    boolean isDownload;

    /**
     * Raises the global CLOSE_REQUESTED flag, then branches on AppConstants.CURRENT_TYPE. Only the
     * purchase and preview types leave for the shelf directly; PDF and any other type go through
     * openReaderPage.
     */
    final void onCloseRequested() {
        AppConstants.CLOSE_REQUESTED = true;
        PdfReaderFragment pdfFragment;
        if (AppConstants.CURRENT_TYPE.equals(AppConstants.FILE_TYPE_PDF)) {
            pdfFragment = (PdfReaderFragment) fragmentNavigator.
                  findFragment(this, FragmentTags.pdfKeyTag);
            // Each null check guards the next dereference. The root view is hidden only when the
            // adapter names a pdfPath that is no longer on disk.
            if (pdfFragment != null && pdfFragment.viewPager!= null && pdfFragment.viewPager.getAdapter() != null
                 && ((PdfPagerAdapter) pdfFragment.viewPager.getAdapter()).pdfPath != null
                 && !MagazineHelper.pathExists(((PdfPagerAdapter) pdfFragment.viewPager.getAdapter()).pdfPath)) {
                pdfFragment.rootView.setVisibility(View.GONE);
            }
            openReaderPage();
        } else if (AppConstants.CURRENT_TYPE.equals(AppConstants.PURCHASE_TYPE)) {
            startActivity(shelfIntent);
            finish();
        } else if (AppConstants.CURRENT_TYPE.equals(AppConstants.PREVIEW_TYPE)) {
            // The preview fragment is hidden before leaving for the shelf.
            fragmentNavigator.hideFragment(this, FragmentTags.previewTag);
            startActivity(shelfIntent);
            finish();
        } else {
            openReaderPage();
        }
    }

    /**
     * Chooses where closing lands. If PageCaches.pageReady has the pager's current page, that page
     * is closed through ReaderCloseHelper. Otherwise, a pending STATE_SAVED flag is consumed once
     * and LAST_OPENED_PAGE is used. Otherwise the shelf opens. Example: pageReady holds pages 0 to
     * 3, currentPage is 5 and STATE_SAVED is false, so the shelf opens.
     */
    private void openReaderPage() {
        if(PageCaches.pageReady != null) {
            if(PageCaches.pageReady.containsKey(PdfPagerAdapter.currentPage)) {
                closeHelper = new ReaderCloseHelper(this);
                closeHelper.startClose(PdfPagerAdapter.currentPage,hasPageTarget);
            } else if(AppConstants.STATE_SAVED) {
                // Clearing the flag here means a later close without a new save goes to the shelf
                // instead.
                AppConstants.STATE_SAVED = false;
                closeHelper = new ReaderCloseHelper(this);
                closeHelper.startClose(AppConstants.LAST_OPENED_PAGE,hasPageTarget);
            } else {
                startActivity(shelfIntent);
                finish();
            }
        } else {
            startActivity(shelfIntent);
            finish();
        }
    }

    /**
     * Uses the same arguments as the task built in onCreate. The issue id is the single execute
     * parameter.
     */
    private void startPdfTask() {
        pdfTask = new PdfDownloadTask(
              this,
              prefsManager.getCurrentMagId(),
              AppConstants.API_VERSION,
              MagazineHelper.getSanitizedR(),
              AppConstants.APP_NAME,
              AppConstants.GET_FILE_DATA_METHOD,
              AppConstants.SERVER_URL);
        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of queueing on
        // the serial executor.
        pdfTask.executeOnExecutor(
              AsyncTask.THREAD_POOL_EXECUTOR,
              prefsManager.getCurrentIssueId());
    }

    @Override
    public final int getCurrentPage() {
        return currentPage;
    }

    // Applies the given visibility to the header bar.
    @Override
    public final void setHeaderVisibility(int visibility) {
        if (headerLayout != null) {
            headerLayout.setVisibility(visibility);
        }
    }

    @Override
    public final void onStateChanged(boolean state) {
    }

    @Override
    public final void setSource(Uri source) {
        this.shareUri = source;
    }

    @Override
    public final Uri getSource() {
        return shareUri;
    }

    /**
     * A null pager is ignored and the previous one kept. Bookmark controls are hidden for a pager
     * with zero pages and shown otherwise, which needs the views bound in onCreate.
     */
    @Override
    public final void attachViewPager(NonSwipeableViewPager pager) {
        if (pager != null) {
            this.currentPager = pager;
            if (this.currentPager.getPageCount() == 0) {
                bookmarkButton.setVisibility(View.GONE);
                findViewById(R.id.tv_reader_bookmark).setVisibility(View.GONE);
                bookmarkViewButton.setVisibility(View.GONE);
            } else {
                bookmarkButton.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_reader_bookmark).setVisibility(View.VISIBLE);
                bookmarkViewButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void setPath(String path) {
        issueDateView.setText(path);
    }

    /**
     * Marks that a page target exists, keeps the tag as pageNo, then closes by the same route as a
     * close request.
     */
    @Override
    public final void showError(String errorTag) {

        hasPageTarget = true;
        pageNo = errorTag;

        openReaderPage();
    }

    @Override
    public final void showMessage(String message) {
        pageNoView.setText(message);
    }

    /**
     * Bookmarking swaps in the selected icon and reloads the PDF fragment's pages if that fragment
     * exists; unbookmarking only swaps the icon.
     */
    @Override
    public final void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
        if (this.bookmarked) {
            bookmarkButton.setImageResource(R.drawable.bookmark_selected);

            PdfReaderFragment pdfFragment;
            pdfFragment = (PdfReaderFragment) fragmentNavigator.
                  findFragment(this, FragmentTags.pdfKeyTag);
            if(pdfFragment != null) {
                pdfFragment.loadPages();
            }

        } else {
            bookmarkButton.setImageResource(R.drawable.bookmark_normal);
        }
    }

    /**
     * Clears the page target, shows the PDF and thumbnail fragments, and starts a fresh download.
     */
    @Override
    public final void reset() {
        hasPageTarget = false;
        if ("PDF".
              equals("PDF")) {
            fragmentNavigator.showContentFragment(this, FragmentTags.pdfKeyTag);
            fragmentNavigator.showContentFragment(this, FragmentTags.thumbTag);
            // No task or a finished one starts a new task; a pending or running one is cancelled
            // with interruption first. Only the newest task is kept in the field.
            if ((pdfTask == null) || (pdfTask.getStatus().equals(AsyncTask.Status.FINISHED))) {
                startPdfTask();
            } else if (pdfTask.getStatus().equals(AsyncTask.Status.PENDING)
                  || pdfTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                pdfTask.cancel(true);
                startPdfTask();
            }
        }
    }

    /**
     * These listener callbacks have empty bodies, so those events change nothing here.
     */
    @Override
    public final void onDialogMessage(String msgId) {
    }

    @Override
    public final void onDialogShown() {
    }

    @Override
    public final void onDialogHidden() {
    }

    @Override
    public final void onDialogError(String msgId) {
    }

    @Override
    public final void onAttach() {
    }

    @Override
    public final void onDetach() {
    }

    @Override
    public final void onSync() {
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onClear() {
    }

    /**
     * An open web view steps back through its history and is hidden once it has nowhere to go back
     * to. Without one, back is treated as a close request.
     */
    @Override
    public void onBackPressed() {
        WebViewFragment webViewFragment = (WebViewFragment) fragmentNavigator
              .findFragment(this, FragmentTags.webViewTag);
        if (webViewFragment != null) {
            if (!webViewFragment.goBackInWebView()) {
                fragmentNavigator.hideFragment(this, FragmentTags.webViewTag);
            }
        } else {
            onCloseRequested();
        }
    }

    @Override
    public final void onLoadStarted() {
    }

    @Override
    public final void onLoadFailed(String msgId) {
    }

    @Override
    public final void onLoadFinished() {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onUpdate() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, as Android requires window
        // features to be set before content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_reader);
        // On first launch savedInstanceState is null, so getInt throws NullPointerException, which
        // is caught. The fields keep page 0, portrait true and thumb position 0.
        try {
            currentPage = savedInstanceState.getInt("currentPage");
            isPortrait = savedInstanceState.getBoolean("orientation");
            thumbPosition = savedInstanceState.getInt("thumb_position");
        } catch (Exception e) {
            e.printStackTrace();
        }
        screenOrientation = getResources().getConfiguration().orientation;
        bookmarkViewButton = (ImageView) findViewById(R.id.iv_reader_bookmarkView);
        bookmarkButton = (ImageView) findViewById(R.id.iv_reader_bookmark);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        closeButton = (Button) findViewById(R.id.b_reader_button_close);
        issueDateView = (TextView) findViewById(R.id.tv_reader_issue_date);
        pageNoView = (TextView) findViewById(R.id.tv_reader_page_no);
        headerLayout = (RelativeLayout) findViewById(R.id.fl_shelf_header);
        issueDateView.setTypeface(TypefaceCache.loadTypeface(this, AppConstants.FONT_PATH));
        pageNoView.setTypeface(TypefaceCache.loadTypeface(this, AppConstants.FONT_PATH));
        prefsManager = new PrefsManager(this);
        fragmentNavigator = new FragmentNavigator();
        magazineHelper = new MagazineHelper();
        instance = this;
        magazineStore = new MagazineStore(this);

        closeHelper = new ReaderCloseHelper(this);

        // The extras bundle and ReaderType must be present, because readerType.equals below is
        // called on the result.
        readerType = getIntent().getExtras().getString("ReaderType");
        isDownload = getIntent().getExtras().getBoolean("DownloadType");
        pageNo = getIntent().getExtras().getString("PageNo");

        shelfIntent = new Intent(this, ShelfActivity.class);
        shelfIntent.putExtra("fromSplash", false);

        closeButton.setOnClickListener(new ReaderBackListener(this));
        shareButton.setOnClickListener(new ReaderInfoListener(this));
        bookmarkButton.setOnClickListener(new ReaderBookmarkListener(this));
        bookmarkViewButton.setOnClickListener(new ReaderNotesListener(this));

        // In PDF mode, a download shows content fragments and starts the task. Otherwise
        // full-screen fragments get a bundle whose Current_page is pageNo.
        if (readerType.equals("PDF")) {
            if(isDownload) {
                if (isPortrait) {
                    fragmentNavigator.showContentFragment(this, FragmentTags.pdfKeyTag);
                }
                if (isPortrait) {
                    fragmentNavigator.showContentFragment(this, FragmentTags.thumbTag);
                }

                // In a freshly created activity pdfTask is still null here, so the task starts
                // once per onCreate.
                if (pdfTask == null) {
                    pdfTask = new PdfDownloadTask(
                          this,
                          prefsManager.getCurrentMagId(),
                          AppConstants.API_VERSION,
                          MagazineHelper.getSanitizedR(),
                          AppConstants.APP_NAME,
                          AppConstants.GET_FILE_DATA_METHOD,
                          AppConstants.SERVER_URL);
                    pdfTask.executeOnExecutor(
                          AsyncTask.THREAD_POOL_EXECUTOR,
                          prefsManager.getCurrentIssueId());
                }
            } else {

                Bundle bundle = new Bundle();
                bundle.putString("Current_page",pageNo);

                if (isPortrait) {
                    fragmentNavigator.showFullScreenFragment(this, FragmentTags.pdfKeyTag, bundle);
                }
                if (isPortrait) {
                    fragmentNavigator.showFullScreenFragment(this, FragmentTags.thumbTag, bundle);
                }
            }
        } else if (readerType.equals("Preview")) {
            // The preview fragment is shown only if preview.pdf exists under the previews path,
            // magazine id and issue id. The share and bookmark controls are hidden in preview mode
            // either way.
            if (MagazineHelper.pathExists(MagazineHelper.
                  getPreviewsPath(this.getApplicationContext()) +
                  prefsManager.getCurrentMagId() + "/" +
                  prefsManager.getCurrentIssueId() +
                  "/preview.pdf")) {
                if (isPortrait) {
                    fragmentNavigator.showContentFragment(this, FragmentTags.previewTag);
                }
            }
            shareButton.setVisibility(View.GONE);
            bookmarkButton.setVisibility(View.GONE);
            findViewById(R.id.tv_reader_bookmark).setVisibility(View.GONE);
            bookmarkViewButton.setVisibility(View.GONE);
        }

        // Checked separately from the chain above; the type strings differ, so only one branch
        // runs.
        if (readerType.equals("PURCHASE")) {
            subscriptionId = getIntent().getExtras().getString("SubscriptionID");
            if (isPortrait) {
                fragmentNavigator.showContentFragment(this, FragmentTags.purchaseTag);
            }
        }

    }

    /**
     * Tears down the task, the static references and, on a real finish, the page caches.
     */
    @Override
    protected void onDestroy() {
        closeButton.setOnClickListener(null);

        if (pdfTask != null) {
            // After cancel, get blocks until the task stops; AsyncTask.get on a cancelled task
            // throws CancellationException, which is caught with the others.
            pdfTask.cancel(true);
            try {
                pdfTask.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (CancellationException e) {
                e.printStackTrace();
            }
            pdfTask = null;
        }

        // Static references are dropped so they no longer point at this activity or its views.
        instance = null;
        headerLayout = null;

        // Caches are released only when the activity is finishing, not on a configuration change.
        // Each cached magazine is released before the maps are cleared and nulled.
        if (this.isFinishing()) {
            if (PageCaches.magazines != null) {
                Set<Integer> keys = PageCaches.magazines.keySet();
                for (Integer i : keys) {
                    PageCaches.magazines.get(i).release();
                }
                PageCaches.magazines.clear();
            }

            if (PageCaches.bitmaps != null) {
                PageCaches.bitmaps.clear();
            }

            PageCaches.magazines = null;
            PageCaches.bitmaps = null;
        }

        // The share_images folder under external storage is deleted on every destroy, including
        // recreation.
        File imgdir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
              + "/share_images");
        if (imgdir.exists()) {
            magazineHelper.deleteRecursively(imgdir);
        }

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory is handled as a close request.
        onCloseRequested();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Except in purchase mode, the header is raised above the fragments, and a leftover share
        // dialog is hidden.
        if (!readerType.equals("PURCHASE")) {
            headerLayout.bringToFront();
        }
        if (fragmentNavigator.hasFragment(FragmentTags.shareDialogFragmentKey, this)) {
            fragmentNavigator.hideFragment(this, FragmentTags.shareDialogFragmentKey);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop so the analytics tracker sees each visible session.
        com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Sets the global flag that openReaderPage consumes to close on LAST_OPENED_PAGE.
        AppConstants.STATE_SAVED = true;
        if (fragmentNavigator.hasFragment(FragmentTags.shareDialogFragmentKey, this)) {
            fragmentNavigator.hideFragment(this, FragmentTags.shareDialogFragmentKey);
        }
        if (fragmentNavigator.hasFragment(FragmentTags.addBookmarkListTag, this)) {
            fragmentNavigator.hideFragment(this, FragmentTags.addBookmarkListTag);
        }
        // Without a PDF fragment none of the three keys is written, so onCreate reads page 0,
        // false and 0.
        PdfReaderFragment pdfFragment = (PdfReaderFragment) fragmentNavigator.
              findFragment(this, FragmentTags.pdfKeyTag);

        if(pdfFragment != null) {
            // Example: pager position 7 is saved as currentPage 7, onCreate restores it, and
            // getCurrentPage returns 7; with no adapter, 0 is saved.
            outState.putInt("currentPage", (pdfFragment.pagerAdapter != null) ?
                  pdfFragment.pagerAdapter.getCurrentPosition(): 0);
            outState.putBoolean("orientation", false);
            // The PDF view stops taking clicks while the state is saved.
            pdfFragment.rootView.setClickable(false);
            pdfFragment.rootView.setEnabled(false);

            ThumbnailFragment thumbnailFragment = (ThumbnailFragment) fragmentNavigator.
                  findFragment(this, FragmentTags.thumbTag);

            if(thumbnailFragment != null) {
                outState.putInt("thumb_position",thumbnailFragment.getFirstVisiblePage());
            }
        }
        super.onSaveInstanceState(outState);
    }
}
