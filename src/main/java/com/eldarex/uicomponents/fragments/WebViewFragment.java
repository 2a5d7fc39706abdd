package com.eldarex.uicomponents.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.TypefaceCache;
import com.eldarex.appmodel.listeners.PdfReaderControls;
import com.eldarex.screens.ReaderActivity;
import com.wts.magsonwink.R;

/*****************
 * This class is for Displaying any web Links on screen
 *****************/
public final class WebViewFragment extends Fragment {
	WebView webView; //Used to Load the WebPage
	public EasyTracker analytics; 
	ProgressDialogHelper progressHelper;
	Button closeButton; //Button For Closing The Fragment
	TextView titleView; 
	PrefsManager prefs;
	FragmentNavigator navigator;
	PdfReaderControls controls;
	String url="";
	ProgressBar progressBar;
	private View rootView;
	MagazineHelper helper;

	//Proper Call on key back; returns true if the WebView went back
	public boolean goBackInWebView() 
	{
		// Returns false when there is no web view or no history, so the caller can handle the back
		// key itself.
		boolean b = true;
		if (webView != null) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				b = false;
			}
		} else {
			b = false;
		}
		return b;
	}

	@Override
	public void onAttach(Activity activity) {
		prefs = new PrefsManager(activity);
		helper = new MagazineHelper();
		navigator = new FragmentNavigator();
		analytics = EasyTracker.getInstance(activity);
		controls=(PdfReaderControls)activity;
		progressHelper = new ProgressDialogHelper();

		// super.onAttach runs after the fields are set.
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is retained across configuration changes. onAttach runs again with the new
		// activity and replaces the helpers.
		setRetainInstance(true);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		if(ReaderActivity.headerLayout!=null)
			ReaderActivity.headerLayout.setVisibility(View.GONE);
		
		// The controls' source is the default url.
		if(controls!=null && controls.getSource()!=null)
			url = controls.getSource().toString();

		// A saved url overrides the controls' source. On first creation the bundle is null, the
		// lookup throws, and the source url is kept.
		try
		{
			//Always check for this bundle (Restoring Application)
			//If there is a Bundle Then take the url and load it

			url=savedInstanceState.getString("url");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		rootView = inflater.inflate(R.layout.fragment_webview, container, false);

		if(controls!=null)
			controls.setHeaderVisibility(View.INVISIBLE);

		progressBar=(ProgressBar)rootView.findViewById(R.id.progressBar_webview);
		progressBar.setProgress(0);


		webView = (WebView) rootView.findViewById(R.id.webView);
		// An empty url leaves the page blank.
		if(!url.isEmpty()) //Check the Url is not empty
		{
			webView.loadUrl(url);
		}
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.getSettings().setSupportZoom(true); //Able to Zoom this condition
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setAllowContentAccess(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true); // Has Windows Popup Windows
		// Set a WebChromeClient instance for the WebView
		webView.setWebChromeClient(new ProgressChromeClient(this));

		closeButton = (Button) rootView.findViewById(R.id.b_webview_button_close);
		titleView = (TextView) rootView.findViewById(R.id.tv_webview);
		titleView.setTypeface(TypefaceCache.loadTypeface(getActivity(),AppConstants.TEXT_FONT));
		closeButton.setOnClickListener(new CloseClickListener(this));

		//Analytics
		analytics.set("&cd", "ABOUT US SCREEN");
		analytics.send(MapBuilder.createAppView().build());
		return rootView;
	}


	@Override
	public void onDestroyView() {
		// Runs on every view teardown. Since the instance is retained, onCreateView builds a new
		// WebView each time.
		webView.destroy();

		// Restores the header hidden in onCreateView.
		if(controls!=null)
			controls.setHeaderVisibility(View.VISIBLE);

		rootView=null;
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		//Saves the current url for restoring the page
		outState.putString("url", url); //Stores the url in the bundle
		super.onSaveInstanceState(outState);
	}

}
