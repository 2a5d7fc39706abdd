/*
 * Shows a share menu as a borderless dialog placed under the reader's share icon, and sends a page
 * image to other apps. onAttach keeps the host as Context, Activity and AppListener. onCreateView
 * reads the user, magazine, issue and page from its arguments, copies them into shareArgs, and
 * hands itself to ShareItemClickListener, which reads those fields when a row is tapped.
 * shareImageToApps is the helper that listener calls to open a chooser limited to matching apps.
 */
package com.eldarex.uicomponents.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.eldarex.adapters.ShareAdapter;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.screens.ReaderActivity;
import com.wts.magsonwink.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class ShareDialogFragment extends DialogFragment {

	ListView shareList;
	String placeholder = "";

	Context context;
	Activity activity;
	Bundle arguments = null;
	Bundle shareArgs;
	String userName = "";
	String magazineName = "";
	String issueId = "";
	String magazineId = "";
	int pageNo = 0;
	String shareUrl ;
	String imagePath;
	Bitmap.Config bitmapConfig;
	FileOutputStream outputStream;
	Bitmap bitmap = null;
	Bitmap composedBitmap = null;
	MagazineHelper appHelper;
	FragmentNavigator navigator;
	Drawable previewDrawable;
	AppListener callbacks;
	View rootView;
	View anchorView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_share, container, false);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		shareList = (ListView) rootView.findViewById(R.id.share_listView);

		ShareAdapter shareAdapter = new ShareAdapter((FragmentActivity) context);

		arguments = getArguments();
	    // Arguments are required here because getArguments() is used without a null check; missing
	    // keys come back as null strings or page 0.
	    userName = arguments.getString("UserName");
		magazineName = arguments.getString("MagazineName");
		issueId = arguments.getString("IssueId");
		pageNo = arguments.getInt("current_pageNo");
		magazineId = arguments.getString("MagazineId");
		// shareArgs repeats the same five values for the Twitter row, which passes it on to
		// MagazineHelper.shareImage.
		shareArgs = new Bundle();
		shareArgs.putString("MagazineName", magazineName);
		shareArgs.putString("MagazineId", magazineId);
		shareArgs.putString("IssueId", issueId);
		shareArgs.putInt("current_pageNo", pageNo);
		shareArgs.putString("UserName", userName);
		previewDrawable = MagazineHelper.getBitmapDrawable(magazineId, issueId, String.valueOf(pageNo), context);

		shareList.setAdapter(shareAdapter);
		shareList.setOnItemClickListener(new ShareItemClickListener(this));

		Dialog dialog = getDialog();
	
		dialog.setCanceledOnTouchOutside(true);

		// The anchor is looked up only when the host is a ReaderActivity, and it is measured just
		// below.
		if (activity instanceof ReaderActivity) {
			anchorView = getActivity().findViewById(R.id.iv_share);
		}

		Rect mViewRect = new Rect();
		anchorView.getGlobalVisibleRect(mViewRect);

		// we want a dialog box just under the anchor view, slight offset to right edge
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getActivity().getResources().getDisplayMetrics());
		// Worked example: if one dp is 2 px and the share icon's visible rect has left 100 and
		// bottom 60, the dialog origin is x 102, y 60, just under the icon.
		int xOrigin = mViewRect.left + px;
		int yOrigin = mViewRect.bottom;

		// lparams is altered to set attributes before show()
		WindowManager.LayoutParams lparams = dialog.getWindow().getAttributes();
		lparams.gravity = Gravity.TOP;

	
		lparams.x = xOrigin;
		lparams.y = yOrigin;

		dialog.getWindow().setAttributes(lparams);
		// A transparent window background lets only the inflated layout show, without the default
		// dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		context = activity;
		this.activity = activity;
		callbacks = (AppListener) activity;
		appHelper = new MagazineHelper();
		navigator = new FragmentNavigator();
		super.onAttach(activity);
	}

	// Share Image to social media apps

	public final void shareImageToApps(String appName, String path) {
		try {

				List<Intent> targetedShareIntents = new ArrayList<Intent>();
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, 0);
				if (!resInfo.isEmpty()) {
					for (ResolveInfo resolveInfo : resInfo) {
						Intent targetedShare = new Intent(Intent.ACTION_SEND);
						targetedShare.setType("image/*");

						if (resolveInfo.activityInfo.packageName.toLowerCase().contains(appName) || resolveInfo.activityInfo.name.toLowerCase().contains(appName)) {
							targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
							targetedShare.setPackage(resolveInfo.activityInfo.packageName);
							targetedShareIntents.add(targetedShare);
						}
					}

					if (!targetedShareIntents.isEmpty()) {
						// The first match becomes the chooser's main intent and the rest are added
						// as initial intents, so three matches give one main entry plus two
						// extras; with no match nothing is started.
						Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
						chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
						context.startActivity(chooserIntent);
					}
				}	
				
		} catch (Exception e) {
			// Any failure while querying or starting is caught here, and no share takes place.
			new StringBuilder("Exception while sending image on").append(appName).append(" ").append(e.getMessage()).toString();
		}
	}
}
