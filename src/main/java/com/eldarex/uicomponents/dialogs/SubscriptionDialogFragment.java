/*
 * Shows the subscription options for the current magazine in a dialog whose frame depends on
 * screen size, and logs the screen view to Google Analytics. onAttach builds the preference,
 * database and analytics helpers and takes the host as AppListener. onCreateView styles the dialog
 * and fills the list through SubscribeAdapter. It loads the magazine's subscriptions from the
 * database only to decide the list's height.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.eldarex.adapters.SubscribeAdapter;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.Subscription;
import com.eldarex.appmodel.TypefaceCache;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.utils.catalog.MagazineStore;
import com.wts.magsonwink.R;

import java.util.List;

public final class SubscriptionDialogFragment extends DialogFragment {

	PrefsManager accountStore;
	SubscribeAdapter subscribeAdapter;
	MagazineHelper appHelper;
	FragmentNavigator navigator;
	MagazineStore dbHelper;
	List<Subscription> subscriptions;

	AppListener callbacks;
	Context context;
	ListView subscribeList;
	TextView subscribeText;
	EasyTracker tracker;
	RelativeLayout.LayoutParams listParams;

	private View rootView;

	@Override
	public void onAttach(Activity activity) {
		context = activity;
		accountStore = new PrefsManager(activity);
		callbacks = (AppListener) activity;
		appHelper = new MagazineHelper();
		navigator = new FragmentNavigator();
		dbHelper = new MagazineStore(activity);
		tracker = EasyTracker.getInstance(context);
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_subscription, container, false);

		// Extra-large screens get a plain titleless dialog that closes only through its own
		// controls; other sizes keep the title bar and restyle it.
		if (AppConstants.SCREEN_SIZE == "XLARGE") {

			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			getDialog().setCanceledOnTouchOutside(false);

		} else {

			// These lookups of android.R.id.title rely on the dialog still having its title, so
			// this branch must not request FEATURE_NO_TITLE.
			getDialog().getWindow().findViewById(android.R.id.title).setBackgroundResource(R.drawable.head_bitmap);
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// The window fills the screen width and wraps its height.
			getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			((TextView) getDialog().getWindow().findViewById(android.R.id.title)).setGravity(Gravity.CENTER_VERTICAL);
			((TextView) getDialog().getWindow().findViewById(android.R.id.title)).setTypeface(TypefaceCache.loadTypeface(context, AppConstants.FONT_NAME));
			getDialog().setTitle("Subscription");

		}

		subscribeList = (ListView) rootView.findViewById(R.id.lv_subscribe_list);

		subscribeText = (TextView) rootView.findViewById(R.id.tv_subscribe_text);

		subscribeAdapter = new SubscribeAdapter(context);

		subscribeList.setAdapter(subscribeAdapter);

		subscribeText.setTypeface(TypefaceCache.loadTypeface(context, AppConstants.FONT_NAME));

		subscriptions = dbHelper.getSubscriptions(accountStore.getCurrentMagId());

		// With no stored subscriptions the list gets a fixed height and 10 px side margins. A
		// screen 720 wide gets 500, and one 640 or narrower gets 300.
		if (subscriptions == null || subscriptions.size() == 0) {

			if (MagazineHelper.getScreenWidth(context) > 640)
				listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 500);
			else
				listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 300);

			listParams.leftMargin = 10;
			listParams.rightMargin = 10;

			subscribeList.setLayoutParams(listParams);
		}

		// The screen name set on the tracker is attached to the app-view hit sent next, so it must
		// be set first.
		tracker.set("&cd", "SUBSCRIPTION SCREEN");

		tracker.send(MapBuilder.createAppView().build());

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the view reference lets the inflated layout be freed while the fragment object
		// lives on.
		rootView = null;
	}
}
