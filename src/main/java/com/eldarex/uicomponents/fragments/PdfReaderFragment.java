/*
 * Shows an issue's PDF pages in a non-swipeable ViewPager and keeps the host activity's page
 * counter and bookmark button in step with the visible page. onAttach builds the helpers and sets
 * a global page-cache size from device memory. onCreateView loads the page paths, the issue
 * record, its bookmarks and the page count, then picks a start page from one-shot AppConstants
 * flags, the fragment arguments or the saved position. PdfPageChangeListener writes currentPage
 * back into this fragment on each selection and calls updateBookmarkButton. onDestroyView stores
 * the visible item in the issue record so the next open resumes there.
 */
package com.eldarex.uicomponents.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.EasyTracker;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.IssueInfo;
import com.eldarex.appmodel.IssueInfo2;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.appmodel.listeners.PdfReaderControls;
import com.eldarex.net.IssueIndex;
import com.eldarex.uicomponents.pdfreader.NonSwipeableViewPager;
import com.eldarex.uicomponents.pdfreader.PdfPagerAdapter;
import com.eldarex.utils.catalog.MagazineStore;
import com.wts.magsonwink.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment manages the content of the pdf viewer.
 */

public final class PdfReaderFragment extends Fragment {

	public View rootView;
	Context context;
	MagazineHelper deviceUtils;
	ProgressDialogHelper progressHelper;
	PdfReaderControls callbacks;
	IssueIndex pageRepository;
	AppListener appListener;
	FragmentNavigator dialogs;
	/**
	 * Page file paths handed to PdfPagerAdapter; never null after onCreateView.
	 */
	List<String> pagePaths;
	int pageCount = 0;
	/**
	 * 1-based number of the visible page, written by PdfPageChangeListener as pageIndex + 1; 0
	 * until the first selection.
	 */
	public int currentPage = 0;
	public NonSwipeableViewPager viewPager;
	public PdfPagerAdapter pagerAdapter;
	/**
	 * Bookmarks for the current issue and user; null until onCreateView or loadPages fills it.
	 */
	List<IssueInfo> pages = null;
	MagazineStore dataLoader;
	IssueInfo2 issue;
	PrefsManager session;
	Bundle arguments = null;
	/**
	 * 1-based page number as text from the "Current_page" argument; null or empty means no
	 * requested page.
	 */
	String initialPage = "";
	EasyTracker tracker;

	/**
	 * Walks the whole list without stopping early and reports whether any entry's getPageCount
	 * equals the number given. Callers pass the 1-based currentPage, so the list must be loaded
	 * first, since a null list throws.
	 */
	private static boolean containsPage(List<IssueInfo> pages, int pageCount) {
		boolean contains = false;
		for (int i = 0; i < pages.size(); i++) {
			if (pages.get(i).getPageCount() == pageCount) {
				contains = true;
			}
		}
		return contains;
	}

	/**
	 * Uses the cached bookmark list, so a bookmark saved since the last load is not seen;
	 * refreshBookmarks reloads first.
	 */
	public final void updateBookmarkButton() {
		if (containsPage(pages, currentPage)) {
			appListener.setBookmarked(true);
		} else {
			appListener.setBookmarked(false);
		}
	}

	public final void loadPages() {
		pages = dataLoader.getBookmarks(issue.getIssueId(), session.getUserName());
	}

