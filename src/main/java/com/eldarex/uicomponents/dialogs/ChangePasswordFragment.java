/*
 * A dialog for changing the signed-in user's password. onAttach creates the helpers from the
 * activity: preferences, network check, progress indicator, alert helper, analytics tracker and
 * validator. onCreateView styles the window according to screen size, finds the three password
 * fields and wires the change button to ChangePasswordClickListener. That listener reads the views
 * and helpers directly through their package-private fields.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.TypefaceCache;
import com.eldarex.utils.misc.InputValidator;
import com.wts.magsonwink.R;

/**
 * ChangePasswordFragment.java This is the DialogFragment to change passwords
 * 
 */
public final class ChangePasswordFragment extends DialogFragment {
	PrefsManager session;
	MagazineHelper network;
	ProgressDialogHelper loadingIndicator;
	EditText oldPasswordField, newPasswordField, reNewPasswordField;
	/**
	 * Written by ChangePasswordClickListener on each click, and null until the first click.
	 */
	String oldPassword, newPassword, reNewPassword, userEmail, appKey;
	Context context;
	Button changeButton;
	private View rootView;
	InputValidator validator;
	FragmentNavigator dialogHelper;
	public EasyTracker tracker;

	/**
	 * Called when fragment is attached to activity
	 */
	@Override
	public void onAttach(Activity activity) {
		// The context is stored before super.onAttach; onCreateView's typeface loads and the click
		// listener both depend on it.
		this.context = activity;
		session = new PrefsManager(activity);
		network = new MagazineHelper();
		loadingIndicator = new ProgressDialogHelper();
		dialogHelper = new FragmentNavigator();
		tracker = EasyTracker.getInstance(activity);
		validator = new InputValidator();
		super.onAttach(activity);
	}

	/**
	 * Called when the fragment is first created. Return view
	 * 
	 * @return handle to the rootview
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_changepassword,
				container, false);
		// XLARGE screens drop the title bar and ignore taps outside the dialog, while other sizes
		// keep a styled title bar captioned "Change Password".
		if (AppConstants.SCREEN_SIZE == "XLARGE") {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			getDialog().setCanceledOnTouchOutside(false);
		} else {
			getDialog().getWindow().findViewById(android.R.id.title)
					.setBackgroundResource(R.drawable.head_bitmap);
			getDialog().getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			((TextView) getDialog().getWindow().findViewById(android.R.id.title))
					.setGravity(Gravity.CENTER_VERTICAL);
			((TextView) getDialog().getWindow().findViewById(android.R.id.title))
					.setTypeface(TypefaceCache.loadTypeface(context,
							AppConstants.FONT_PATH));
			getDialog().getWindow().setTitle("Change Password");
		}
		oldPasswordField = (EditText) rootView.findViewById(R.id.et_oldPass);
		newPasswordField = (EditText) rootView.findViewById(R.id.et_newPass);
		reNewPasswordField = (EditText) rootView.findViewById(R.id.et_reNewPass);

		// Each password field gets the app font loaded from FONT_PATH through TypefaceCache.
		oldPasswordField.setTypeface(TypefaceCache.loadTypeface(context,
				AppConstants.FONT_PATH));
		newPasswordField.setTypeface(TypefaceCache.loadTypeface(context,
				AppConstants.FONT_PATH));
		reNewPasswordField.setTypeface(TypefaceCache.loadTypeface(context,
				AppConstants.FONT_PATH));
		
		changeButton = (Button) rootView.findViewById(R.id.bn_changePass);
		// The listener keeps this fragment and reads its fields only when clicked, so all of them
		// are set by the time a click can happen.
		changeButton.setOnClickListener(new ChangePasswordClickListener(this));
		return rootView;
	}
}
