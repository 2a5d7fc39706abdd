/*
 * A registration dialog that collects email, password, repeated password and name, then hands
 * validation and submission to SubmitClickListener. That listener reads the field, helper,
 * validator, navigator, prefs and progress-helper fields of this class directly. onAttach must run
 * first because it creates those helpers from the host activity. onCreateView then builds and
 * styles the dialog, binds the fields and logs a screen view, and onDestroyView undoes the view
 * bindings. The AppListener callbacks here have empty bodies, so events delivered through that
 * interface change nothing.
 */
package com.eldarex.uicomponents.fragments;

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
import com.google.analytics.tracking.android.MapBuilder;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.TypefaceCache;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.utils.misc.InputValidator;
import com.wts.magsonwink.R;

/**
 * This class handles User Registration
 * 
 */
public final class RegistrationFragment extends DialogFragment implements AppListener {
	/**
	 * Host activity stored at attach time; the submit listener later casts it to FragmentActivity
	 * to start the registration task.
	 */
	Context context;
	PrefsManager prefs;
	MagazineHelper helper;
	FragmentNavigator navigator;
	ProgressDialogHelper progressHelper;
	public EasyTracker analytics;

	InputValidator validator;

	/**
	 * Package-private so the submit listener can read the entered text and move focus to the first
	 * invalid field.
	 */
	EditText emailField, passwordField, rePasswordField, nameField;
	Button accountButton;
	private View rootView;

	@Override
	public void onAttach(Activity activity) {
		context = activity;
		prefs = new PrefsManager(context);
		helper = new MagazineHelper();
		validator = new InputValidator();		
		analytics = EasyTracker.getInstance(context);
		super.onAttach(activity);
		navigator = new FragmentNavigator();
		progressHelper = new ProgressDialogHelper();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns the initial view for the interface.
		rootView = inflater.inflate(R.layout.fragment_registration, container,
				false);

		// The XLARGE branch only removes the title bar and keeps a touch outside the dialog from
		// closing it; every other size keeps a title and restyles it below.
		if (AppConstants.SCREEN_SIZE == "XLARGE") {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			getDialog().setCanceledOnTouchOutside(false);
		} else {// Generic
			// The title background is set through the window's built-in title view, which exists
			// only because this branch keeps the title feature.
			getDialog()
			.getWindow()
			.findViewById(android.R.id.title)
							.setBackgroundResource(R.drawable.head_bitmap);
			// A transparent window background with MATCH_PARENT width and WRAP_CONTENT height
			// makes the dialog span the screen width while growing only as tall as the form.
			getDialog().getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			
			TextView titleView=(TextView)getDialog().getWindow().findViewById(android.R.id.title);
			titleView.setGravity(Gravity.CENTER_VERTICAL);
			titleView.setTypeface(TypefaceCache.loadTypeface(context, AppConstants.TEXT_FONT));
			
			getDialog().setTitle("Registration");
		}

		// Load views
		accountButton = (Button) rootView.findViewById(R.id.bn_account);
		emailField = (EditText) rootView.findViewById(R.id.et_email);
		passwordField = (EditText) rootView.findViewById(R.id.et_password);
		rePasswordField = (EditText) rootView.findViewById(R.id.et_repassword);
		nameField = (EditText) rootView.findViewById(R.id.et_name);

		// set font
		accountButton.setTypeface(TypefaceCache.loadTypeface(context,
				AppConstants.BUTTON_FONT));
		emailField.setTypeface(TypefaceCache.loadTypeface(context,
				AppConstants.TEXT_FONT));
		passwordField.setTypeface(TypefaceCache.loadTypeface(context,
				AppConstants.TEXT_FONT));
		rePasswordField.setTypeface(TypefaceCache.loadTypeface(context,
				AppConstants.TEXT_FONT));
		nameField.setTypeface(TypefaceCache.loadTypeface(context,
				AppConstants.TEXT_FONT));

		// add click listeners
		accountButton.setOnClickListener(new SubmitClickListener(this));
		
		// Screen View
		analytics.set("&cd", "REGISTRATION SCREEN");
		// This app-view hit is reported under the screen name just set on "&cd", so the two calls
		// must stay in this order.
		analytics.send(MapBuilder.createAppView().build());
		
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing typefaces, background drawable callbacks and the click listener drops the
		// drawables' references to their views and the button's reference, through its listener,
		// to this fragment.
		emailField.setTypeface(null);
		emailField.getBackground().setCallback(null);
		passwordField.setTypeface(null);
		passwordField.getBackground().setCallback(null);
		rePasswordField.setTypeface(null);
		rePasswordField.getBackground().setCallback(null);
		nameField.setTypeface(null);
		nameField.getBackground().setCallback(null);
		accountButton.setTypeface(null);
		accountButton.getBackground().setCallback(null);
		accountButton.setOnClickListener(null);		
		rootView = null;
	}

	/**
	 * No-op, like every AppListener callback below; progress during registration is shown through
	 * progressHelper instead.
	 */
	@Override
	public void setBusy(boolean busy) {
	}

	@Override
	public void showProgress(boolean show) {
	}

	@Override
	public void showTitle(String title) {
	}

	@Override
	public void showError(String message) {
	}

	@Override
	public void onSkip() {
	}

	@Override
	public void onRetry() {
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void showMessage(String message) {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onClear() {
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onLoginSuccess() {
	}

}