	/**
	 * Same check as updateBookmarkButton, but it reloads the bookmarks from storage first so a
	 * bookmark just added or removed shows up.
	 */
	public final void refreshBookmarks() {
		loadPages();
		if (containsPage(pages, currentPage)) {
			appListener.setBookmarked(true);
		} else {
			appListener.setBookmarked(false);
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		// Only warns; nothing here stops the reader from going on.
		if (!MagazineHelper.isNetworkConnected(context)) {
			dialogs.showAlert((FragmentActivity) context, "Warning",
					AppConstants.SERVER_ERROR_MESSAGE);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onAttach(Activity activity) {
		// context is set first because the casts below use it; the host must implement both
		// PdfReaderControls and AppListener or the casts throw ClassCastException.
		this.context = activity;
		super.onAttach(activity);
		callbacks = (PdfReaderControls) context;
		appListener = (AppListener) context;
		progressHelper = new ProgressDialogHelper();
		pagePaths = new ArrayList<String>();
		pageRepository = new IssueIndex(context);
		session = new PrefsManager(context);
		tracker = EasyTracker.getInstance(context);
		dialogs = new FragmentNavigator();
		// Placeholder only; onCreateView replaces it with the stored record.
		issue = new IssueInfo2();
		dataLoader = new MagazineStore(activity);
		deviceUtils = new MagazineHelper();


		// The total is divided by 1048576 (2^20), so a byte count becomes mebibytes. For example,
		// 512 lands in the 500–600 tier and sets 30 cached pages, and 350 sets 15.
		if (MagazineHelper.getTotalMemory() != -1) {

			int mem = (int) (MagazineHelper.getTotalMemory() / 1048576L);
			if (mem <= 400) {
				AppConstants.cachePages = 15;
			} else if (400 < mem && mem <= 500) {
				AppConstants.cachePages = 25;
			} else if (500 < mem && mem <= 600) {
				AppConstants.cachePages = 30;
			} else if (600 < mem) {
				AppConstants.cachePages = 45;
			}

		} else {
			// A total of -1 is treated as unknown and turns page caching off.
			AppConstants.cachePages = 0;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		pagePaths = pageRepository.loadPages(session.getCurrentIssueId());

		// A missing page list becomes empty so the adapter always gets a list; the pager then
		// shows no pages.
		if (pagePaths == null) {
			pagePaths = new ArrayList<String>();
		}

		rootView = inflater.inflate(R.layout.fragment_pdf, container, false);

		// Later steps dereference issue, so the catalogue must hold the current issue id.
		issue = dataLoader.findIssue(session.getCurrentIssueId());

		viewPager = (NonSwipeableViewPager) rootView.findViewById(R.id.viewpager);

		pagerAdapter = new PdfPagerAdapter(context, pagePaths);

		AppConstants.pdfLoaded = true;

		pages = dataLoader.getBookmarks(issue.getIssueId(), session.getUserName());

		callbacks.setPath(MagazineHelper.formatIssueDate(issue.getIssueDate()));

		pageCount = pageRepository.countPages(session.getCurrentIssueId());

		// Sets the counter up front, before any selection event reaches PdfPageChangeListener.
		callbacks.showMessage("1/" + String.valueOf(pageCount));

		arguments = getArguments();

		if (arguments != null) {
			// getString returns null when the key is absent; the null check below covers that.
			initialPage = arguments.getString("Current_page");
		}

		// The listener is registered before the adapter and the jump below, so moving to the start
		// page updates the counter and the bookmark state.
		viewPager.setOnPageChangeListener(new PdfPageChangeListener(this));

		viewPager.setAdapter(pagerAdapter);
		callbacks.attachViewPager(viewPager);

		// Restore path: the flag is consumed here, and the host's remembered index is used
		// directly as a 0-based item.
		if (AppConstants.restoreFromReader) {
			AppConstants.readerRestored = true;
			AppConstants.restoreFromReader = false;
			callbacks.attachViewPager(viewPager);
			viewPager.setCurrentItem(callbacks.getCurrentPage());
		} else {
			if (initialPage != null && !initialPage.isEmpty()) {
				// Converts the 1-based page to a 0-based item, so "12" opens item 11; non-numeric
				// text throws NumberFormatException.
				viewPager.setCurrentItem(Integer.valueOf(initialPage) - 1);
			} else if (AppConstants.returnFromSubscription) {
				// Each return flag is cleared once used, so only the next open jumps to the stored
				// 1-based bookmark page.
				viewPager.setCurrentItem(Integer.valueOf(session.getBookmarkPage()) - 1);
				AppConstants.returnFromSubscription = false;

			} else if (AppConstants.returnFromLogin) {
				viewPager.setCurrentItem(Integer.valueOf(session.getBookmarkPage()) - 1);
				AppConstants.returnFromLogin = false;

			} else if (AppConstants.returnFromRegistration) {
				viewPager.setCurrentItem(Integer.valueOf(session.getBookmarkPage()) - 1);
				AppConstants.returnFromRegistration = false;

			}else {
				// Default start: the 0-based item that onDestroyView saved into the issue's
				// file-size field.
				viewPager.setCurrentItem(issue.getFileSize());
			}

			callbacks.attachViewPager(viewPager);
		}

		AppConstants.CURRENT_TYPE = AppConstants.FILE_TYPE_PDF;

		// report the reading event and the screen view
		if (session.getUserName().equals("")) {
			// An anonymous reader has an empty user name, so the device UUID becomes the event
			// label instead.
			tracker.send(MapBuilder.createEvent(getResources().getString(
					R.string.app_analytics_category), "Reading Magazine " + issue.getIssueDate(), session.getDeviceUuid()).build());
		} else {
			tracker.send(MapBuilder.createEvent(getResources().getString(
					R.string.app_analytics_category), "Reading Magazine " + issue.getIssueDate(), session.getUserName()).build());
		}
		// The screen name is set before the app-view hit is sent so that hit carries it.
		tracker.set("&cd", "PDF READER SCREEN");
		tracker.send(MapBuilder.createAppView().build());

		return rootView;
	}

	@Override
	public final void onDestroy() {
		// onDestroyView runs before onDestroy, so viewPager is still set when its position is
		// saved there.
		viewPager = null;
		pagerAdapter = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public final void onDestroyView() {
		rootView = null;
		// Stores the 0-based visible item in the issue record for the default start page in
		// onCreateView.
		issue.setFileSize(viewPager.getCurrentItem());
		dataLoader.saveIssue(issue);
		ProgressDialogHelper.dismissProgress();
		super.onDestroyView();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

}
