/*
 * Shows the current issue's pages as a horizontal strip of thumbnails, and a click on one lets
 * ThumbnailItemClickListener turn the PDF reader to that page. onAttach builds the helpers and a
 * placeholder list from the host activity, which must implement PdfReaderControls. onCreateView
 * loads the page paths for the issue id held in prefs and builds the list only when paths exist;
 * otherwise it returns no view. onDestroyView releases the adapter and empties the path list.
 */
package com.eldarex.uicomponents.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.IssueInfo2;
import com.eldarex.appmodel.listeners.PdfReaderControls;
import com.eldarex.net.IssueIndex;
import com.eldarex.uicomponents.thumbreader.HorizontalListView;
import com.eldarex.uicomponents.thumbreader.ThumbnailAdapter;
import com.eldarex.utils.catalog.MagazineStore;
import com.wts.magsonwink.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This Class Handles the Thumbnail list
 * 
 */
public final class ThumbnailFragment extends Fragment {
	Activity activity;
	Context context;
	PrefsManager prefs;
	FragmentNavigator navigator;
	PdfReaderControls controls;	
	IssueInfo2 issue;
	MagazineStore store;
	
	List<String> pagePaths;
	IssueIndex pageIndex;
	HorizontalListView thumbList;
	public ThumbnailAdapter adapter;
	int index = 0;
	private View rootView;
	
	/**
	 * Returns 0 once onDestroyView has nulled the list; before any view exists it reads the
	 * placeholder list made in onAttach.
	 */
	public int getFirstVisiblePage(){//Gets the position of the first visible thumbnail
		return (thumbList!=null?thumbList.getFirstVisiblePosition():0);
	}
	
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
		context = activity;
		pagePaths = new ArrayList<>();
		pageIndex = new IssueIndex(context);
		prefs = new PrefsManager(context);
		// Placeholder so getFirstVisiblePage has a list to query before onCreateView replaces it
		// with the inflated one.
		thumbList=new HorizontalListView(activity, null);
		navigator = new FragmentNavigator();
		controls=(PdfReaderControls)activity;
		issue=new IssueInfo2();
		store=new MagazineStore(activity);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		// Get the Pages
		pagePaths = pageIndex.loadPages(prefs.getCurrentIssueId());
		// When loadPages returns null, rootView is still null and the fragment shows nothing;
		// adapter also stays null, so onResume skips its refresh.
		if (pagePaths != null) {
			rootView = inflater.inflate(R.layout.fragment_thumb_reader, container,false);
			thumbList=(HorizontalListView)rootView.findViewById(R.id.hlv_reader_thumb);
			adapter = new ThumbnailAdapter(activity,pagePaths, prefs.getCurrentIssueId());
			//Get The File Size To Set        
			issue =store.findIssue(prefs.getCurrentIssueId());
			thumbList.setAdapter(adapter);
			thumbList.setSelection(issue.getFileSize());
			//Thumbnail Click Listener positions to the selected Page
			thumbList.setOnItemClickListener(new ThumbnailItemClickListener(this));
		}
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		if (rootView != null){
			rootView = null;
		}
		if (thumbList != null) {
			thumbList = null;
		}
		if(adapter != null){
			// The adapter is released before the path list it was given is cleared below.
			adapter.release();
			adapter = null;
		}
		if(pagePaths != null){
			pagePaths.clear();
		}
		super.onDestroyView();
		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
}
