/*
 * Settings popup: a titleless dialog listing setting rows, placed just under the settings button
 * of whichever screen opened it. onAttach requires the host activity to implement AppListener and
 * keeps it as callbacks. SettingsItemClickListener uses callbacks together with prefs, navigator,
 * magazineHelper and tracker. The fragment also implements AppListener itself, and only
 * loadCatalog does any work there. Pausing dismisses the dialog, so it closes whenever the host is
 * paused.
 */
package com.eldarex.uicomponents.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.EasyTracker;
import com.eldarex.adapters.DialogAdapter;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.screens.ShelfActivity;
import com.eldarex.utils.catalog.MagazineStore;
import com.eldarex.utils.download.PageImageDownloadTask;
import com.wts.magsonwink.R;

import java.util.List;

public final class SettingsDialogFragment extends android.support.v4.app.DialogFragment implements AppListener{

	View rootView;

	/*
	 * Stores an instance of the context
	 */
	Context context;

	/*
	 * Stores the listview
	 */
	ListView listView;

	/*
	 * Stores an instance of MagazineHelper
	 */
	MagazineHelper magazineHelper;

	/*
	 * Stores the callback interface
	 */
	AppListener callbacks;

	/*
	 * Stores an instance of FragmentNavigator
	 */
	FragmentNavigator navigator;

	/*
	 * Stores an instance of PrefsManager
	 */
	PrefsManager prefs;

	/*
	 * Stores an instance of MagazineStore
	 */
	MagazineStore catalogHelper;


	/*
	 * Stores an instance of Activity
	 */
	Activity activity;
	
	/**
	 * The host's settings button that the popup is placed under; looked up in onCreateView
	 * according to the host type.
	 */
	View anchorView;

	/*
	 * Stores the analytics tracker
	 */
	EasyTracker tracker;

	public SettingsDialogFragment() {
	}

	@Override
	public final void onAttach(Activity activity){
		context = activity;

		this.activity = activity;
		// The container activity must implement the callback interface,
		// otherwise this cast throws an exception
		callbacks = (AppListener) activity;

		prefs = new PrefsManager(activity);
		magazineHelper = new MagazineHelper();
		navigator = new FragmentNavigator();
		catalogHelper = new MagazineStore(context);
		tracker = EasyTracker
				.getInstance(context);
		super.onAttach(activity);

	}

	/**
	 * Empty; the AppListener methods below do nothing in this fragment, except loadCatalog.
	 */
	@Override
	public final void onLoadingChanged(boolean isLoading) {
	}

	/**
	 * Fetches the pending issues from a new MagazineStore and hands them, wrapped in a one-element
	 * array, to a PageImageDownloadTask on the thread pool.
	 */
	@Override
	public final void loadCatalog() {
		MagazineStore magazineStore = new MagazineStore(context);
		List pendingList = magazineStore.getPendingIssues();

		PageImageDownloadTask pageDownloadTask = new PageImageDownloadTask(context);
		pageDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new List[]{pendingList});

	}

	@Override
	public final void setSearchText(String searchText) {	
	}

	@Override
	public final void refreshIssues() {
	}

	@Override
	public final void filterByCategory(String filter) {
	}

	@Override
	public final void startLogin() {

	}

	@Override
	public final void onLogout() {
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Requested before the view is returned, since a window feature must be set before the
		// dialog's content.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.custom_dialog_layout, container,false);
		
		listView = (ListView) rootView.findViewById(R.id.dialogListview);
		
		DialogAdapter adapter = new DialogAdapter((FragmentActivity)context);
		listView.setAdapter(adapter);
		
		// Row clicks go to SettingsItemClickListener, which maps row positions to settings
		// actions.
		listView.setOnItemClickListener(new SettingsItemClickListener(this));

		Dialog alert = getDialog();

		// Unlike the other dialogs here, tapping outside closes this popup.
		alert.setCanceledOnTouchOutside(true);
		
		// The host must contain the matching button: ShelfActivity uses button_settings, and any
		// other host uses button_wink_shelf_settings.
		if (activity instanceof ShelfActivity) {
			anchorView = this.getActivity().findViewById(R.id.button_settings);
		} else {
			
			anchorView = this.getActivity().findViewById(R.id.button_wink_shelf_settings);
		}
		
		Rect anchorRect = new Rect();
		anchorView.getGlobalVisibleRect(anchorRect);
		// x is the button's left edge plus one dp in pixels, and y is its bottom edge; e.g. left
		// 100 px at density 2.0 gives x = 102.
		int x = anchorRect.left
				+ (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						+1, this.getActivity().getResources().getDisplayMetrics());
		int y = anchorRect.bottom;
		WindowManager.LayoutParams wmlp = alert.getWindow().getAttributes();

		// With TOP|LEFT gravity, x and y are offsets from the top-left corner, so the popup's
		// corner sits at (x, y).
		wmlp.gravity = Gravity.TOP | Gravity.LEFT;
		wmlp.x = x;
		wmlp.y = y;
		alert.getWindow().setAttributes(wmlp);

		// A transparent window background means only the inflated layout shows.
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		
		tracker.set("&cd", "SETTINGS SCREEN");
		tracker.send(MapBuilder.createAppView().build());

		return rootView;

	}

	@Override
	public final void onDestroyView() {
				
		super.onDestroyView();
		
		rootView = null;

	}

	@Override
	public final void setTitle2(String title) {
	}

	@Override
	public final void setGridHidden(boolean gridHidden) {
	}

	@Override
	public final void showGrid() {
	}

	@Override
	public final void openSettingsDialog() {
	}

	@Override
	public final void showLocalMagazines() {
	}

	@Override
	public final void refreshLocal() {
	}
	
	/**
	 * Closes the popup whenever the host pauses.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		this.dismiss();

	}

	@Override
	public final void onResume(){
		super.onResume();
	}

	@Override
	public final void login() {
	}

	@Override
	public final void logout() {
	}

	@Override
	public final void onPurchaseSynced() {
	}
	
}
