// Stand-in for the PDF reader library's page adapter base (com.wink.mag.PageViewer):
// pageFlag is the shown page, whose link highlighting the app switches off.
package com.wink.mag;

import android.widget.BaseAdapter;

public abstract class PageViewer extends BaseAdapter {

	public ReaderPageView pageFlag;
}
