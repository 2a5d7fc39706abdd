package com.eldarex.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldarex.appmodel.PrefsManager;

/**
 * Rows of the settings popup, in the order SettingsItemClickListener handles
 * them.
 */
public class DialogAdapter extends BaseAdapter {
	FragmentActivity activity;
	PrefsManager session;
	String[] labels = { "Login", "Help", "Refresh", "About Us", "Downloads", "Feedback" };

	public DialogAdapter(FragmentActivity activity) {
		this.activity = activity;
		session = new PrefsManager(activity);
		if (session.isLoggedIn()) {
			labels[0] = "Account";
		}
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(labels[position]);
		return convertView;
	}
}
