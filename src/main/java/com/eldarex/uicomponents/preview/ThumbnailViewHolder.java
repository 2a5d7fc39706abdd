/*
 * Caches a thumbnail row's image and label views for reuse.
 */
package com.eldarex.uicomponents.preview;

import android.widget.ImageView;
import android.widget.TextView;

final class ThumbnailViewHolder	{
	public ImageView thumbImage;	
	public TextView  pageLabel;
}
