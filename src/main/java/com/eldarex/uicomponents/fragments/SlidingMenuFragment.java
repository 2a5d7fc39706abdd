/*
 * Runs the sliding menu list and turns a tapped row into a catalogue filter. A tap closes the menu
 * through the AppListener host, passes a category key to filterByCategory, highlights the row and
 * sets the toolbar title from the row's text. The choice is recorded both in selectedPosition and
 * in the static AppConstants fields, so it outlives this fragment. Row 0 is the purchased filter
 * and needs a login; rows 1 and 2 pass named keys, and rows 3 through 17 pass numeric category
 * strings.
 */
package com.eldarex.uicomponents.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldarex.adapters.MenuAdapter;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.CategoryNames;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.listeners.AppListener;
import com.wts.magsonwink.R;

/**
 * This fragment contains the sliding menu panel.
 */

public final class SlidingMenuFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * List position of the last category chosen; -1 until the first successful tap.
	 */
	public int selectedPosition = -1;
	ListView menuList;
	public MenuAdapter adapter;
	Context context;
	TextView titleText;
	LinearLayout itemView;
	LinearLayout itemContent;
	Activity activity;
	PrefsManager session;
	FragmentNavigator dialogs;
	/**
	 * The host activity seen as AppListener; every menu action goes through it.
	 */
	AppListener navigator;

	@Override
	public final void onAttach(Activity activity) {

		this.activity = activity;
		context = activity;
		// The host must implement AppListener or this cast throws ClassCastException.
		navigator = (AppListener) activity;
		session = new PrefsManager(context);
		dialogs = new FragmentNavigator();
		super.onAttach(activity);


	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with no parent, so the layout root's params are not measured against the
		// container.
		View view = inflater.inflate(R.layout.fragment_slidingmenu, null);
		menuList = (ListView) view.findViewById(R.id.lv_menu_list);
		adapter = new MenuAdapter(activity);
		menuList.setAdapter(adapter);
		menuList.setOnItemClickListener(this);
		// Restores the title from the static category so a recreated menu shows the last choice.
		navigator.setTitle2(AppConstants.currentCategory);
		activity.getIntent().getExtras().getBoolean("fromSplash");


		return view;
	}

	/**
	 * Marks the tapped menu item as selected and loads the matching category.
	 * 
	 * @param parent
	 *            The parent view.
	 * @param view
	 *            The current menu view.
	 * @param position
	 *            The position of the menu item in the list view.
	 * @param id
	 *            The id of the current menu item.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Row views are reused, so the references are cleared and read again from the tapped row
		// on each tap.
		itemView = null;
		itemContent = null;
		titleText = null;

		// Expects each row to be a LinearLayout whose first child is a LinearLayout holding the
		// title TextView at index 1; a different row layout breaks these casts.
		itemView = (LinearLayout) view;
		itemContent = (LinearLayout) itemView.getChildAt(0);
		titleText = (TextView) itemContent.getChildAt(1);
		// Every tap, whichever row, returns to the grid and clears the search text before the
		// filter changes.
		navigator.showGrid();
		navigator.setSearchText("");
		// A logged-out tap on the purchased row opens the login screen and records that login was
		// requested.
		if ((position == 0) && !session.isLoggedIn()) {
			navigator.setLoginClicked(true);
			dialogs.showListFragment((FragmentActivity) activity, FragmentTags.loginTag);

		}

		// The position picks the filter key. For example, tapping row 3 passes "20" and row 1
		// passes "All". A position above 17 matches no case, so the menu stays open and only the
		// grid and search reset above take effect.
		switch (position) {
		case 0:
			navigator.toggleMenu();
			// Logged in: row 0 becomes the selection and filters by "Purchased", with the title
			// taken from the row.
			if (session.isLoggedIn()) {
				selectedPosition = position;
				AppConstants.selectedMenuPosition = position;
				AppConstants.lastMenuTitle = AppConstants.currentCategory = titleText.getText().toString();
				view.setBackgroundResource(R.drawable.menu_item_line_tile);
				navigator.setTitle2(AppConstants.currentCategory);
				navigator.filterByCategory("Purchased");
			} else {
				// Logged out: the selection is left unchanged and the title goes back to the last
				// chosen category. Only the purchased-only flag is set.
				AppConstants.purchasedOnly = true;
				navigator.setTitle2(AppConstants.lastMenuTitle);
			}
			adapter.notifyDataSetChanged();
			break;
		// The "All" filter; like every case from here on, it also clears the purchased-only flag.
		case 1:
			navigator.toggleMenu();
			selectedPosition = position;
			AppConstants.selectedMenuPosition = position;
			navigator.filterByCategory("All");

			view.setBackgroundResource(R.drawable.menu_item_line_tile);
			adapter.notifyDataSetChanged();
			// lastMenuTitle is what the logged-out purchased tap falls back to for its title.
			AppConstants.lastMenuTitle = titleText.getText().toString();
			AppConstants.currentCategory = titleText.getText().toString();

			navigator.setTitle2(AppConstants.currentCategory);

			AppConstants.purchasedOnly = false;

			break;
		// Top-selling filter, keyed by the shared label in CategoryNames rather than a number.
		case 2:
			navigator.toggleMenu();
			selectedPosition = position;
			AppConstants.selectedMenuPosition = position;
			navigator.filterByCategory(CategoryNames.topSellingLabel);
			view.setBackgroundResource(R.drawable.menu_item_line_tile);
			adapter.notifyDataSetChanged();
			AppConstants.lastMenuTitle = titleText.getText().toString();
			AppConstants.currentCategory = titleText.getText().toString();

			navigator.setTitle2(AppConstants.currentCategory);

			AppConstants.purchasedOnly = false;
			break;
		// Rows 3 through 17 repeat the row-2 steps and differ only in the category string. A new
		// category needs a case whose number matches its position in the adapter.
		case 3:
			navigator.toggleMenu();
			selectedPosition = position;
			AppConstants.selectedMenuPosition = position;
			// Category keys are passed as strings, not ints.
			navigator.filterByCategory("20");
			view.setBackgroundResource(R.drawable.menu_item_line_tile);
			adapter.notifyDataSetChanged();
			AppConstants.lastMenuTitle = titleText.getText().toString();
			AppConstants.currentCategory = titleText.getText().toString();

			navigator.setTitle2(AppConstants.currentCategory);

			AppConstants.purchasedOnly = false;
			break;
		case 4:
			navigator.toggleMenu();
			selectedPosition = position;
			AppConstants.selectedMenuPosition = position;
			navigator.filterByCategory("21");
			view.setBackgroundResource(R.drawable.menu_item_line_tile);
			adapter.notifyDataSetChanged();
			AppConstants.lastMenuTitle = titleText.getText().toString();
			AppConstants.currentCategory = titleText.getText().toString();

			navigator.setTitle2(AppConstants.currentCategory);

			AppConstants.purchasedOnly = false;
			break;
		// Same steps as the cases above; only the category key differs.
		case 5:
			navigator.toggleMenu();
			selectedPosition = position;
			AppConstants.selectedMenuPosition = position;
			navigator.filterByCategory("47");

			view.setBackgroundResource(R.drawable.menu_item_line_tile);
			adapter.notifyDataSetChanged();
			AppConstants.lastMenuTitle = titleText.getText().toString();
			AppConstants.currentCategory = titleText.getText().toString();

			navigator.setTitle2(AppConstants.currentCategory);

			AppConstants.purchasedOnly = false;
			break;
		// Position here must line up with the adapter row for this category.
		case 6:
			navigator.toggleMenu();
			selectedPosition = position;
			AppConstants.selectedMenuPosition = position;
			navigator.filterByCategory("15");

			view.setBackgroundResource(R.drawable.menu_item_line_tile);
			adapter.notifyDataSetChanged();
			AppConstants.lastMenuTitle = titleText.getText().toString();
			AppConstants.currentCategory = titleText.getText().toString();

			navigator.setTitle2(AppConstants.currentCategory);

			AppConstants.purchasedOnly = false;
			break;
		case 7:
			navigator.toggleMenu();
			selectedPosition = position;
			AppConstants.selectedMenuPosition = position;
			navigator.filterByCategory("49");

			view.setBackgroundResource(R.drawable.menu_item_line_tile);
			adapter.notifyDataSetChanged();
			AppConstants.lastMenuTitle = titleText.getText().toString();
			AppConstants.currentCategory = titleText.getText().toString();

			navigator.setTitle2(AppConstants.currentCategory);

			AppConstants.purchasedOnly = false;
			break;
		// The category string is the only value that differs from the neighbouring cases.
		case 8:
			navigator.toggleMenu();
			selectedPosition = position;
			AppConstants.selectedMenuPosition = position;
			navigator.filterByCategory("28");

			view.setBackgroundResource(R.drawable.menu_item_line_tile);
			adapter.notifyDataSetChanged();
			AppConstants.lastMenuTitle = titleText.getText().toString();
			AppConstants.currentCategory = titleText.getText().toString();

			navigator.setTitle2(AppConstants.currentCategory);

			AppConstants.purchasedOnly = false;
			break;
		case 9:
			navigator.toggleMenu();
			selectedPosition = position;
			AppConstants.selectedMenuPosition = position;
			navigator.filterByCategory("3");
			view.setBackgroundResource(R.drawable.menu_item_line_tile);
			adapter.notifyDataSetChanged();
			AppConstants.lastMenuTitle = titleText.getText().toString();
			AppConstants.currentCategory = titleText.getText().toString();

			navigator.setTitle2(AppConstants.currentCategory);

			AppConstants.purchasedOnly = false;
			break;
		// Same steps again, with this row's own category key.
		case 10:

			navigator.toggleMenu();
			selectedPosition = position;
			AppConstants.selectedMenuPosition = position;
			navigator.filterByCategory("22");

			view.setBackgroundResource(R.drawable.menu_item_line_tile);
			adapter.notifyDataSetChanged();
			AppConstants.lastMenuTitle = titleText.getText().toString();
			AppConstants.currentCategory = titleText.getText().toString();

			navigator.setTitle2(AppConstants.currentCategory);

			AppConstants.purchasedOnly = false;
			break;
		case 11:
			navigator.toggleMenu();
			selectedPosition = position;
			AppConstants.selectedMenuPosition = position;
			navigator.filterByCategory("43");
			view.setBackgroundResource(R.drawable.menu_item_line_tile);
			adapter.notifyDataSetChanged();
			AppConstants.lastMenuTitle = titleText.getText().toString();
			AppConstants.currentCategory = titleText.getText().toString();

			navigator.setTitle2(AppConstants.currentCategory);

			AppConstants.purchasedOnly = false;
			break;
		// The highlight set on the tapped view is followed by an adapter refresh so the other rows
		// redraw.
		case 12:
			navigator.toggleMenu();
			selectedPosition = position;
			AppConstants.selectedMenuPosition = position;
			navigator.filterByCategory("48");
			view.setBackgroundResource(R.drawable.menu_item_line_tile);
			adapter.notifyDataSetChanged();
			AppConstants.lastMenuTitle = titleText.getText().toString();
			AppConstants.currentCategory = titleText.getText().toString();

			navigator.setTitle2(AppConstants.currentCategory);

			AppConstants.purchasedOnly = false;
			break;
		// The title is taken from the tapped row's text, not from the category key.
		case 13:
			navigator.toggleMenu();
			selectedPosition = position;
			AppConstants.selectedMenuPosition = position;
			navigator.filterByCategory("24");

			view.setBackgroundResource(R.drawable.menu_item_line_tile);
			adapter.notifyDataSetChanged();
			AppConstants.lastMenuTitle = titleText.getText().toString();
			AppConstants.currentCategory = titleText.getText().toString();

			navigator.setTitle2(AppConstants.currentCategory);

			AppConstants.purchasedOnly = false;
			break;
		case 14:
			navigator.toggleMenu();
			selectedPosition = position;
			AppConstants.selectedMenuPosition = position;
			navigator.filterByCategory("23");

			view.setBackgroundResource(R.drawable.menu_item_line_tile);
			adapter.notifyDataSetChanged();
			AppConstants.lastMenuTitle = titleText.getText().toString();
			AppConstants.currentCategory = titleText.getText().toString();

			navigator.setTitle2(AppConstants.currentCategory);

			AppConstants.purchasedOnly = false;
			break;
		// lastMenuTitle and currentCategory both get the row text, as in every category case.
		case 15:
			navigator.toggleMenu();
			selectedPosition = position;
			AppConstants.selectedMenuPosition = position;
			navigator.filterByCategory("37");

			view.setBackgroundResource(R.drawable.menu_item_line_tile);
			adapter.notifyDataSetChanged();
			AppConstants.lastMenuTitle = titleText.getText().toString();
			AppConstants.currentCategory = titleText.getText().toString();

			navigator.setTitle2(AppConstants.currentCategory);

			AppConstants.purchasedOnly = false;
			break;
		// The purchased-only flag is cleared here as in every category case.
		case 16:
			navigator.toggleMenu();
			selectedPosition = position;
			AppConstants.selectedMenuPosition = position;
			navigator.filterByCategory("40");

			view.setBackgroundResource(R.drawable.menu_item_line_tile);
			adapter.notifyDataSetChanged();
			AppConstants.lastMenuTitle = titleText.getText().toString();
			AppConstants.currentCategory = titleText.getText().toString();

			navigator.setTitle2(AppConstants.currentCategory);

			AppConstants.purchasedOnly = false;
			break;
		// Last mapped row; any position above this one falls through the switch.
		case 17:
			navigator.toggleMenu();
			selectedPosition = position;
			AppConstants.selectedMenuPosition = position;
			navigator.filterByCategory("45");

			view.setBackgroundResource(R.drawable.menu_item_line_tile);
			adapter.notifyDataSetChanged();
			AppConstants.lastMenuTitle = titleText.getText().toString();
			AppConstants.currentCategory = titleText.getText().toString();

			navigator.setTitle2(AppConstants.currentCategory);

			AppConstants.purchasedOnly = false;
			break;

		}

	}

	@Override
	public final void onClick(View v) {
	}

	/**
	 * Redraws the list when the menu returns to the foreground; adapter is null until onCreateView
	 * has run.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
