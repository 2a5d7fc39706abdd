/*
 * Shows the account dialog for a logged-in user. It holds the account ID, a logout button, and
 * either a change-password or a restore-purchase button. onAttach stores the activity, builds
 * PrefsManager, MagazineHelper, FragmentNavigator and MagazineStore, and casts the host to
 * AppListener. onCreateView inflates and styles the dialog, picks the visible controls from how
 * the account logged in, and wires LogoutClickListener, ChangePasswordClickListener2 and
 * RestoreClickListener. Those listeners use this fragment's package-private fields, so onAttach
 * must have run before any click.
 */
package com.eldarex.uicomponents.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.TypefaceCache;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.utils.catalog.MagazineStore;
import com.wts.magsonwink.R;

public final class LogoutFragment extends DialogFragment {

	Context context;
	public AlertDialog dialog;
	TextView usernameText;
	TextView facebookText;
	TextView winkUserText;
	TextView currentlyText;
	Button changePasswordButton;
	Button logoutButton;
	Button restorePurchaseButton;
	/**
	 * Tells onCreateView which login type is active and which name to show, and is cleared by
	 * LogoutClickListener.
	 */
	PrefsManager accountStore;
	/**
	 * The host activity cast to AppListener; a host that does not implement it makes onAttach
	 * throw ClassCastException.
	 */
	AppListener loginListener;
	MagazineHelper magazineHelper;
	FragmentNavigator dialogHelper;
	/**
	 * Used by LogoutClickListener to reset subscription types and reload the top-selling lists.
	 */
	MagazineStore magazineStore;
	EasyTracker analyticsTracker;
	
	@Override
	public void onAttach(Activity activity) {
		this.context = activity;
		accountStore = new PrefsManager(context);
		loginListener = (AppListener) activity;
		magazineHelper = new MagazineHelper();
		dialogHelper = new FragmentNavigator();
		magazineStore = new MagazineStore(context);

		analyticsTracker = EasyTracker.getInstance(context);
		super.onAttach(activity); 

	}
	private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater
				.inflate(R.layout.fragment_logout, container, false);

		// On the XLARGE layout the dialog gets no title bar and is not cancelled by outside
		// touches. Other sizes get the styled full-width title bar.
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
		}
		usernameText = (TextView) rootView
				.findViewById(R.id.tv_logout_username);
		changePasswordButton = (Button) rootView.findViewById(R.id.b_change_password);

		logoutButton = (Button) rootView.findViewById(R.id.b_logout_logout);
		facebookText = (TextView) rootView.findViewById(R.id.tv_Facebook);
		winkUserText = (TextView) rootView.findViewById(R.id.tv_WinkUser);
		restorePurchaseButton = (Button) rootView.findViewById(R.id.b_restorePurchase);
		currentlyText = (TextView) rootView.findViewById(R.id.tv_logout_currently);
		
		usernameText.setTypeface(TypefaceCache.loadTypeface(context,AppConstants.FONT_TEXT));
		facebookText.setTypeface(TypefaceCache.loadTypeface(context,AppConstants.FONT_TEXT));
		winkUserText.setTypeface(TypefaceCache.loadTypeface(context,AppConstants.FONT_TEXT));
		currentlyText.setTypeface(TypefaceCache.loadTypeface(context,AppConstants.FONT_TEXT));
		
		logoutButton.setTypeface(TypefaceCache.loadTypeface(context,AppConstants.FONT_BUTTON));
		changePasswordButton.setTypeface(TypefaceCache.loadTypeface(context,AppConstants.FONT_BUTTON));
		restorePurchaseButton.setTypeface(TypefaceCache.loadTypeface(context,AppConstants.FONT_BUTTON));
		

        // With isFacebookLogin true, the ID line shows getAccountName, winkUserText and change
        // password are hidden, and restore purchase is shown. Otherwise facebookText is hidden and
        // the ID line shows getUserName with two spaces after the colon. Example: user name "anna"
        // gives "ID :  anna".
        if (accountStore.isFacebookLogin()) {
  		  	usernameText.setText("ID : "+accountStore.getAccountName());
  		  	winkUserText.setVisibility(View.GONE);
  		  	changePasswordButton.setVisibility(View.GONE);
  		  	restorePurchaseButton.setVisibility(View.VISIBLE);

        } 
  	  	else {
  	  		facebookText.setVisibility(View.GONE);
  		  	usernameText.setText("ID :  "+accountStore.getUserName());
  		  	changePasswordButton.setVisibility(View.VISIBLE);
  		  	restorePurchaseButton.setVisibility(View.GONE);
        }
		
		// All three listeners are attached even when their button is GONE; a GONE view receives no
		// taps.
		logoutButton
				.setOnClickListener(new LogoutClickListener(this));

		changePasswordButton
		.setOnClickListener(new ChangePasswordClickListener2(this));


		restorePurchaseButton
				.setOnClickListener(new RestoreClickListener(this));
		
		// Names the screen on the tracker before sending, so the app-view hit is recorded as the
		// logout screen.
		analyticsTracker.set( "&cd", "LOGOUT SCREEN");
		analyticsTracker.send(MapBuilder.createAppView().build());

		return rootView;
	}
    
	/**
	 * Runs after super.onDestroyView. It clears typefaces on the ID and currently texts and on the
	 * logout button, removes the logout listener and drops rootView.
	 */
	public void onDestroyView() {
		super.onDestroyView();

		usernameText.setTypeface(null);
		currentlyText.setTypeface(null);
		logoutButton.setTypeface(null);
		logoutButton.setOnClickListener(null);
		
		rootView = null;
		
	}
    
}
