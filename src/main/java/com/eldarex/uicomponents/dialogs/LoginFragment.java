/*
 * Shows the account login dialog with user ID and password fields, a login button, a
 * forgot-password link, a create-account button and the facebookLoginLayout row. onAttach stores
 * the activity, a PrefsManager, the host cast to AppListener and a ProgressDialogHelper.
 * onCreateView creates the MagazineHelper and FragmentNavigator, builds the views and wires one
 * listener per control. The listeners use this fragment's package-private fields:
 * LoginClickListener fills email and password, and LoginResultListener later saves them. Every
 * dismissal tells the host that login is no longer clicked.
 */
package com.eldarex.uicomponents.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.wts.magsonwink.R;

public final class LoginFragment extends DialogFragment {

	Context context;
	/**
	 * Holds the trimmed user ID text, not necessarily an email address. LoginClickListener sets it
	 * and LoginResultListener reads it.
	 */
	String email;
	/**
	 * The trimmed password text, stored by LoginResultListener through accountStore after a
	 * successful session check.
	 */
	String password;
	/**
	 * Supplies the device UUID for the session check and receives the saved credentials on
	 * success.
	 */
	PrefsManager accountStore;
	ProgressDialogHelper loadingIndicator;
	MagazineHelper magazineHelper;
	FragmentNavigator dialogHelper;

	EditText usernameInput;
	EditText passwordInput;
	Button loginButton;
	Button createAccountButton;
	TextView forgotPasswordText;
	/**
	 * The host activity cast to AppListener in onAttach; a host that does not implement it makes
	 * onAttach throw ClassCastException.
	 */
	public AppListener loginListener;
	TextView facebookLoginText;
	LinearLayout facebookLoginLayout;
	EasyTracker analyticsTracker;
	
	@Override
	public void onAttach(Activity activity) {
		this.context = activity;
		accountStore = new PrefsManager(context);
		loginListener = (AppListener) activity;
		loadingIndicator =new ProgressDialogHelper();
		
		analyticsTracker = EasyTracker.getInstance(context);
		super.onAttach(activity); 

	}
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Created here rather than in onAttach, but in the same method that wires the listeners,
		// so both exist before any click can reach LoginClickListener or
		// CreateAccountClickListener.
		magazineHelper = new MagazineHelper();
		dialogHelper = new FragmentNavigator();

		rootView = inflater.inflate(R.layout.fragment_login, container, false);

		// On the XLARGE layout the dialog gets no title bar and is not cancelled by outside
		// touches. Other sizes get the styled full-width title bar below.
		if (AppConstants.SCREEN_SIZE == "XLARGE") {
			// requestWindowFeature has to come before the dialog's content is set, which
			// DialogFragment does after onCreateView returns.
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			getDialog().setCanceledOnTouchOutside(false);
		} else {
			 // Gives the title bar the head_bitmap background, makes the window transparent and
			 // fullscreen, fills the parent's width and wraps the height.
			 getDialog().getWindow().findViewById(android.R.id.title).setBackgroundResource(R.drawable.head_bitmap);
			 getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			 getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			 getDialog().getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
			 WindowManager.LayoutParams.WRAP_CONTENT);
			 ((TextView)getDialog().getWindow().findViewById(android.R.id.title)).setGravity(Gravity.CENTER_VERTICAL);
			 ((TextView)getDialog().getWindow().findViewById(android.R.id.title)).setTypeface(TypefaceCache.loadTypeface(context,AppConstants.FONT_TEXT));
			 getDialog().setTitle("Account");
			 // Only the non-XLARGE branch also hides the status bar through the decor view's
			 // system UI flag, on top of the window's fullscreen flag.
			 getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		}

		usernameInput = (EditText) rootView
				.findViewById(R.id.et_login_username);
		passwordInput = (EditText) rootView
				.findViewById(R.id.et_login_password);
		loginButton = (Button) rootView.findViewById(R.id.b_login_login);
		forgotPasswordText = (TextView) rootView.findViewById(R.id.tv_login_forgot_password);
		createAccountButton = (Button) rootView.findViewById(R.id.b_login_create_new_account);
		facebookLoginLayout = (LinearLayout) rootView.findViewById(R.id.ll_login_fb_login);
		facebookLoginText = (TextView) rootView.findViewById(R.id.tv_login_fb_login);
		
		usernameInput.setTypeface(TypefaceCache.loadTypeface(context,AppConstants.FONT_TEXT));
		passwordInput.setTypeface(TypefaceCache.loadTypeface(context,AppConstants.FONT_TEXT));
		loginButton.setTypeface(TypefaceCache.loadTypeface(context,AppConstants.FONT_BUTTON));
		facebookLoginText.setTypeface(TypefaceCache.loadTypeface(context,AppConstants.FONT_BUTTON));
		forgotPasswordText.setTypeface(TypefaceCache.loadTypeface(context,AppConstants.FONT_LINK));
		createAccountButton.setTypeface(TypefaceCache.loadTypeface(context,AppConstants.FONT_BUTTON));
		
		// Each listener keeps this fragment and reads its fields only when clicked.
		loginButton
				.setOnClickListener(new LoginClickListener(this));
		facebookLoginLayout
		.setOnClickListener(new LoginFacebookClickListener(this));
		forgotPasswordText.setOnClickListener(new ForgotPasswordClickListener(this));
		createAccountButton.setOnClickListener(new CreateAccountClickListener(this));

		// Names the screen on the tracker before sending, so the app-view hit is recorded as the
		// login screen.
		analyticsTracker.set( "&cd", "LOGIN SCREEN");
		analyticsTracker.send(MapBuilder.createAppView().build());
		return rootView;

	}

	/**
	 * Runs after super.onDestroyView. It clears typefaces, background drawable callbacks and the
	 * login and create-account listeners, then drops rootView.
	 */
	public void onDestroyView() {
		super.onDestroyView();

		usernameInput.setTypeface(null);
		usernameInput.getBackground().setCallback(null);
		passwordInput.setTypeface(null);
		passwordInput.getBackground().setCallback(null);
		loginButton.getBackground().setCallback(null);
		loginButton.setOnClickListener(null);
		createAccountButton.getBackground().setCallback(null);
		createAccountButton.setOnClickListener(null);
		forgotPasswordText.setTypeface(null);
		rootView = null;

	}

	/**
	 * Resets the host's login-clicked flag through AppListener on every dismissal, before the
	 * superclass handles the dismissal.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		loginListener.setLoginClicked(false);
		super.onDismiss(dialog);
	}

}
