package com.eldarex.adapters;

import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

/**
 * Rows of the share popup, in the order ShareItemClickListener handles them.
 */
public class ShareAdapter extends ArrayAdapter<String> {

	public ShareAdapter(FragmentActivity activity) {
		super(activity, android.R.layout.simple_list_item_1, new String[] { "Facebook", "Twitter", "Email" });
	}
}
