package com.eldarex.uicomponents.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.analytics.tracking.android.au;
import com.google.analytics.tracking.android.p;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.AppUtils;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.TypefaceCache;
import com.wts.magsonwink.R;

public final class AboutUsFragment extends android.support.v4.app.l {

	/*
	 * Stores an instance of the context
	 */
	private Context context;

	/*
	 * Stores an instance of MagazineHelper
	 */
	MagazineHelper userStore;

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
	public p tracker;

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
		userStore = new MagazineHelper();
		navigator = new FragmentNavigator();
		tracker = p
				.a(activity);
		super.onAttach(activity);

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_about_us, container, false);

		if (((AppConstants.screenSize == "XLARGE"))) {

			b().requestWindowFeature(Window.FEATURE_NO_TITLE);
			b().setCanceledOnTouchOutside(false);


		} else {

			b().getWindow()
					.findViewById(android.R.id.title)
					.setBackgroundResource(R.drawable.head_bitmap);

			b().getWindow().setBackgroundDrawable(
					new ColorDrawable(android.R.color.transparent));

			b().getWindow()
					.setType(1024);

			b().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);

			((TextView) b().getWindow().findViewById(
					android.R.id.title)).setGravity(Gravity.CENTER_VERTICAL);
			((TextView) b().getWindow().findViewById(
					android.R.id.title))
					.setTypeface(TypefaceCache.loadTypeface(
							context, AppConstants.titleFont));

			b().getWindow()
					.setTitle("About Us");

		}

		copyrightsView = (TextView) rootView
				.findViewById(R.id.tv_copyrights);
		poweredView = (TextView) rootView
				.findViewById(R.id.tv_powered);
		versionView = (TextView) rootView
				.findViewById(R.id.tv_version);

		copyrightsView.setTypeface(TypefaceCache.loadTypeface(
				context, AppConstants.bodyFont));
		poweredView.setTypeface(TypefaceCache.loadTypeface(
				context, AppConstants.bodyFont));
		versionView.setTypeface(TypefaceCache.loadTypeface(
				context, AppConstants.bodyFont));

		versionView.setText("Version " + AppUtils.getVersionName(getActivity()));

		tracker.a("&cd", "ABOUT US SCREEN");
		tracker.a(au.b().a());

		return rootView;

	}

	@Override
	public final void onDestroyView() {
		
		super.onDestroyView();
		
		copyrightsView.setTypeface(null);
		poweredView.setTypeface(null);
				
		rootView.getBackground().setCallback(null);
		
		rootView = null;
	}

}
