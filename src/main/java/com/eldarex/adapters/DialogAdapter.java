package com.eldarex.adapters;

import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

import com.eldarex.appmodel.PrefsManager;

/**
 * Rows of the settings popup, in the order SettingsItemClickListener handles
 * them.
 */
public class DialogAdapter extends ArrayAdapter<String> {

	public DialogAdapter(FragmentActivity activity) {
		super(activity, android.R.layout.simple_list_item_1, new String[] {
				new PrefsManager(activity).isLoggedIn() ? "Account" : "Login",
				"Help", "Refresh", "About Us", "Downloads", "Feedback" });
	}
}
