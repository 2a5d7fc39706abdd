/*
 * Syncs the current magazine's issues with the server on a background thread, then refreshes the
 * latest-issue view and the shelf on the UI thread. The request is built and decrypted the same
 * way as for a refresh. A Success reply is applied in this order: the insert section (through both
 * saveInsertedData and saveInsertedIssues), then the delete section, then purchase flags, and
 * finally the sync time is saved. Every step uses the country code stored in prefs to choose
 * prices and buy labels. Purchase state comes only from the purchased list, which can turn the BUY
 * label of an inserted issue into READ.
 */
package com.eldarex.utils.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.AppUtils;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.IssueInfo2;
import com.eldarex.appmodel.KeyValueHolder;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.Subscription;
import com.eldarex.appmodel.SubscriptionPlanTable;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.appmodel.listeners.ReaderListener;
import com.eldarex.net.request.MagazineInfoRequest;
import com.eldarex.uicomponents.fragments.LatestIssueFragment;
import com.eldarex.utils.crypto.Crypto;
import com.eldarex.utils.catalog.MagazineStore;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IssueSyncTask extends AsyncTask<String, String, Void>
{
    IssueInfo2 issue;
    Context context;
    MagazineHelper magazineHelper;
    MagazineStore issueStore;
    ReaderListener readerListener;
    FragmentNavigator fragmentNavigator;
    LatestIssueFragment latestIssueFragment;
    ProgressDialogHelper progressDialogHelper;
    AppListener appListener;
    PrefsManager prefs;
    public Crypto crypto;
    MagazineStore magazineStore;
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

    public IssueSyncTask(Context context, String verNo, String userName, String osType, String
            deviceIdentifier, String deviceType, String appsCode, String requestId, String methodName, String
            magazineId, String key, String time) {
        this.context = context;
        magazineHelper = new MagazineHelper();
        // Construction fails with a ClassCastException unless the context implements both
        // ReaderListener and AppListener. onPostExecute also casts it to FragmentActivity.
        readerListener = (ReaderListener) context;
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
        appListener = (AppListener) context;
        this.methodName = methodName;
        this.magazineId = magazineId;
        prefs = new PrefsManager(context);
        crypto = new Crypto();

        // The key is used as both arguments of every encrypt call. requestId and methodName stay
        // plain, and if an encrypt call throws partway, the later fields keep their plain values.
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
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        magazineStore = new MagazineStore(context);
    }

    /**
     * Always returns null. Any exception while reading the reply stops the remaining steps but
     * keeps the writes already done, so the sync time is saved only when every step before it
     * succeeded.
     */
    private Void requestIssues() {
        MagazineInfoRequest request = new MagazineInfoRequest(AppConstants.SYNC_URL, verNo, userName, osType, deviceIdentifier,
                deviceType, appsCode, combinedParams, requestId, methodName, magazineId, time);

        try {
            response = request.execute();
        }
        catch (Exception e) {
            ProgressDialogHelper.dismissProgress();
            e.printStackTrace();
        }

        crypto = new Crypto();
        // Replies equal to AppConstants.EXCEPTION_TAG are skipped, as is a null reply.
        if (response != null && !response.equals(AppConstants.EXCEPTION_TAG)) {
            try {
                JSONArray array = new JSONArray(Crypto.decrypt((new JSONObject(response)).getString("result"), key, key.getBytes()));
                // The result field is decrypted a second time so the plain text can be passed to
                // AppUtils.handleResponse before the Success check, whatever the message.
                AppUtils.handleResponse(Crypto.decrypt((new JSONObject(response)).getString("result"), key, key.getBytes()));
                JSONObject object = array.getJSONObject(0);
                if (object.getString("message").equals("Success")) {
                    // Both calls read the same insert element, so its plans and issues are saved
                    // twice. Deletes run after them, and purchase flags run after the deletes, so
                    // they apply only to the issues still stored.
                    saveInsertedData(object.getJSONArray("insert").getJSONObject(0));
                    saveInsertedIssues(object);
                    removeIssues(object.getJSONArray("delete").getJSONObject(0));
                    applyPurchaseStatus(object.getJSONArray("purchased").getJSONObject(0)
                            .getJSONArray("data"));
                    // Saved per magazine id under the current magazine, and only after all the
                    // steps above completed without throwing.
                    String time = object.getString("time");
                    if (time != null) {
                         prefs.setIssuesTime(prefs.getCurrentMagId(), time);
                    }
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
     * Sets the READ/BUY status of every issue returned by getUserIssues from the list of purchased
     * issue ids, then writes them all back in one updateIssueFlags call. An empty list returns
     * without changing anything.
     */
    private void applyPurchaseStatus(JSONArray pur) throws JSONException {
        if (pur.length() != 0 && pur != null) {
            List<IssueInfo2> userIssues = magazineStore.getUserIssues();

            // A match sets READ and stops the scan; each id checked before that sets the BUY
            // label. With purchased ids ["12","15"], issue "15" gets BUY at j=0 and READ at j=1,
            // while issue "20" ends with the BUY label for the country.
            for (int i = 0; i < userIssues.size(); ++i) {
                for (int j = 0; j < pur.length(); ++j) {
                    if (userIssues.get(i).getIssueId().equals(pur.getString(j))) {
                        userIssues.get(i).setReadStatus(AppConstants.READ_STATUS);
                        break;
                    } else if (prefs.getPreviousMagId().equals("IN")) {
                        userIssues.get(i).setReadStatus(AppConstants.BUY_INR_PREFIX);
                    } else {
                        userIssues.get(i).setReadStatus(AppConstants.BUY_USD_PREFIX);
                    }
                }
            }

            // Every user issue is passed back, including those whose status did not change.
            issueStore = new MagazineStore(context);
            issueStore.updateIssueFlags(userIssues);
        } else {
            return;
        }
    }

    /**
     * Deletes each listed issue of the current magazine, passing only the magazine id, in the
     * title, and the issue id to deleteIssue.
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
     * Saves all plans, then the current magazine's issues, then the subscribed flag. Unlike a
     * refresh, every new issue is labelled BUY, and only applyPurchaseStatus can mark one READ.
     */
    private void saveInsertedData(JSONObject insertTag) throws JSONException {
        Subscription subscription = new Subscription();
        String price = "";
        String sub = "";
        String previousMagId = insertTag.getString("countryCode");
        // An empty countryCode keeps the code already stored, so prices and labels follow the last
        // non-empty code.
        if (!previousMagId.equals("")) {
            prefs.setPreviousMagId(previousMagId);
        }

        JSONArray subListArray = insertTag.getJSONArray("subList");
        int i;
        for (i = 0; i < subListArray.length(); ++i) {
            JSONObject object = subListArray.getJSONObject(i);
            // For a current-magazine one-issue plan, priceInr goes to price and amount to sub;
            // when several match, the last one wins. For example, with priceInr "100", amount
            // "2.99" and country "IN", a non-special issue is shown at "100".
            if (object.getString("magazineId").equals(prefs.getCurrentMagId()) && object.getString
                    ("noIssues").trim().equalsIgnoreCase("1")) {
                price = object.getString("priceInr");
                sub = object.getString("amount");
            }

            Subscription sub1 = new Subscription();
            sub1.subscriptionKey = object.getString(SubscriptionPlanTable.subscriptionKeyColumn);
            sub1.amount = object.getString(SubscriptionPlanTable.amountColumn);
            sub1.packageName = object.getString(SubscriptionPlanTable.packageNameColumn);
            sub1.subscriptionId = object.getString(SubscriptionPlanTable.subscriptionIdColumn);
            sub1.priceInr = object.getString(SubscriptionPlanTable.priceInrColumn);
            sub1.magazineId = object.getString(SubscriptionPlanTable.magazineIdColumn);
            sub1.noIssues = object.getString(SubscriptionPlanTable.noIssuesColumn);
            magazineStore.saveSubscription(sub1);
        }

        JSONArray dataArray = insertTag.getJSONArray("data");
        for (i = 0; i < dataArray.length(); ++i) {
            JSONObject object = dataArray.getJSONObject(i);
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
                // SPECIAL_ISSUE "0" takes the plan price: price for "IN", sub otherwise. Special
                // issues use their own PRICE for "IN" and PRICE_DLR otherwise. The value is kept
                // in the progress field.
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

                // The label follows the stored country code alone, since this section has no
                // purchase flag.
                if (prefs.getPreviousMagId().equals("IN")) {
                    issue.setReadStatus(AppConstants.BUY_INR_PREFIX);
                } else {
                    issue.setReadStatus(AppConstants.BUY_USD_PREFIX);
                }

                issueStore = new MagazineStore(context);
                issueStore.saveIssue(issue);
            }
        }

        // An empty isSubscribed is not stored, so the earlier stored value for this magazine
        // stays.
        String sub2 = insertTag.getString("isSubscribed");
        if (sub2 != null && !sub2.equals("")) {
            KeyValueHolder val = new KeyValueHolder();
            val.setKey(prefs.getCurrentMagId());
            val.setValue(sub2);
            magazineStore.saveKeyValue(val);
        }

    }

    /**
     * Reads the insert element from the whole reply object and repeats the plan and issue saves.
     * Here noIssues is not trimmed, so " 1" does not count as a one-issue plan. setFileSize is not
     * called either, so each issue keeps IssueInfo2's default size.
     */
    private void saveInsertedIssues(JSONObject jArray) throws JSONException {
        // Throws if the insert array is missing or empty, which stops the sync before the deletes
        // run.
        JSONObject insertObject = jArray.getJSONArray("insert").getJSONObject(0);
        Subscription subscription = new Subscription();
        String price = "";
        String sub = "";
        String previousMagId = insertObject.getString("countryCode");
        if (!previousMagId.equals("")) {
            prefs.setPreviousMagId(previousMagId);
        }

        JSONArray subListArray = insertObject.getJSONArray("subList");
        int i;
        for (i = 0; i < subListArray.length(); ++i) {
            JSONObject object = subListArray.getJSONObject(i);
            if (object.getString("magazineId").equals(prefs.getCurrentMagId()) && object
                    .getString("noIssues").equalsIgnoreCase("1")) {
                price = object.getString("priceInr");
                sub = object.getString("amount");
            }

            Subscription subscri = new Subscription();
            subscri.subscriptionKey = object.getString(SubscriptionPlanTable.subscriptionKeyColumn);
            subscri.amount = object.getString(SubscriptionPlanTable.amountColumn);
            subscri.packageName = object.getString(SubscriptionPlanTable.packageNameColumn);
            subscri.subscriptionId = object.getString(SubscriptionPlanTable.subscriptionIdColumn);
            subscri.priceInr = object.getString(SubscriptionPlanTable.priceInrColumn);
            subscri.magazineId = object.getString(SubscriptionPlanTable.magazineIdColumn);
            subscri.noIssues = object.getString(SubscriptionPlanTable.noIssuesColumn);
            magazineStore.saveSubscription(subscri);
        }

        JSONArray insertArray = insertObject.getJSONArray("data");
        for (i = 0; i < insertArray.length(); ++i) {
            JSONObject object = insertArray.getJSONObject(i);
            if (object.getString("MAGAZINE_ID").equals(prefs.getCurrentMagId())) {
                issue = new IssueInfo2();
                issue.setTitle(object.getString("MAGAZINE_ID"));
                issue.setIssueId(object.getString("ISSUE_ID"));
                issue.setSubtitle(object.getString("ISSUE_NAME"));
                issue.setIssueDate(object.getString("ISSUE_DATE"));
                issue.setPageCount(object.getInt("PARENT_ISSUE"));
                issue.setPosition(1);
                issue.setAuthor(object.getString("COVER_PAGE_THUMB"));
                issue.setLanguage(object.getString("PREVIEW_PDF_PATH"));
                issue.setVersion(object.getInt("PREVIEW_FLAG"));
                issue.setLocalPath(object.getString("SPECIAL_ISSUE"));
                issue.setFileUrl(object.getString("SPECIAL_STATUS"));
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

                if (prefs.getPreviousMagId().equals("IN")) {
                    issue.setReadStatus(AppConstants.BUY_INR_PREFIX);
                } else {
                    issue.setReadStatus(AppConstants.BUY_USD_PREFIX);
                }

                issueStore = new MagazineStore(context);
                issueStore.saveIssue(issue);
            }
        }

    }

    @Override
    protected final Void doInBackground(String... params) {
        // The params are ignored; the request values come from the constructor.
        return this.requestIssues();
    }

    @Override
    protected final void onPostExecute(Void result) {
        // The UI update runs only when a fragment is found under FragmentTags.currentTag. That
        // fragment must be a LatestIssueFragment, and the store must return a latest issue, or
        // this code throws on the UI thread.
        if (fragmentNavigator.findFragment((FragmentActivity) context, FragmentTags.currentTag) != null) {
            IssueInfo2 latestIssue = magazineStore.getLatestIssue();
            // The latest issue id is published through the static AppConstants.latestIssueId, and
            // the cover drawable is looked up by that id.
            AppConstants.latestIssueId = latestIssue.getIssueId();
            latestIssueFragment = (LatestIssueFragment) fragmentNavigator.findFragment((FragmentActivity) context, FragmentTags.currentTag);
            if (latestIssueFragment != null) {
                latestIssueFragment.latestImageView.setImageDrawable(MagazineHelper.getCoverDrawable(AppConstants.latestIssueId, context));
                // Keep the label up to and including the colon, then append the formatted issue date
                String editionText = latestIssueFragment.editionView.getText().toString();
                // For "Edition: Jan" the colon is at index 7, so "Edition:" is kept and " " plus
                // the formatted date is appended. Without a colon, indexOf gives -1 and the text
                // becomes just " " plus the date.
                latestIssueFragment.editionView.setText(editionText.substring(0, editionText.indexOf(":") + 1) + " " + MagazineHelper
                        .formatIssueDate(latestIssue.getIssueDate()));
            }
        }

        // The dialog is dismissed here only when there is no listener; with a listener,
        // refreshShelf is called and this method does not dismiss the dialog.
        if (appListener != null) {
            appListener.refreshShelf();
        } else {
            ProgressDialogHelper.dismissProgress();
        }

        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the dialog appears before the request
        // starts.
        ProgressDialogHelper.showProgress(context);
        super.onPreExecute();
    }

    @Override
    protected final void onProgressUpdate(String[] values) {
        super.onProgressUpdate(values);
    }
}
