/*
 * Shows a help dialog that renders a bundled HTML page from the app's assets in a WebView.
 * onAttach stores the activity and gets the analytics tracker. onCreateView inflates the layout,
 * styles the dialog's title bar and window, loads the page and records a screen view. Unlike the
 * other dialogs here it applies the styled title on every screen size, with no XLARGE branch.
 */
package com.eldarex.uicomponents.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.TypefaceCache;
import com.wts.magsonwink.R;

public final class HelpFragment extends DialogFragment {
	
	/**
	 * The help_layout container; onDestroyView clears its background drawable's callback.
	 */
	LinearLayout layout;
	Context context;
	
	EasyTracker analyticsTracker;

	public WebView webView;


	@Override
	public void onAttach(Activity activity) {
		this.context = activity;
		
		analyticsTracker = EasyTracker.getInstance(context);
		super.onAttach(activity); 

	}
	
	private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_help, container, false);
		
		layout = (LinearLayout) rootView.findViewById(R.id.help_layout);

        // Styles the title bar with the head_bitmap background, a transparent fullscreen window
        // filling the parent's width, a vertically centred title and the text font.
        getDialog().getWindow().findViewById(android.R.id.title).setBackgroundResource(R.drawable.head_bitmap);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
        		WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView)getDialog().getWindow().findViewById(android.R.id.title)).setGravity(Gravity.CENTER_VERTICAL);
        ((TextView)getDialog().getWindow().findViewById(android.R.id.title)).setTypeface(TypefaceCache.loadTypeface(context,AppConstants.FONT_TEXT));
		((TextView)getDialog().getWindow().findViewById(android.R.id.title)).setTextSize(22);
        getDialog().setTitle("Help");
		
		webView = (WebView) rootView.findViewById(R.id.help_webview);

		webView.loadUrl("file:///android_asset/files_help/help_design.html");
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings();
		// A transparent WebView background lets the transparent window background set above show
		// through behind the page.
		webView.setBackgroundColor(Color.TRANSPARENT);


		// Names the screen on the tracker before sending, so the app-view hit is recorded as the
		// help screen.
		analyticsTracker.set( "&cd", "HELP SCREEN");
		analyticsTracker.send(MapBuilder.createAppView().build());
		
		return rootView;
	}
    
	/**
	 * Clears the help_layout background's callback and drops rootView after the superclass has
	 * destroyed the view.
	 */
	public void onDestroyView() {
		super.onDestroyView();

		layout.getBackground().setCallback(null);
		rootView = null;

		
	}
}
