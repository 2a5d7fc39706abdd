// Stand-in for the PDF reader library's page adapter (com.wink.mag.PageAdapter):
// hands one page view of a Magazine (which may be null) to a Views.
package com.wink.mag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class PageAdapter extends PageViewer {

	private final Context context;

	private final Magazine magazine;

	private final int position;

	public ReaderPageView pageLoader;

	public PageAdapter(Context context, Magazine magazine, int position) {
		this.context = context;
		this.magazine = magazine;
		this.position = position;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		if (pageLoader == null) {
			pageLoader = new ReaderPageView(context, magazine, position, true);
			pageFlag = pageLoader;
		}
		return pageLoader;
	}
}
