// Stand-in for the PDF reader library's preview page adapter (com.wink.preview.PdfPageAdapter):
// one page view per page of a Magazine.
package com.wink.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wink.mag.Magazine;
import com.wink.mag.ReaderPageView;

public class PdfPageAdapter extends BaseAdapter {

	private final Context context;

	private final Magazine magazine;

	public PdfPageAdapter(Context context, Magazine magazine) {
		this.context = context;
		this.magazine = magazine;
	}

	@Override
	public int getCount() {
		return magazine.countPages();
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
		return new ReaderPageView(context, magazine, i, false);
	}
}
