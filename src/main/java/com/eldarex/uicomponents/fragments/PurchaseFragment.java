/*
 * Opens the purchase page in a WebView by POSTing the user name, password, issue id, subscription
 * id and app code, each passed through Crypto.encrypt, as a JSON body. onAttach must run first: it
 * stores the host as ReaderCallback and builds the session and catalogue helpers that onCreateView
 * reads. PurchaseCloseListener, PurchaseWebViewClient and PurchaseChromeClient keep a reference
 * back to this fragment and use its callbacks and progressBar fields. The host can call
 * goBackIfPossible to walk the page history.
 */
package com.eldarex.uicomponents.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.TypefaceCache;
import com.eldarex.appmodel.listeners.ReaderCallback;
import com.eldarex.utils.crypto.Crypto;
import com.eldarex.utils.catalog.MagazineStore;
import com.wts.magsonwink.R;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/**
 * This fragment manages the magazine purchase service.
 */

public final class PurchaseFragment extends Fragment {
	
	private View rootView;
	WebView webView;
	TextView subscriptionText;
	Button closeButton;
	ProgressBar progressBar;
	Context context;
	ReaderCallback callbacks;
	MagazineHelper deviceUtils;
	String subscriptionId;
	MagazineStore dataLoader;
	FragmentNavigator dialogs;
	PrefsManager session;
	Activity activity;
		
	/**
	 * Returns true only when the web view exists and had history to step back through. False tells
	 * the caller the back press was not consumed, as on the first purchase page.
	 */
	public final boolean goBackIfPossible() {
        if (webView != null) {
            if (webView.canGoBack())
                webView.goBack();
            else
                return false;
        } else
            return false;
        return true;
    }

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The host must implement ReaderCallback or this cast throws ClassCastException.
		callbacks = (ReaderCallback) activity;
		context = activity;
		deviceUtils = new MagazineHelper();
		session = new PrefsManager(activity);
		dialogs = new FragmentNavigator();
		dataLoader = new MagazineStore(context);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_purchase, container, false);
		closeButton = (Button) rootView.findViewById(R.id.b_Purchase_button_close);
		subscriptionText = (TextView) rootView.findViewById(R.id.tv_purchase_SubscriptionText);
		subscriptionText.setTypeface(TypefaceCache.loadTypeface(
				activity, AppConstants.typefaceName));
		closeButton.setOnClickListener(new PurchaseCloseListener(this));

		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar_webview_purchase);
		progressBar.setProgress(0);

		webView = (WebView) rootView.findViewById(R.id.purchaseView);

		// The subscription being bought comes from the host activity.
		subscriptionId = callbacks.getSubscriptionId();
		String issueId ;

		// One-shot flag: the saved issue id is used once and then cleared. Otherwise the
		// catalogue's latest issue is used, which must exist.
		if(AppConstants.useSavedIssueId){
			issueId = session.getCurrentIssueId();
			AppConstants.useSavedIssueId = false;
		}else{
			issueId = dataLoader.getLatestIssue().getIssueId();
		}

		// With no issue id nothing is posted; the web view is still configured below but loads no
		// page.
		if (issueId != null) {

			// Each value goes through Crypto.encrypt with the same two arguments, and the session
			// values are read fresh at this point.
			String encodedUserName = Crypto.encrypt(session.getUserName(),
					MagazineHelper.getSanitizedR(), MagazineHelper.getSanitizedR().getBytes());

			String encodedPassword = Crypto.encrypt(session.getPassword(),
					MagazineHelper.getSanitizedR(), MagazineHelper.getSanitizedR().getBytes());

			String encodedIssueId = Crypto.encrypt(issueId, MagazineHelper.getSanitizedR(),
					MagazineHelper.getSanitizedR().getBytes());

			String encodedSubID = Crypto.encrypt(subscriptionId,
					MagazineHelper.getSanitizedR(), MagazineHelper.getSanitizedR().getBytes());

			String encodedCode = Crypto.encrypt(getResources().getString(R.string.app_code),
					MagazineHelper.getSanitizedR(), MagazineHelper.getSanitizedR().getBytes());

			// These keys are the field names the purchase endpoint receives; fbLogin is added only
			// for Facebook logins and is left out otherwise.
			JSONObject paramsJsonObj = new JSONObject();

			try {
				paramsJsonObj.put("UserName", encodedUserName);
				paramsJsonObj.put("Password", encodedPassword);
				paramsJsonObj.put("IssueID", encodedIssueId);
				paramsJsonObj.put("SubscriptionID", encodedSubID);
				paramsJsonObj.put("AppsCode", encodedCode);
				if (session.isFacebookLogin()) {
					paramsJsonObj.put("fbLogin", "1");
				}

			} catch (Exception e) {
				// A failed put is only logged, and the partly filled object is still posted.
				e.printStackTrace();
			}
			webView.postUrl(AppConstants.purchaseUrl,
					EncodingUtils.getBytes(paramsJsonObj.toString(), "BASE64"));
		}
		webView.setWebViewClient(new PurchaseWebViewClient(this));
		// The purchase page needs JavaScript enabled.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.WHITE);
		webView.setWebChromeClient(new PurchaseChromeClient(this));
		// Global flags let other screens know the purchase view is showing.
		AppConstants.CURRENT_TYPE = AppConstants.PURCHASE_TYPE;
		AppConstants.purchaseShown = true;
		return rootView;
	}

	

	@Override
	public final void onDestroyView() {
		rootView = null;
		super.onDestroyView();
	}

}
