package com.eldarex.uicomponents.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.EasyTracker;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.AppUtils;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.TypefaceCache;
import com.wts.magsonwink.R;

public final class AboutUsFragment extends android.support.v4.app.DialogFragment {

	/*
	 * Stores an instance of the context
	 */
	private Context context;

	/*
	 * Stores an instance of MagazineHelper
	 */
	MagazineHelper magazineHelper;

	/*
	 * Stores an instance of FragmentNavigator
	 */
	FragmentNavigator navigator;

	/*
	 * Stores an instance of PrefsManager
	 */
	PrefsManager prefs;

	/*
	 * Stores the analytics tracker
	 */
	public EasyTracker tracker;

	TextView copyrightsView;
	TextView poweredView;
	TextView versionView;
	
	private View rootView; 

	public AboutUsFragment() {
	}

	@Override
	public final void onAttach(Activity activity) {

		/*
		 * Initializes the class variables
		 */
		context = activity;
		prefs = new PrefsManager(
				activity);
		magazineHelper = new MagazineHelper();
		navigator = new FragmentNavigator();
		tracker = EasyTracker
				.getInstance(activity);
		// super.onAttach runs after the fields are set, so they already exist for every later
		// lifecycle callback.
		super.onAttach(activity);

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_about_us, container, false);

		// On extra-large screens the dialog frame stays bare and outside taps no longer close it.
		if (((AppConstants.SCREEN_SIZE == "XLARGE"))) {

			// The window feature must be requested before the dialog's content is set, which is
			// why it happens here before the view is returned.
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			getDialog().setCanceledOnTouchOutside(false);


		} else {

			// Smaller screens keep the title bar and restyle it: bitmap header, transparent window
			// background and the full-screen flag.
			getDialog().getWindow()
					.findViewById(android.R.id.title)
					.setBackgroundResource(R.drawable.head_bitmap);

			getDialog().getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

			getDialog().getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// Width fills the screen while height wraps the content. The casts below find the
			// platform title view by android.R.id.title, which exists because this branch keeps
			// the title bar.
			getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);

			((TextView) getDialog().getWindow().findViewById(
					android.R.id.title)).setGravity(Gravity.CENTER_VERTICAL);
			((TextView) getDialog().getWindow().findViewById(
					android.R.id.title))
					.setTypeface(TypefaceCache.loadTypeface(
							context, AppConstants.titleFont));

			getDialog().getWindow()
					.setTitle("About Us");

		}

		copyrightsView = (TextView) rootView
				.findViewById(R.id.tv_copyrights);
		poweredView = (TextView) rootView
				.findViewById(R.id.tv_powered);
		versionView = (TextView) rootView
				.findViewById(R.id.tv_version);

		// All three labels use the body font from the shared typeface cache.
		copyrightsView.setTypeface(TypefaceCache.loadTypeface(
				context, AppConstants.bodyFont));
		poweredView.setTypeface(TypefaceCache.loadTypeface(
				context, AppConstants.bodyFont));
		versionView.setTypeface(TypefaceCache.loadTypeface(
				context, AppConstants.bodyFont));

		// getActivity() is non-null here because the fragment is attached by the time its view is
		// created.
		versionView.setText("Version " + AppUtils.getVersionName(getActivity()));

		// The screen name is set on the tracker before sending, so the app-view hit is recorded
		// under this dialog.
		tracker.set("&cd", "ABOUT US SCREEN");
		tracker.send(MapBuilder.createAppView().build());

		return rootView;

	}

	@Override
	public final void onDestroyView() {
		
		super.onDestroyView();
		
		// Clearing typefaces and the background drawable callback lets the detached view hierarchy
		// be released.
		copyrightsView.setTypeface(null);
		poweredView.setTypeface(null);
				
		// The inflated layout's root must have a background, or getBackground() returns null and
		// this line throws.
		rootView.getBackground().setCallback(null);
		
		rootView = null;
	}

}
