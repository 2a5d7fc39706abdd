/*
 * Runs as a background task that fetches each page of one issue as its own PDF file into the
 * issue's Pdf folder, then renders a small thumbnail and a one-third-size image for each page.
 * doInBackground passes the issue id to downloadIssue, which walks the page names from the issue
 * index, requests each missing page, checks its byte count against a response header and only then
 * moves it into place. After each page download the loop publishes the page path and index, and
 * onProgressUpdate refreshes the reader's pager and the thumbnail grid on the UI thread.
 * AppConstants.currentDownloadId is shared state: it is set when the task starts and reset to "NO"
 * when it ends or is cancelled.
 */
package com.eldarex.uicomponents.pdfreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.AppUtils;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.net.IssueIndex;
import com.eldarex.screens.ReaderActivity;
import com.eldarex.uicomponents.fragments.PdfReaderFragment;
import com.eldarex.uicomponents.fragments.ThumbnailFragment;
import com.eldarex.utils.crypto.Crypto;
import com.eldarex.utils.misc.FileNameFactory;
import com.wink.mag.Magazine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*
    Downloads the PDF pages of an issue one by one and renders their thumbnails
 */
public final class PdfDownloadTask extends AsyncTask {

    /**
     * Cast to FragmentActivity when progress reports no network, so callers must pass an activity
     * here.
     */
    Context context;                                    //Activity context

    FragmentNavigator fragmentLocator;                            //Looks up fragments
    PdfReaderFragment readerFragment;                      //Reader fragment instance
    ThumbnailFragment progressView;     //Thumbnail grid marking downloaded pages

    List<String> pageNames;                             //Sequential names of magazine pages
    /**
     * Opened at the start of each saveThumbnail call and released and nulled in its finally block,
     * so it holds a document only while one page is rendered.
     */
    Magazine magazine;                              //Pdf instance
    /**
     * Rebuilt for every page in the loop and sent as the first progress value.
     */
    String currentPdfPath;                              //The currently active pdf path
    MagazineHelper storage;                         //Provides storage details
    IssueIndex pageListLoader;          //Provides the page names of an issue
    PrefsManager settings;                          //Provides app settings

    public Crypto cipher;                                     //Provides encryption services
    /**
     * The constructor fills the keys and ids, and downloadIssue sets issueId; encodedPath and
     * requestBody are overwritten for every page before its request.
     */
    public String accessKey = "", issueId = "", encodedPath = "", secondKey = "", userToken = "", appId = "", requestBody = "";
    public String salt = "";
    public String serverUrl = "";
    /**
     * Computed once per run in downloadIssue, with the salt used both as text and as bytes, and
     * reused for every page request.
     */
    public String encAccessKey = "", encIssueId = "", encSecondKey = "";


    /**
     * Only stores credentials and builds helpers; the issue id arrives later as the first argument
     * to execute.
     */
    public PdfDownloadTask(Context aContext, String accessKey, String secondKey, String salt, String userToken, String appId, String serverUrl) {
        context = aContext;
        this.accessKey = accessKey;
        this.secondKey = secondKey;
        this.userToken = userToken;
        this.salt = salt;
        this.serverUrl = serverUrl;
        this.appId = appId;

        cipher = new Crypto();
        fragmentLocator = new FragmentNavigator();
        storage = new MagazineHelper();
        pageNames = new ArrayList<>();
        pageListLoader = new IssueIndex(context);
        settings = new PrefsManager(context);
    }

    @Override
    protected final void onPreExecute() {
        // Marks the issue currently selected in settings as downloading before doInBackground
        // starts on the worker thread.
        AppConstants.currentDownloadId = settings.getCurrentIssueId();
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object objects[]) {
        // The execute arguments must form a String array with the issue id first, or this cast
        // fails.
        return downloadIssue((String[]) objects);
    }

