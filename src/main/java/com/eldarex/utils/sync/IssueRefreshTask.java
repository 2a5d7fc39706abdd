/*
 * Fetches the issue list for the current magazine from the sync endpoint on a background thread
 * and writes it into the local store. The constructor encrypts the request values with the given
 * key. requestIssues sends them through MagazineInfoRequest and decrypts the reply's result field
 * with that same key. On a Success message it passes the insert, update and delete sections, in
 * that order, to the save and remove methods. Those methods share prefs, magazineStore and the
 * issue field, and the country code they store in prefs decides each issue's price and label. A
 * progress dialog is shown before the work and dismissed on completion or cancellation.
 */
package com.eldarex.utils.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.IssueInfo2;
import com.eldarex.appmodel.KeyValueHolder;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.Subscription;
import com.eldarex.appmodel.SubscriptionPlanTable;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.net.request.MagazineInfoRequest;
import com.eldarex.utils.crypto.Crypto;
import com.eldarex.utils.catalog.MagazineStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the current magazine's rows are stored: every issue loop compares MAGAZINE_ID with
 * prefs.getCurrentMagId(). Subscription plans are saved for all magazines.
 */
public final class IssueRefreshTask extends AsyncTask<String, String, Void> {
    IssueInfo2 issue;
    Context context;
    MagazineHelper magazineHelper;
    MagazineStore issueStore;
    FragmentNavigator fragmentNavigator;
    ProgressDialogHelper progressDialogHelper;
    AppListener appListener;
    PrefsManager prefs;
    public Crypto crypto;
    MagazineStore magazineStore;
    /**
     * Holds the raw reply, and also the outcome of the last call. A request that throws leaves it
     * unchanged, so the check in requestIssues sees whatever it held before.
     */
    String response = "";
    String combinedParams = "";
    String appsCode = "";
    String verNo = "";
    String userName = "";
    String osType = "";
    String deviceIdentifier = "";
    String key = "";
    String deviceType = "";
    String requestId = "";
    String magazineId = "";
    String methodName = "";
    String time = "";

