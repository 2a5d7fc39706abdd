/*
 * A dialog for sending a problem report or feedback. onAttach creates the helpers and the
 * analytics tracker from the activity. onCreateView styles the window, finds the form fields and
 * screenshot controls, pre-fills the email from the session, wires ScreenShotClickListener and
 * FeedbackSendClickListener, and reports a screen view. onActivityResult turns a picked image into
 * a preview and a Base64 JPEG in screenShotBase64, which the send listener later passes to
 * FeedbackTask along with the other fields. onDestroyView clears typefaces, drawable callbacks and
 * the send listener.
 */
package com.eldarex.uicomponents.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.TypefaceCache;
import com.wts.magsonwink.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * FeedbackFragment.java This is the FeedbackFragment to send problems to
 * development team
 * 
 */
public final class FeedbackFragment extends DialogFragment {
    TextView nameField, emailField, phoneField, feedbackField;
    Button sendButton, screenShotButton;
    ImageView screenShotView;
    PrefsManager session;
    MagazineHelper network;
    /**
     * These fields are filled by FeedbackSendClickListener on each click, just before validation.
     */
    String name, email, appKey, userEmail, accountId, appName, appVersion;
    String deviceManufacturer, deviceModel, osVersion;
    /**
     * screenShotBase64 starts as an empty string, so a report sent without a picked image carries
     * an empty screenshot value.
     */
    String phone, message, screenShotBase64 = "", screenShotPath;
    ProgressDialogHelper loadingIndicator;
    FragmentNavigator dialogHelper;
    Context context;
    private View rootView;
    /**
     * onActivityResult acts only on results that carry this request code.
     */
    static int pickImageRequestCode = 1;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    public EasyTracker tracker;

    /**
     * Called when the fragment is first created. Return view
     * 
     * @return Handle to the root view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_feedback, container,
                false);
        // As in the other dialogs, XLARGE screens drop the title bar and ignore outside taps,
        // while other sizes keep a styled "Problems/Feedback" title bar.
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
            getDialog().getWindow().setTitle("Problems/Feedback");
        }

        nameField = (TextView) rootView.findViewById(R.id.et_name_feedback);
        emailField = (TextView) rootView.findViewById(R.id.et_email_feedback);
        phoneField = (TextView) rootView.findViewById(R.id.et_contactno_feedback);
        feedbackField = (TextView) rootView.findViewById(R.id.et_feedback);
        sendButton = (Button) rootView.findViewById(R.id.btn_feedbackSend);
        screenShotButton = (Button) rootView.findViewById(R.id.btn_screenShot);
        screenShotView = (ImageView) rootView
                .findViewById(R.id.img_screenshot);

        nameField.setTypeface(TypefaceCache.loadTypeface(context, AppConstants.FONT_PATH));
        emailField.setTypeface(TypefaceCache.loadTypeface(context,
                AppConstants.FONT_PATH));
        phoneField.setTypeface(TypefaceCache.loadTypeface(context,
                AppConstants.FONT_PATH));
        feedbackField.setTypeface(TypefaceCache.loadTypeface(context,
                AppConstants.FONT_PATH));
        sendButton.setTypeface(TypefaceCache.loadTypeface(context,
                AppConstants.FONT_PATH));
        screenShotButton.setTypeface(TypefaceCache.loadTypeface(context,
                AppConstants.FONT_PATH));

        // setTextSize with a bare number uses scaled pixels, so the message text is 16sp.
        feedbackField.setTextSize(16);
        
        nameField.requestFocus();
        // When isFacebookLogin() is true, the email field gets the account name. Otherwise it gets
        // the user name, but only if that name matches emailPattern, and else it stays empty.
        if (session.isFacebookLogin())
            emailField.setText(session.getAccountName());
        else if (session.getUserName().matches(emailPattern))
            emailField.setText(session.getUserName());

        screenShotButton.setOnClickListener(new ScreenShotClickListener(this));
        sendButton.setOnClickListener(new FeedbackSendClickListener(this));
        // Sets the screen name parameter ("&cd") that the app-view hit sent on the next line is
        // recorded under.
        tracker.set("&cd", "FEEDBACK SCREEN");
        tracker.send(MapBuilder.createAppView().build());
        return rootView;
    }

    /**
     * This method handles the screenshot of the reported problem
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        // Results with another request code, or with no data, are ignored.
        if (requestCode == pickImageRequestCode && data != null) {
            Uri selectedImage = data.getData();
            // Queries the picked URI for the media store DATA column, which holds the image's file
            // path.
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            Cursor cursor = getActivity().getContentResolver().query(
                    selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // A null path sends control to the else branch, which asks the user to pick an image
            // from the gallery.
            screenShotPath = cursor.getString(columnIndex);

            if (screenShotPath != null) {
                File imgFile = new File(screenShotPath);

                try {
                    fis = new FileInputStream(imgFile);
                    // decodeStream returns null for a file it cannot decode; then the preview is
                    // not changed and screenShotBase64 keeps its previous value.
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    if (bitmap != null) {
                        screenShotView.setImageBitmap(bitmap);
                        baos = new ByteArrayOutputStream();
                        // The bitmap is re-encoded as JPEG at quality 100, and NO_WRAP keeps the
                        // Base64 string free of line breaks.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        screenShotBase64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed whether decoding succeeded or not; an error while
                    // closing is only logged.
                    try {
                        if (fis != null)
                            fis.close();
                        if (baos != null)
                            baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else
                Toast.makeText(
                        getActivity(),
                        "Please select screen-shot from gallery or picture",
                        5000).show();
            // The cursor is closed after either branch, including after a FileNotFoundException.
            cursor.close();
        }
    }

    /**
     * Called when the fragment is attached. Initialize the common variables.
     * 
     * @param activity
     *            Handle to the activity
     */
    @Override
    public void onAttach(Activity activity) {

        // The context is stored before super.onAttach, because onCreateView loads typefaces with
        // it.
        context = activity;
        session = new PrefsManager(activity);
        network = new MagazineHelper();
        loadingIndicator = new ProgressDialogHelper();
        dialogHelper = new FragmentNavigator();

        tracker = EasyTracker.getInstance(activity);
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These clears run after super.onDestroyView and assume the fields still hold the views
        // from onCreateView; each of those views must have a background or getBackground() returns
        // null here.
        nameField.setTypeface(null);
        nameField.getBackground().setCallback(null);
        emailField.setTypeface(null);
        emailField.getBackground().setCallback(null);
        phoneField.setTypeface(null);
        phoneField.getBackground().setCallback(null);
        feedbackField.setTypeface(null);
        feedbackField.getBackground().setCallback(null);
        sendButton.getBackground().setCallback(null);
        sendButton.setOnClickListener(null);
        rootView = null;
    }
}