    @Override
    protected final void onProgressUpdate(Object[] progress) {
        // Progress is either a single EXCEPTION_TAG element, published when the network is down,
        // or a page path followed by its index.
        String[] params = (String[]) progress;

        if (params[0].equals(AppConstants.EXCEPTION_TAG)) {
            readerFragment = (PdfReaderFragment) fragmentLocator.findFragment(((FragmentActivity) context), FragmentTags.pdfKeyTag);
            if (readerFragment != null) {
            }
        } else {
            //Refresh the reader and mark the downloaded page
            if (ReaderActivity.instance != null) {

                // Uses the static ReaderActivity instance rather than the task's context, so
                // refreshes reach the reader screen that is open now.
                readerFragment = (PdfReaderFragment) fragmentLocator.findFragment(ReaderActivity.instance, FragmentTags.pdfKeyTag);

                progressView = (ThumbnailFragment) fragmentLocator.findFragment(ReaderActivity.instance,
                        FragmentTags.thumbTag);


                if (readerFragment != null) {
                    // Notifying the pager adapter lets it pick up the page file just written.
                    readerFragment.viewPager.getAdapter().notifyDataSetChanged();
                }

                int currentIndex;

                // A non-numeric index becomes -1 and skips the thumbnail refresh; for example "3"
                // gives 3 and refreshes, while "" gives -1.
                try {
                    currentIndex = Integer.parseInt(params[1]);
                } catch (Exception e) {

                    e.printStackTrace();

                    currentIndex = -1;
                }

                if (progressView != null && currentIndex != -1) {
                    progressView.adapter.notifyDataSetChanged();
                }
            }
        }

        // Only the first progress value is passed on to the base class.
        super.onProgressUpdate(new String[]{params[0]});
    }