    public IssueRefreshTask(Context context, String verNo, String userName, String
            osType, String deviceIdentifier, String deviceType, String appsCode, String requestId,
                            String methodName, String magazineId, String key, String time) {
        this.context = context;
        magazineHelper = new MagazineHelper();
        fragmentNavigator = new FragmentNavigator();
        progressDialogHelper = new ProgressDialogHelper();
        this.key = key;
        this.verNo = verNo;
        this.userName = userName;
        this.osType = osType;
        this.deviceIdentifier = deviceIdentifier;
        this.deviceType = deviceType;
        this.appsCode = appsCode;
        this.requestId = requestId;
        this.time = time;
        // Unencrypted concatenation of the request values, sent along as its own field
        combinedParams = verNo + userName + osType + deviceIdentifier + deviceType + appsCode + magazineId + time;
        // The context must implement AppListener; any other context fails here with a
        // ClassCastException before the task can run.
        appListener = (AppListener) context;
        this.methodName = methodName;
        this.magazineId = magazineId;
        prefs = new PrefsManager(context);
        crypto = new Crypto();
        // The key string is passed both as the key and, as bytes, as the third argument of every
        // encrypt call. requestId and methodName are never encrypted. If an encrypt call throws
        // partway, the fields already handled hold ciphertext and the rest keep their plain
        // values.
        try {
            this.verNo = Crypto.encrypt(this.verNo, key, key.getBytes());
            this.userName = Crypto.encrypt(this.userName, key, key.getBytes());
            this.osType = Crypto.encrypt(this.osType, key, key.getBytes());
            this.deviceIdentifier = Crypto.encrypt(this.deviceIdentifier, key, key.getBytes());
            this.deviceType = Crypto.encrypt(this.deviceType, key, key.getBytes());
            this.appsCode = Crypto.encrypt(this.appsCode, key, key.getBytes());
            this.magazineId = Crypto.encrypt(this.magazineId, key, key.getBytes());
            this.time = Crypto.encrypt(this.time, key, key.getBytes());
            combinedParams = Crypto.encrypt(combinedParams, key, key.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A single store is kept for subscriptions and the subscribed flag; issue saves and
        // deletes open their own MagazineStore each time.
        magazineStore = new MagazineStore(context);
    }

    /**
     * Runs on the worker thread and always returns null; its effects are the store and prefs
     * writes. A failed or non-Success reply leaves the local data as it was.
     */
    private Void requestIssues() {
        MagazineInfoRequest request = new MagazineInfoRequest(AppConstants.SYNC_URL, verNo, userName, osType, deviceIdentifier,
                deviceType, appsCode, combinedParams, requestId, methodName, magazineId, time);

        try {
            response = request.execute();
        }
        catch (Exception e) {
            // This is called from the worker thread, not the UI thread, and onPostExecute
            // dismisses the dialog again afterwards.
            ProgressDialogHelper.dismissProgress();
            e.printStackTrace();
        }

        crypto = new Crypto();
        // Replies equal to AppConstants.EXCEPTION_TAG are treated as a failed request and skipped.
        if (response != null && !response.equals(AppConstants.EXCEPTION_TAG)) {
            try {
                // The reply is a JSON object whose result string is encrypted; it decrypts to a
                // JSON array, and only its first element is read.
                JSONArray array = new JSONArray(Crypto.decrypt((new JSONObject(response)).getString("result"), key, key.getBytes()));
                JSONObject object = array.getJSONObject(0);
                if (object.getString("message").equals("Success")) {
                    // Any missing key or bad value throws into the catch below and skips every
                    // later step. For example, a malformed update section leaves the inserts saved
                    // but runs no deletes.
                    saveInsertedData(object.getJSONArray("insert").getJSONObject(0));
                    saveUpdatedData(object.getJSONArray("update").getJSONObject(0));
                    removeIssues(object.getJSONArray("delete").getJSONObject(0));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
        else {
            return null;
        }
    }

    /**
     * Deletes each listed issue of the current magazine. The IssueInfo2 passed to deleteIssue
     * carries only the magazine id, in the title, and the issue id.
     */
    private void removeIssues(JSONObject data) throws JSONException {
        JSONArray array = data.getJSONArray("data");
        for (int i = 0; i < array.length(); ++i) {
            JSONObject object = array.getJSONObject(i);
            if (object.getString("MAGAZINE_ID").equals(prefs.getCurrentMagId())) {
                issue = new IssueInfo2();
                issue.setTitle(object.getString("MAGAZINE_ID"));
                issue.setIssueId(object.getString("ISSUE_ID"));
                issueStore = new MagazineStore(context);
                issueStore.deleteIssue(issue);
            }
        }
    }

    /**
     * Saves every subscription plan in subList. It then builds and saves an IssueInfo2 for each
     * current-magazine row in data, and finally stores the isSubscribed value under the current
     * magazine id.
     */
    private void saveInsertedData(JSONObject obj) throws JSONException {
        Subscription subscription = new Subscription();
        String price = "";
        String previousMagId = "";
        String sub = "";
        previousMagId = obj.getString("countryCode");
        // The countryCode is written before the loops because they read it back through
        // getPreviousMagId(). An empty code is stored as is, so no later "IN" check matches.
        prefs.setPreviousMagId(previousMagId);
        JSONArray subListArray = obj.getJSONArray("subList");
        int i;
        for (i = 0; i < subListArray.length(); ++i) {
            JSONObject object = subListArray.getJSONObject(i);
            // Only a one-issue plan of the current magazine sets the single-issue prices. With
            // priceInr "100" and amount "2.99", price becomes "100" and sub "2.99". If several
            // plans match, the last one wins; if none match, both stay empty.
            if (object.getString("magazineId").equals(prefs.getCurrentMagId()) && object
                    .getString("noIssues").trim().equalsIgnoreCase("1")) {
                price = object.getString("priceInr");
                sub = object.getString("amount");
            }

            Subscription subObject = new Subscription();
            subObject.subscriptionKey = object.getString(SubscriptionPlanTable.subscriptionKeyColumn);
            subObject.amount = object.getString(SubscriptionPlanTable.amountColumn);
            subObject.packageName = object.getString(SubscriptionPlanTable.packageNameColumn);
            subObject.subscriptionId = object.getString(SubscriptionPlanTable.subscriptionIdColumn);
            subObject.priceInr = object.getString(SubscriptionPlanTable.priceInrColumn);
            subObject.magazineId = object.getString(SubscriptionPlanTable.magazineIdColumn);
            subObject.noIssues = object.getString(SubscriptionPlanTable.noIssuesColumn);
            magazineStore.saveSubscription(subObject);
        }

        JSONArray dataArray = obj.getJSONArray("data");
        for (i = 0; i < dataArray.length(); ++i) {
            JSONObject object = dataArray.getJSONObject(i);
            // Server columns go into IssueInfo2 fields as shown here: for example,
            // COVER_PAGE_THUMB is stored through setAuthor and SPECIAL_ISSUE through setLocalPath.
            // Code that reads these issues back has to use the same pairing.
            if (object.getString("MAGAZINE_ID").equals(prefs.getCurrentMagId())) {
                issue = new IssueInfo2();
                issue.setTitle(object.getString("MAGAZINE_ID"));
                issue.setIssueId(object.getString("ISSUE_ID"));
                issue.setSubtitle(object.getString("ISSUE_NAME"));
                issue.setIssueDate(object.getString("ISSUE_DATE"));
                issue.setPageCount(object.getInt("PARENT_ISSUE"));
                issue.setPosition(1);
                issue.setAuthor(object.getString("COVER_PAGE_THUMB"));
                issue.setFileSize(0);
                issue.setLanguage(object.getString("PREVIEW_PDF_PATH"));
                issue.setVersion(object.getInt("PREVIEW_FLAG"));
                issue.setLocalPath(object.getString("SPECIAL_ISSUE"));
                issue.setFileUrl(object.getString("SPECIAL_STATUS"));
                // The price shown is held in the progress field. For SPECIAL_ISSUE "0", country
                // "IN" uses price and any other uses sub, both from the one-issue plan. For
                // special issues, the row's own PRICE or PRICE_DLR is used instead.
                if (object.getString("SPECIAL_ISSUE").equals("0")) {
                    if (prefs.getPreviousMagId().equals("IN")) {
                        issue.setProgress(price);
                    } else {
                        issue.setProgress(sub);
                    }
                } else if (prefs.getPreviousMagId().equals("IN")) {
                    issue.setProgress(object.getString("PRICE"));
                } else {
                    issue.setProgress(object.getString("PRICE_DLR"));
                }

                // Purchase_flag "2" marks the issue as READ. Otherwise the buy label follows the
                // country code, "BUY INR " for "IN" and "BUY $ " for any other.
                if (object.getString("Purchase_flag").equals("2")) {
                    issue.setReadStatus("READ");
                } else if (prefs.getPreviousMagId().equals("IN")) {
                    issue.setReadStatus("BUY INR ");
                } else {
                    issue.setReadStatus("BUY $ ");
                }

                issueStore = new MagazineStore(context);
                issueStore.saveIssue(issue);
            }
        }

        // The previousMagId local is reused here to hold isSubscribed, which is saved even when
        // empty.
        previousMagId = obj.getString("isSubscribed");
        KeyValueHolder keyValueHolder = new KeyValueHolder();
        keyValueHolder.setKey(prefs.getCurrentMagId());
        keyValueHolder.setValue(previousMagId);
        magazineStore.saveKeyValue(keyValueHolder);
    }

    /**
     * Handles the update section with the same steps as saveInsertedData but does not touch the
     * subscribed flag. It overwrites the stored country code again, so the update section's code
     * is the one left in prefs.
     */
    private void saveUpdatedData(JSONObject object) throws JSONException {
        Subscription subscription = new Subscription();
        String price = "";
        String previousMagId = "";
        String sub = "";
        previousMagId = object.getString("countryCode");
        prefs.setPreviousMagId(previousMagId);
        JSONArray subListArray = object.getJSONArray("subList");
        int i;
        for (i = 0; i < subListArray.length(); ++i) {
            JSONObject subObject = subListArray.getJSONObject(i);
            if (subObject.getString("magazineId").equals(prefs.getCurrentMagId()) && subObject
                    .getString("noIssues").trim().equalsIgnoreCase("1")) {
                price = subObject.getString("priceInr");
                sub = subObject.getString("amount");
            }

            Subscription subscri = new Subscription();
            subscri.subscriptionKey = subObject.getString(SubscriptionPlanTable.subscriptionKeyColumn);
            subscri.amount = subObject.getString(SubscriptionPlanTable.amountColumn);
            subscri.packageName = subObject.getString(SubscriptionPlanTable.packageNameColumn);
            subscri.subscriptionId = subObject.getString(SubscriptionPlanTable.subscriptionIdColumn);
            subscri.priceInr = subObject.getString(SubscriptionPlanTable.priceInrColumn);
            subscri.magazineId = subObject.getString(SubscriptionPlanTable.magazineIdColumn);
            subscri.noIssues = subObject.getString(SubscriptionPlanTable.noIssuesColumn);
            magazineStore.saveSubscription(subscri);
        }

        JSONArray array = object.getJSONArray("data");
        for (i = 0; i < array.length(); ++i) {
            JSONObject insertobject = array.getJSONObject(i);
            // Rows get the same field mapping, price choice and READ/BUY label as inserted rows;
            // whether saveIssue replaces an existing issue depends on MagazineStore.
            if (insertobject.getString("MAGAZINE_ID").equals(prefs.getCurrentMagId())) {
                issue = new IssueInfo2();
                issue.setTitle(insertobject.getString("MAGAZINE_ID"));
                issue.setIssueId(insertobject.getString("ISSUE_ID"));
                issue.setSubtitle(insertobject.getString("ISSUE_NAME"));
                issue.setIssueDate(insertobject.getString("ISSUE_DATE"));
                issue.setPageCount(insertobject.getInt("PARENT_ISSUE"));
                issue.setPosition(1);
                issue.setAuthor(insertobject.getString("COVER_PAGE_THUMB"));
                issue.setFileSize(0);
                issue.setLanguage(insertobject.getString("PREVIEW_PDF_PATH"));
                issue.setVersion(insertobject.getInt("PREVIEW_FLAG"));
                issue.setLocalPath(insertobject.getString("SPECIAL_ISSUE"));
                issue.setFileUrl(insertobject.getString("SPECIAL_STATUS"));
                if (insertobject.getString("SPECIAL_ISSUE").equals("0")) {
                    if (prefs.getPreviousMagId().equals("IN")) {
                        issue.setProgress(price);
                    } else {
                        issue.setProgress(sub);
                    }
                } else if (prefs.getPreviousMagId().equals("IN")) {
                    issue.setProgress(insertobject.getString("PRICE"));
                } else {
                    issue.setProgress(insertobject.getString("PRICE_DLR"));
                }

                if (insertobject.getString("Purchase_flag").equals("2")) {
                    issue.setReadStatus("READ");
                } else if (prefs.getPreviousMagId().equals("IN")) {
                    issue.setReadStatus("BUY INR ");
                } else {
                    issue.setReadStatus("BUY $ ");
                }

                issueStore = new MagazineStore(context);
                issueStore.saveIssue(issue);
            }
        }

    }

    @Override
    protected final Void doInBackground(String... params) {
        // The params are ignored; all request values come from the constructor.
        return this.requestIssues();
    }

    @Override
    protected final void onCancelled() {
        // Also dismisses on cancellation, since onPostExecute is not called then.
        ProgressDialogHelper.dismissProgress();
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Void result) {
        ProgressDialogHelper.dismissProgress();
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        // Runs on the UI thread before doInBackground, so context must be usable for showing a
        // dialog.
        ProgressDialogHelper.showProgress(context);
        super.onPreExecute();
    }

    @Override
    protected final void onProgressUpdate(String[] values) {
        super.onProgressUpdate(values);
    }
}
