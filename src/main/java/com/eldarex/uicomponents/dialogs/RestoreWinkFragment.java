/*
 * Dialog fragment with a user id field, a password field and a restore button. onAttach builds the
 * helpers from the host activity. onCreateView lays out the dialog by screen size, sets the fonts
 * and wires the button to RestoreButtonClickListener. That listener reads these package-private
 * fields and writes the entered values back. The fragment must be attached before its view is
 * created.
 */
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.EasyTracker;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.TypefaceCache;
import com.eldarex.utils.misc.InputValidator;
import com.wts.magsonwink.R;

public final class RestoreWinkFragment extends android.support.v4.app.DialogFragment {
	
	/**
	 * Written by RestoreButtonClickListener on each click; they hold the last submitted values.
	 */
	String userId;
	String password;
	String userKey;
	String appCode;

	EditText userIdField;
	EditText passwordField;
	Button restoreButton;

	/*
	 * Stores an instance of InputValidator
	 */
	InputValidator validator;

	private View rootView;
	
	/*
	 * Stores an instance of the context
	 */
	Context context;

	/*
	 * Stores an instance of MagazineHelper
	 */
	MagazineHelper magazineHelper;

	/*
	 * Stores an instance of PrefsManager
	 */
	PrefsManager prefs;

	/*
	 * Stores an instance of FragmentNavigator
	 */
	FragmentNavigator navigator;

	/*
	 * instance of progress dialog helper
	 */
	ProgressDialogHelper loader;

	/*
	 * Stores the analytics tracker
	 */
	public EasyTracker tracker;

	public RestoreWinkFragment() {
	}

	@Override
	public final void onAttach(Activity activity) {

		// The listener later casts context to FragmentActivity for its alerts.
		context = activity;
		prefs = new PrefsManager(activity);
		magazineHelper = new MagazineHelper();
		loader = new ProgressDialogHelper();
		navigator = new FragmentNavigator();
		tracker = EasyTracker.getInstance(activity);
		validator = new InputValidator();
		super.onAttach(activity);

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_restore_winkpurchase, container, false);
		
		// Extra-large screens drop the title bar and ignore outside taps; other sizes restyle the
		// standard title bar.
		if (((AppConstants.SCREEN_SIZE == "XLARGE"))) {

			// Requested before the view is returned, since the window feature cannot change once
			// content is set.
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			getDialog().setCanceledOnTouchOutside(false);


		} else {

			getDialog().getWindow()
					.findViewById(android.R.id.title)
					.setBackgroundResource(R.drawable.head_bitmap);

			getDialog().getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

			getDialog().getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// Width fills the screen while height wraps the form; the casts below find
			// android.R.id.title, which exists because this branch keeps the title bar.
			getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);

			((TextView) getDialog().getWindow().findViewById(
					android.R.id.title)).setGravity(Gravity.CENTER_VERTICAL);
			((TextView) getDialog().getWindow().findViewById(
					android.R.id.title))
					.setTypeface(TypefaceCache.loadTypeface(
							context, AppConstants.titleFont));

			getDialog().getWindow()
					.setTitle("Restore Wink Purchases");

		}

		userIdField = (EditText) rootView
				.findViewById(R.id.et_winkuserID);
		passwordField = (EditText) rootView
				.findViewById(R.id.et_winkPass);
		restoreButton = (Button) rootView
				.findViewById(R.id.bn_restorePurchase);

		// Inputs use the title font and the button uses the button font, all from the typeface
		// cache.
		userIdField.setTypeface(TypefaceCache.loadTypeface(
				context, AppConstants.titleFont));

		passwordField.setTypeface(TypefaceCache.loadTypeface(
				context, AppConstants.titleFont));

		restoreButton.setTypeface(TypefaceCache.loadTypeface(
				context, AppConstants.buttonFont));

		// The listener holds this fragment and reads its fields at click time, so they must be set
		// before the button is tapped.
		restoreButton.setOnClickListener(new RestoreButtonClickListener(this));
				
		// The screen name is set before the app-view hit so the hit counts for this dialog.
		tracker.set("&cd", "RESTORE WINK PURCHASE SCREEN");
		tracker.send(MapBuilder.createAppView().build());

		return rootView;

	}

	
}