    private Boolean downloadIssue(String... issueId)//Downloads every missing page of the issue and renders its thumbnail
    {
        // Page names are taken in order; position i maps to the files thumb(i+1).jpg and
        // bitmap(i+1).jpg.
        pageNames = pageListLoader.loadPages(issueId[0]);
        this.issueId = issueId[0];

        encAccessKey = Crypto.encrypt(accessKey, salt, salt.getBytes());
        encIssueId = Crypto.encrypt(this.issueId, salt, salt.getBytes());
        encSecondKey = Crypto.encrypt(secondKey, salt, salt.getBytes());

        // An issue without a page list finishes at once with true, before any folder is created.
        if (pageNames == null || pageNames.size() == 0)
            return true;

        int pgCount = pageNames.size();
        String firstPagePath, magName;
        // For example, the first page resolves to issues path + mag id + "/" + issue id + "/Pdf/"
        // + name; only its parent folder is created here.
        firstPagePath = MagazineHelper.getIssuesPath(context) + settings.getCurrentMagId() + "/" + issueId[0] + "/Pdf/" + pageNames.get(0);
        File mag = new File(firstPagePath);
        File folder = new File(mag.getParent());

        if (!folder.exists()) {
            folder.mkdirs();
        }

        for (int i = 0; i < pgCount; i++) {
            // Stops as soon as settings point at a different issue, so only the selected issue
            // keeps downloading.
            if (!issueId[0].equals(settings.getCurrentIssueId()))
            {
                break;
            }
            if (this.isCancelled())
            {
                break;
            }
            currentPdfPath = "";
            currentPdfPath = MagazineHelper.getIssuesPath(context) + settings.getCurrentMagId() + "/" + issueId[0] + "/Pdf/" + pageNames.get(i);
            AppConstants.currentDownloadId = issueId[0];
            magName = pageNames.get(i);
            // Built from the issue id in settings, which the check above keeps equal to the
            // argument; page i = 0 gives thumb1.jpg.
            String thumbPath = MagazineHelper.getIssuesPath(context) + settings.getCurrentMagId() + "/" + settings.getCurrentIssueId() + "/Thumb/" + "thumb" + (i + 1) + ".jpg";
            // With no network the loop publishes EXCEPTION_TAG, unless cancelled, and stops,
            // leaving later pages for another run.
            if (MagazineHelper.isNetworkConnected(context)) {
                // Pages already on disk are not fetched again; the else branch only renders a
                // missing thumbnail.
                if (!MagazineHelper.pathExists(currentPdfPath)) {
                    File finalFile = new File(currentPdfPath);
                    // The temporary name is the final path plus the current time in milliseconds,
                    // so a partial download never sits at the final path.
                    File tmpFile = new File(currentPdfPath + System.currentTimeMillis());
                    String foldPath = MagazineHelper.getIssuesPath(context) + settings.getCurrentMagId() + "/" + issueId[0]
                            + "/Pdf/";
                    File pdfFolder = new File(foldPath);
                    if (!pdfFolder.exists()) {
                        pdfFolder.mkdirs();
                    }
                    encodedPath = magName;
                    String magName2 = settings.getUserName();
                    // The page path under content/pdf/ is encoded with the user name, joined with
                    // the keys into the request body, and then both are encrypted with the salt.
                    encodedPath = MagazineHelper.encodeToken("content/pdf/" + encodedPath, magName2);
                    requestBody = this.accessKey + this.issueId + encodedPath + this.secondKey;
                    encodedPath = Crypto.encrypt(encodedPath, salt, salt.getBytes());
                    requestBody = Crypto.encrypt(requestBody, salt, salt.getBytes());


                    org.apache.http.HttpResponse response = new com.eldarex.net.request.DownloadIssueRequest(com.eldarex.appmodel.AppConstants.BASE_PATH, encAccessKey, encIssueId, encodedPath, encSecondKey, requestBody, userToken, appId, serverUrl).executeForResponse();
                    // A null response ends the whole loop, not just this page.
                    if (response == null) {
                        break;
                    }
                    org.apache.http.HttpEntity entity = response.getEntity();
                    java.io.InputStream is = null;
                    java.io.OutputStream os = null;
                    long contentLenght = 0;

                    // If the fileSize header is missing, this placeholder stays, and a length
                    // written in digits cannot equal it, so the size check below rejects the file.
                    String fileSize = "###";

                    try {
                        fileSize = response.getFirstHeader("fileSize").getValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        // Cancellation before or during reading throws into the catch, which
                        // deletes the temporary file.
                        if (this.isCancelled())
                        {
                            throw new Exception();
                        }

                        is = entity.getContent();	//Download and store to a temporary mag file and rename to the original mag file
                        os = new FileOutputStream(tmpFile);

                        byte[] buffer = new byte[4096];
                        int len = -1;

                        while ((len = is.read(buffer)) != -1) {
                            if (this.isCancelled())
                            {
                                is.close();
                                throw new Exception();
                            }
                            os.write(buffer, 0, len);
                        }

                        // The temporary file's byte count as a decimal string is compared with the
                        // header; 52340 bytes against "52340" leads to the rename, and any other
                        // value leads to deletion.
                        contentLenght = tmpFile.length();
                        String size = contentLenght + "";

                        if (!this.isCancelled())
                        {
                            os.flush();
                        }

                        if (size.equals(fileSize)) {
                            tmpFile.renameTo(finalFile);
                        }
                        else
                        {
                            throw new Exception();
                        }
                    } catch (Exception e) {
                        // Any failure, whether cancellation, I/O or a size mismatch, removes the
                        // temporary file, so the final path only appears through the rename.
                        AppUtils.deleteCorruptedFile(tmpFile);
                    } finally {
                        // Streams are closed and the entity consumed on every outcome, so the
                        // connection is released even after an error.
                        try {
                            if (os != null)
                            {
                                os.close();
                            }
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {
                        }
                        if (entity != null) {
                            try {
                                entity.consumeContent();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // A thumbnail is made only when the final file exists, meaning the rename
                    // succeeded.
                    if (MagazineHelper.pathExists(currentPdfPath)) {
                        if (!this.isCancelled()) {
                            saveThumbnail(thumbPath, i, currentPdfPath);
                        }
                    }
                    // Published for every attempted page, even a failed one, with the index as a
                    // string for onProgressUpdate to parse.
                    publishProgress(new String[]{currentPdfPath, String.valueOf(i)});
                } else {
                    // For a page already on disk, only a missing thumbnail is rendered, with no
                    // progress published.
                    if (!MagazineHelper.pathExists(thumbPath)) {
                        if (!this.isCancelled())
                        {
                            saveThumbnail(thumbPath, i, currentPdfPath);
                        }
                    }
                }
            } else {
                if (!this.isCancelled()) {
                    publishProgress(new String[]{AppConstants.EXCEPTION_TAG});
                }
                break;
            }
        }

        return true;
    }


    /*
        Renders a magazine page and saves its thumbnail and a reduced bitmap
     */
    private void saveThumbnail(String thumbPath, int index, String pdfPath)
    {
        // Writes two JPEGs per page: a 120x160 thumbnail at quality 40 to thumbPath and a
        // one-third-size image at quality 30 named bitmap(index+1).jpg in the issue folder; all
        // errors are swallowed by the outer catch.
        Bitmap bm = null, out = null;
        File location = new File(thumbPath);
        File bitLocation = null;
        File dir = new File(location.getParent());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        try
        {
            magazine = new Magazine(pdfPath);

            // Tries the value from getSanitizedQ first and, if that fails, a name built from the
            // access key, the feedback flag and the one-based page number; on success the first
            // value is authenticated a second time.
            if (magazine.needsPassword())
            {
                if (!magazine.authenticatePassword(MagazineHelper.getSanitizedQ()))
                {
                    magazine.authenticatePassword(FileNameFactory.fileName(accessKey, settings.getFeedbackFlag(), (index + 1)));
                }
                else
                {
                    magazine.authenticatePassword(MagazineHelper.getSanitizedQ());
                }
            }

            magazine.countPages();
            // Renders page index of the opened file at its full size, using the page dimensions
            // for both the target size and the drawn area.
            bm = magazine.drawPage(index, (int) magazine.getPageSize(index).x, (int) magazine.getPageSize(index).y, 0, 0, (int) magazine.getPageSize(index).x, (int) magazine.getPageSize(index).y);
            // Always 120x160, whatever the page's aspect ratio.
            out = Bitmap.createScaledBitmap(bm, 120, 160, true);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            out.compress(Bitmap.CompressFormat.JPEG, 40, stream);
            // The scaled copy is recycled once compressed into memory, while bm is kept for the
            // second image.
            out.recycle();

            FileOutputStream fileOutputStream = null;
            File f = null;

            try
            {
                f = new File(thumbPath);
                f.createNewFile();
                fileOutputStream = new FileOutputStream(f);
                fileOutputStream.write(stream.toByteArray());
                fileOutputStream.close();
            }
            catch (Exception e)
            {
                // A failed thumbnail write removes the partial file and rethrows to the outer
                // catch, which skips the larger image.
                AppUtils.deleteCorruptedFile(f);
                throw new Exception();
            }

            try
            {
                // Named with the issue id from settings, in the issue folder next to Pdf and
                // Thumb.
                bitLocation = new File(MagazineHelper.getIssuesPath(context) + settings.getCurrentMagId()
                        + "/" + settings.getCurrentIssueId() + "/bitmap" + (index + 1) + ".jpg");

                // One third of each page dimension with integer truncation; a 612x792 page gives
                // 204x264.
                out = Bitmap.createScaledBitmap(bm, (int) (magazine.getPageSize(index).x / 3), (int) (magazine.getPageSize(index).y / 3), true);

                fileOutputStream = new FileOutputStream(bitLocation);
                out.compress(Bitmap.CompressFormat.JPEG, 30, fileOutputStream);
                fileOutputStream.close();

                out.recycle();
                System.gc();
            }
            catch (Exception e) {
                // If the larger image fails, the thumbnail is deleted too, so a later run, which
                // checks only the thumbnail path, renders both again.
                AppUtils.deleteCorruptedFile(bitLocation);
                AppUtils.deleteCorruptedFile(f);
            }

            bm.recycle();

        }
        catch (Exception e)
        {
            //Ignored
        }
        finally
        {
            // Runs after success or failure to release the native document and clear the field for
            // the next call.
            if (magazine != null)
            {
                magazine.release();
                magazine = null;
            }
        }
    }
    @Override
    protected final void onPostExecute(Object result) {
        // Clears the shared download marker after a normal finish.
        AppConstants.currentDownloadId = "NO";
        super.onPostExecute(result);
    }

    @Override
    protected final void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after cancel, so the marker is cleared
        // here as well.
        AppConstants.currentDownloadId = "NO";
        super.onCancelled();
    }
}
