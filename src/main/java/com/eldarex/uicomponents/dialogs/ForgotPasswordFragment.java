/*
 * Shows the forgot-password dialog, where the user enters a user ID and an email address. onAttach
 * builds the helpers and the analytics tracker and casts the host activity to AppListener.
 * onCreateView inflates the form, styles the dialog window by screen size, applies fonts, wires
 * the cancel and submit listeners and records a screen view. The two listeners read the
 * package-private fields context, usernameInput, emailInput, magazineHelper, dialogHelper and
 * inputValidator directly, so onAttach and onCreateView must both have run before any click.
 * onDestroyView later drops fonts, drawable callbacks and button listeners.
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
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.TypefaceCache;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.utils.misc.InputValidator;
import com.wts.magsonwink.R;

public final class ForgotPasswordFragment extends DialogFragment {

	/**
	 * Looked up once per attach; onCreateView tags it with this screen's name and sends an
	 * app-view hit.
	 */
	public EasyTracker analyticsTracker;
	/**
	 * The attached activity; the listeners cast it to FragmentActivity, so the host must be one.
	 */
	Context context;
	EditText usernameInput;
	EditText emailInput;
	Button cancelButton;
	Button submitButton;
	MagazineHelper magazineHelper;
	FragmentNavigator dialogHelper;
	InputValidator inputValidator;
	/**
	 * The host activity cast to AppListener; a host that does not implement AppListener makes
	 * onAttach throw ClassCastException.
	 */
	public AppListener loginListener;
	
	@Override
	public void onAttach(Activity activity) {
		this.context = activity;
    	magazineHelper = new MagazineHelper();
    	dialogHelper = new FragmentNavigator();
    	inputValidator = new InputValidator();

		// The cast runs before super.onAttach, so a host of the wrong type fails before the
		// fragment is attached.
		loginListener = (AppListener) activity;
		
		analyticsTracker = EasyTracker.getInstance(context);
		
		super.onAttach(activity);
	}
	
    /**
     * Kept so onDestroyView can clear its background drawable's callback; it is set to null there.
     */
    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstance) {

        rootView = inflater
                .inflate(R.layout.fragment_forgot, container, false);

        // On the XLARGE layout the dialog gets no title bar and is not cancelled by touches
        // outside it. Every other screen size gets the styled, full-width title bar in the else
        // branch.
        if (AppConstants.SCREEN_SIZE == "XLARGE") {
        	// requestWindowFeature has to come before the dialog's content is set, which
        	// DialogFragment does after onCreateView returns, so this call cannot move later.
        	getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        	getDialog().setCanceledOnTouchOutside(false);
        }
        else
        {
        	 // Gives the title bar the head_bitmap background, makes the window background
        	 // transparent and fullscreen, and sets the width to fill the parent with the height
        	 // wrapping the content.
        	 getDialog().getWindow().findViewById(android.R.id.title).setBackgroundResource(R.drawable.head_bitmap);
             getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
             getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
             getDialog().getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
             		WindowManager.LayoutParams.WRAP_CONTENT);
             ((TextView)getDialog().getWindow().findViewById(android.R.id.title)).setGravity(Gravity.CENTER_VERTICAL);
             ((TextView)getDialog().getWindow().findViewById(android.R.id.title)).setTypeface(TypefaceCache.loadTypeface(context,AppConstants.FONT_TEXT));
             // This title shows only on non-XLARGE screens, because the XLARGE branch removed the
             // title feature.
             getDialog().setTitle("Forgot Your Password ?");
        }
        
        usernameInput = (EditText) rootView
                .findViewById(R.id.et_forgot_username);
        emailInput = (EditText) rootView.findViewById(R.id.et_forgot_email);
        cancelButton = (Button) rootView.findViewById(R.id.b_forgot_cancel);
        submitButton = (Button) rootView.findViewById(R.id.b_forgot_submit);
        
        usernameInput.setTypeface(TypefaceCache.loadTypeface(context,AppConstants.FONT_TEXT));
        emailInput.setTypeface(TypefaceCache.loadTypeface(context,AppConstants.FONT_TEXT));
        cancelButton.setTypeface(TypefaceCache.loadTypeface(context,AppConstants.FONT_BUTTON));
        submitButton.setTypeface(TypefaceCache.loadTypeface(context,AppConstants.FONT_BUTTON));

        // Each listener holds this fragment and reads its fields at click time, not at creation.
        cancelButton.setOnClickListener(new ForgotCancelClickListener(this));
        submitButton.setOnClickListener(new ForgotSubmitClickListener(this));

		// Names the screen on the tracker before sending, so the app-view hit is recorded under
		// that name.
		analyticsTracker.set( "&cd", "FORGOT PASSWORD SCREEN");
		analyticsTracker.send(MapBuilder.createAppView().build());


        return rootView;

    }
    
	/**
	 * Runs after super.onDestroyView. It clears typefaces and background drawable callbacks, and
	 * removes the button listeners, which hold a reference to this fragment.
	 */
	public void onDestroyView() {
		super.onDestroyView();

		usernameInput.setTypeface(null);
		usernameInput.getBackground().setCallback(null);
		emailInput.setTypeface(null);
		emailInput.getBackground().setCallback(null);
		cancelButton.setTypeface(null);
		cancelButton.getBackground().setCallback(null);
		cancelButton.setOnClickListener(null);
		submitButton.setTypeface(null);
		submitButton.getBackground().setCallback(null);
		submitButton.setOnClickListener(null);
		
		rootView.getBackground().setCallback(null);
		rootView = null;
		
	}
    
    
	/**
	 * Only delegates to the superclass; unlike LoginFragment it resets no login-clicked flag on
	 * the host.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {

		super.onDismiss(dialog);
	}



}
