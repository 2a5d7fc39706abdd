/*
 * Shows the years that have issues as a small list dialog placed under the reader's year button.
 * onAttach keeps the host as Context and ReaderListener and builds the helpers. onCreateView loads
 * the years from the database, fills the list and positions the window. YearItemClickListener
 * reads years, the helpers and self from this fragment when a row is tapped.
 */
package com.eldarex.uicomponents.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.listeners.ReaderListener;
import com.eldarex.utils.catalog.MagazineStore;
import com.wts.magsonwink.R;

import java.util.List;

public final class YearSelectorDialogFragment extends DialogFragment {

	ListView yearList;
	View anchorView;
	MagazineStore dbHelper;
	public MagazineHelper appHelper;
	PrefsManager accountStore;

	List<String> years;
	Context context;
	View rootView;
	String[] yearArray;
	ReaderListener yearCallbacks;
	DialogFragment self;

	@Override
	public void onAttach(Activity activity) {
		context = activity;
		appHelper = new MagazineHelper();
		accountStore = new PrefsManager(context);
		self = this;
		yearCallbacks = (ReaderListener) activity;
		dbHelper = new MagazineStore(context);
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		rootView = inflater.inflate(R.layout.fragment_yearselector, container, false);

		yearList = (ListView) (rootView.findViewById(R.id.listView_yearselector));

		years = dbHelper.getIssueYears();

		// With no years the list gets no adapter or click listener, so it stays empty and taps do
		// nothing.
		if (years.size() > 0) {

			// The list is copied into an array for the ArrayAdapter, keeping the database order.
			yearArray = new String[years.size()];

			for (int i = 0; i < years.size(); i++)
				yearArray[i] = years.get(i);

			ArrayAdapter<String> yrAdapter = new ArrayAdapter<String>(context, R.layout.yearsel_lv_item, yearArray);

			yearList.setAdapter(yrAdapter);
			yearList.setOnItemClickListener(new YearItemClickListener(this));
		}

		Dialog dialog = getDialog();
		dialog.setCanceledOnTouchOutside(true);

		anchorView = getActivity().findViewById(R.id.button_yearselector);

		Rect mViewRect = new Rect();
		anchorView.getGlobalVisibleRect(mViewRect);
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getActivity().getResources().getDisplayMetrics());
		int xOrigin = mViewRect.left + px;
		int yOrigin = mViewRect.bottom;

		WindowManager.LayoutParams lparams = dialog.getWindow().getAttributes();
		// With TOP and LEFT gravity, x and y are offsets from the window's top-left, so the dialog
		// opens one dp right of the button's left edge at its bottom. For a 3 px dp and a button
		// at left 40, bottom 120, that is x 43, y 120.
		lparams.gravity = Gravity.TOP | Gravity.LEFT;
		lparams.x = xOrigin;
		lparams.y = yOrigin;

		dialog.getWindow().setAttributes(lparams);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(1));

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
	}
}
