/*
 * Feeds the thumbnail strip with one row per file name in the list it is given. Each row shows the
 * JPEG written by PreviewFragment and a one-based page number. Rows are recycled through
 * ThumbnailViewHolder, and each bound image gets a ThumbnailClickListener that sends the preview
 * to that page.
 */
package com.eldarex.uicomponents.preview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.listeners.PdfReaderControls;
import com.wts.magsonwink.R;

import java.util.List;

public final class ThumbnailAdapter extends BaseAdapter	{	
	String thumbPath;
	String lastPath;
	String issueId;
	Activity activity;
	PrefsManager settings;
	List<String> thumbFiles;
	MagazineHelper storage;
	LayoutInflater inflater;
	FragmentNavigator navigator;
	PdfReaderControls listener;
	/**
	 * Looked up once at construction by the preview tag; clicks use it to change page.
	 */
	PreviewFragment previewFragment;

	public ThumbnailAdapter(final Activity act, final List<String> thumbs, final String issueId) {
		activity = act;
		listener = (PdfReaderControls) activity;
    	inflater = act.getLayoutInflater();
		thumbFiles = thumbs;		
		this.issueId = issueId;
		settings = new PrefsManager(activity);
		navigator = new FragmentNavigator();
		storage = new MagazineHelper();
		lastPath = "";
		previewFragment = (PreviewFragment) navigator.findFragment((FragmentActivity) act, FragmentTags.previewTag);
	}

	@Override
    public final int getCount() {
            return thumbFiles.size();
    }
    
    @Override
    public final Object getItem(int position) {
            // Items are identified by position only; the file name is read in getView.
            return position;
    }
    
    @Override
    public final long getItemId(int position) {
            return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	View v = convertView;
    	ThumbnailViewHolder holder;
    	// A new row inflates the layout and caches its views in a holder tag; a recycled row
    	// reuses the cached views.
    	if (v == null) {
    		v = inflater.inflate(R.layout.thumb_item, null);    		    		
    		holder = new ThumbnailViewHolder();
    		holder.thumbImage = (ImageView)v.findViewById(R.id.iv_thumb_item);
    		holder.pageLabel = (TextView)v.findViewById(R.id.tv_thumb_footer);    		    		
    		v.setTag(holder);
    	}
    	else 
            holder = (ThumbnailViewHolder)v.getTag();                 	   		
    	// The path is rebuilt from the stored magazine and issue ids, matching the folder that
    	// openPreview writes to.
    	thumbPath =  MagazineHelper.getPreviewsPath(activity)+""+settings.getCurrentMagId()+"/"+settings.getCurrentIssueId()+"/thumbs/"+thumbFiles.get(position);
    	// Decoded from disk on every bind; a missing file yields a null bitmap and an empty image.
    	Bitmap tempThumb = BitmapFactory.decodeFile(thumbPath);
    	holder.thumbImage.setImageBitmap(tempThumb);
    	holder.pageLabel.setText(String.valueOf(position+1));	    	    	
    	// A new listener is set on each bind, so a recycled row's click goes to its new position.
    	holder.thumbImage.setOnClickListener(new ThumbnailClickListener(this, position));    
    	return v;
    }

}
