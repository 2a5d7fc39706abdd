/*
 * Backs a list of page thumbnails for one issue. Each row shows the page's image and its 1-based
 * number, decoding the image from the issue's Thumb folder on first display and caching it by
 * position until release recycles it. pageNames only sets the row count and the items; the image
 * path is built from the position alone.
 */
package com.eldarex.uicomponents.thumbreader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.wts.magsonwink.R;

import java.util.HashMap;
import java.util.List;

/**
 * Thumbnails of the pages of the issue open in the reader; a page not
 * downloaded yet has no thumbnail.
 */
public final class ThumbnailAdapter extends BaseAdapter {
	Activity activity;
	List<String> pageNames;
	String issueId;
	PrefsManager settings;
	LayoutInflater inflater;
	/**
	 * Holds only successful decodes, so a page whose file is not there yet is tried again each
	 * time its row is shown.
	 */
	HashMap<Integer, Bitmap> thumbs;

	public ThumbnailAdapter(Activity act, List<String> pageNames, String issueId) {
		activity = act;
		this.pageNames = pageNames;
		this.issueId = issueId;
		settings = new PrefsManager(act);
		inflater = act.getLayoutInflater();
		thumbs = new HashMap<Integer, Bitmap>();
	}

	@Override
	public int getCount() {
		return pageNames.size();
	}

	@Override
	public Object getItem(int position) {
		return pageNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.thumb_item, null);
		}
		// Thumbnails are written by PdfDownloadTask as the pages arrive
		Bitmap thumb = thumbs.get(position);
		if (thumb == null) {
			// Files are numbered from 1: the row at position 2 reads thumb3.jpg under the issue's
			// Thumb folder.
			thumb = BitmapFactory.decodeFile(MagazineHelper.getIssuesPath(activity)
					+ settings.getCurrentMagId() + "/" + issueId + "/Thumb/thumb" + (position + 1) + ".jpg");
			if (thumb != null) {
				thumbs.put(position, thumb);
			}
		}
		((ImageView) v.findViewById(R.id.iv_thumb_item)).setImageBitmap(thumb);
		((TextView) v.findViewById(R.id.tv_thumb_footer)).setText(String.valueOf(position + 1));
		return v;
	}

	/**
	 * Frees the thumbnails once the list is gone.
	 */
	public void release() {
		for (Bitmap thumb : thumbs.values()) {
			// A recycled bitmap cannot be drawn again, so this must run only once the list no
			// longer shows rows.
			thumb.recycle();
		}
		thumbs.clear();
	}
}
