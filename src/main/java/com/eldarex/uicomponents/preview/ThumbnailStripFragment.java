/*
 * Hosts the horizontal thumbnail strip for the preview. Its adapter is built from
 * AppConstants.thumbFileNames, so PreviewFragment must have opened the preview first. The strip
 * then shows the file names in that list.
 */
package com.eldarex.uicomponents.preview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.uicomponents.thumbreader.HorizontalListView;
import com.wts.magsonwink.R;

public final class ThumbnailStripFragment extends Fragment {
	private View rootView;
	Activity activity;
	Context context;
	PrefsManager settings;
	HorizontalListView thumbList;
	public ThumbnailAdapter thumbAdapter;
	
	public ThumbnailStripFragment(){}
	
	@Override
	public final void onAttach(final Activity activity0) {		
		super.onAttach(activity0);
		activity = activity0;
		context = activity0;
		settings = new PrefsManager(context);		
		// Replaced in onCreateView by the list inflated from the layout.
		thumbList = new HorizontalListView(activity0,null);
		MagazineHelper.logMemoryUsage();	
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_thumb_reader, container, false);		    
		thumbList = (HorizontalListView) rootView.findViewById(R.id.hlv_reader_thumb);	    		
		// Uses the shared list as it stands at the moment the view is created.
		thumbAdapter = new ThumbnailAdapter(activity, AppConstants.thumbFileNames, settings.getCurrentIssueId());
		thumbList.setAdapter(thumbAdapter);
		return rootView;
	}
	
	@Override
	public final void onDestroyView() {
		// References are dropped so the views and adapter can be collected; a garbage-collection
		// request and a memory log follow.
		if (rootView != null)
			rootView = null; 
		if (thumbList != null)
			thumbList = null; 
		if (thumbAdapter != null)
			thumbAdapter = null; 
		super.onDestroyView();
		System.gc();
		MagazineHelper.logMemoryUsage();
	}
	
	@Override
	public void onDetach() { 
		super.onDetach(); 
	}
	
	@Override
	public final void onResume() { 
		super.onResume(); 
	}
}
