package com.eldarex.uicomponents.pdfreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.listeners.PdfReaderControls;
import com.eldarex.screens.ReaderActivity;
import com.eldarex.utils.misc.FileNameFactory;
import com.eldarex.utils.pageflag.PageFlagTask;
import com.wink.mag.Magazine;
import com.wink.mag.PageAdapter;
import com.wink.mag.Views;
import com.wts.magsonwink.R;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * {@code PdfPagerAdapter} is a customized {@link PagerAdapter}<br>
 * Allocates memory for new {@link Views}s and resources when the new page <br>
 * comes and releases memory for {@link Views} and resources when they are <br>
 * not used.<br>
 * <b><br>
 * 
 * Releasing of memory happens only when the user reaches some specific <br>
 * page size number which is configured by us.
 * 
 */
public final class PdfPagerAdapter extends PagerAdapter {

	public List<String> pageNames;

	public String pdfPath;

	int position;

	MagazineHelper utils;

	public static boolean bitmapCacheReady = false;

	public static boolean cleanupScheduled = false;

	public static int currentPage;

	PrefsManager settings;

	FragmentNavigator navigator;

	Magazine magazine;

	PdfReaderControls linkHandler;

	public static ConcurrentHashMap<Integer, Boolean> pageLoading;

	ProgressDialogHelper downloadHelper;

	View coverView;

	Views pageView;

	Context context;

	ReaderActivity readerActivity;

	/**
	 * Constructor to initialize the variables and utils
	 * classes used.
	 * 
	 * @param ctx
	 *            of the caller.
	 * @param pageNames
	 *            list of all filenames.
	 */
	public PdfPagerAdapter(Context ctx, List<String> pageNames) {
		this.context = ctx;
		// The context must be a ReaderActivity that also implements PdfReaderControls; otherwise
		// these casts throw.
		this.readerActivity = (ReaderActivity) ctx;
		utils = new MagazineHelper();
		this.pageNames = pageNames;
		navigator = new FragmentNavigator();
		settings = new PrefsManager(context);
		downloadHelper = new ProgressDialogHelper();
		linkHandler = (PdfReaderControls) this.context;
		
		// The shared caches keep their entries across adapters. Only pageLoading is reset per
		// adapter.
		if(PageCaches.bitmaps == null){
			PageCaches.bitmaps = new ConcurrentHashMap<Integer, Bitmap>();
		}
		if(PageCaches.magazines == null){
			PageCaches.magazines = new ConcurrentHashMap<Integer, Magazine>();
		}
		if(PageCaches.pageReady == null){
			PageCaches.pageReady = new ConcurrentHashMap<Integer, Boolean>();
		}
		pageLoading = new ConcurrentHashMap<Integer, Boolean>();
		currentPage = 9999;
	}

	/**
	 * Main method for obtaining the bitmap and other resources for the new
	 * {@link PageView} allocated for a new page.
	 * 
	 * @param parent
	 *            viewpager in which pages will be obtained.
	 * @param position
	 *            of the page.
	 * @return new allocated resources to the {@link PageView}.
	 */
	@Override
	public Object instantiateItem(ViewGroup parent, final int position) {
		
		// Pages start as not ready; RenderTask waits on this flag before trimming.
		if (PageCaches.pageReady != null)
			PageCaches.pageReady.put(position, false);

		// Only one cleanup runs at a time; RenderTask clears cleanupScheduled when it finishes or
		// is cancelled. With cachePages 10, cleanup starts once 11 magazines are open. With
		// cachePages 0, it starts only at exactly 25.
		if (AppConstants.cachePages != 0) {
			if (PageCaches.magazines != null
					&& PageCaches.magazines.size() > AppConstants.cachePages
					&& !cleanupScheduled) {

				if (PageCaches.pageReady != null)
					PageCaches.pageReady.put(position, false);

				scheduleCleanup(position);
				cleanupScheduled = true;
			}
		} else if (PageCaches.magazines != null
				&& PageCaches.magazines.size() == 25 && !cleanupScheduled) {
			if (PageCaches.pageReady != null)
				PageCaches.pageReady.put(position, false);

			scheduleCleanup(position);
			cleanupScheduled = true;
		}

		// Zoom is reset on loaded pages other than the new page's neighbours. The static scale is
		// then reset, so the new page opens unzoomed.
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) != null
					&& getItemPosition(parent.getChildAt(i)) != PagerAdapter.POSITION_NONE
					&& getItemPosition(parent.getChildAt(i)) != position - 1
					&& getItemPosition(parent.getChildAt(i)) != position + 1
					&& Views.scale != 1.0f) {
				((Views) parent.getChildAt(i)).resetScale();
			}
		}

		Views.scale = 1.0f;
		
		// The path is issues path + magazine id / issue id / Pdf / page name. A position past the
		// end of pageNames throws here.
		pdfPath = MagazineHelper.getIssuesPath(context) + settings.getCurrentMagId() + "/" + settings.getCurrentIssueId() 
				+ "/" + "Pdf" + "/" + pageNames.get(position);

		View page;
		// A page whose PDF is present gets a page view; otherwise a downloading cover is shown.
		if (MagazineHelper.pathExists(pdfPath)) {
			try {
				magazine = openMagazine(position);
				magazine.countPages();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			String bitmap_path = bitmapPath(position);

			boolean file_exists = MagazineHelper.pathExists(bitmap_path);

			// A decoded bitmap is cached once per position. A failed decode is not cached, so it
			// is retried the next time the page is created.
			if (file_exists) {
				if (!PageCaches.bitmaps.containsKey(position)) {
					Bitmap oldDrawableImage = BitmapFactory
							.decodeFile(bitmap_path);
					if (oldDrawableImage != null)
						PageCaches.bitmaps.put(position, oldDrawableImage);
				}
			}

			pageView = new PageView(this, context);
			PageAdapter adapter = new PageAdapter(context,
					magazine, position);
			pageView.setAdapter(adapter);
			pageView.setBackgroundColor(context.getResources().getColor(
					android.R.color.black));
			pageView.initialize();
			// The tag holds the position as an Integer; getItemPosition reads it back.
			pageView.setTag(position);
			((ViewPager) parent).addView(pageView);
			page = pageView;
		} else {
			coverView = readerActivity.getLayoutInflater().inflate(
					R.layout.fragment_reader_downloading_cover, parent, false);
			// The file was missing a moment ago, so this holds only if it arrived in between.
			// Otherwise the cover is tagged POSITION_NONE.
			if (MagazineHelper.pathExists(pdfPath)) {
				coverView.setTag(new Integer(position));
			}else {
				coverView.setTag(new Integer(POSITION_NONE));
			}
			
			coverView.setOnClickListener(new CoverClickListener(this));
			((ViewPager) parent).addView(coverView);
			page = coverView;
		}

		return page;
	}

	/**
	 * The file number is 1-based: position 0 maps to bitmap1.jpg.
	 */
	public String bitmapPath(int mPageNum) {
		final String bitmapPath = MagazineHelper.getIssuesPath(context) + settings.getCurrentMagId()
				+ "/" + settings.getCurrentIssueId() + "/" + "bitmap"
				+ (mPageNum + 1) + ".jpg";
		return bitmapPath;
	}

	/**
	 * Deletes the {@link Views} and releases its resources.
	 * 
	 * @param collection
	 *            to contain the pages.
	 * @param position
	 *            of the page.
	 * @param currentView
	 *            {@link Object} representation of the {@link Views}
	 */
	@Override
	public void destroyItem(ViewGroup collection, int position, Object currentView) {
		View view = (View) currentView;
		((ViewPager) collection).removeView(view);
		
		// Recycle errors are ignored, and the entry is removed either way.
		if(PageCaches.bitmaps.containsKey(position)) {
			try{
				PageCaches.bitmaps.get(position).recycle();
			}
			catch(Exception e){
				
			}
			PageCaches.bitmaps.remove(position);
			System.gc();
		}
		// When position 2 is destroyed, the page view at child index 1 has its zoom reset. Covers,
		// which are RelativeLayouts, are skipped.
		if (collection.getChildAt(1) != null && position == 2 && !(collection.getChildAt(1) instanceof RelativeLayout)) {
			((Views) collection.getChildAt(1))
			.resetScale();
		}
	}

	/**
	 * Returns the total count of the pages.
	 * 
	 * @return total count of the pages
	 */
	@Override
	public int getCount() {
		return pageNames.size();
	}

	/**
	 * Returns the tag associated with single {@link Views}.
	 * 
	 * @param pageView
	 *            in which tag is associated.
	 * @return tag
	 */
	@Override
	public int getItemPosition(Object pageView) {
		// A cover is not a Views, so the cast fails and POSITION_NONE is returned. ViewPager then
		// recreates the cover on notifyDataSetChanged, letting a downloaded page replace it.
		int pos = PagerAdapter.POSITION_NONE;
		try {
			pos = (Integer) ((Views) pageView).getTag();
		} catch (ClassCastException e) {
		}
		return pos;
	}

	/**
	 * Checks whether the {@link View} received
	 * is same as the object received.
	 * 
	 * @param view
	 *            the view to check.
	 * @param object
	 *            the object returned by {@link #instantiateItem}.
	 * @return true if the view received is same as the object
	 *         received at the time of creation.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Both branches compare identity; the catch only covers objects that are not Views.
		boolean isTrue = true;
		try {
			isTrue = view == ((Views) object);
		} catch (ClassCastException e) {
			isTrue = view == ((View) object);
		}
		return isTrue;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Loaders of pages other than the primary one are stopped. The primary page starts a
		// PageFlagTask once its loader has loaded and pageLoading does not mark it busy.
		this.position = position;
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i) != null
					&& container.getChildAt(i) instanceof Views) {
				if (getItemPosition(container.getChildAt(i)) != position) {
					if (((PageAdapter) ((Views)
							container.getChildAt(i)).getAdapter()).pageLoader != null) {
						((PageAdapter) ((Views)
								container.getChildAt(i)).getAdapter()).pageLoader
								.setStopped(true);
					}
				} else {
					if (object instanceof Views) {
						PageAdapter adapter = (PageAdapter) ((Views) object)
								.getAdapter();
						if (adapter != null) {
							if (!pageLoading.containsKey(position) || !pageLoading.get(position)) {
								if (((PageAdapter) ((Views)
										container.getChildAt(i)).getAdapter()).pageLoader != null
										&& ((PageAdapter) ((Views)
												container.getChildAt(i)).getAdapter()).pageLoader.isLoaded()) {
									PageFlagTask task = new PageFlagTask(position,
											adapter);
									task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
							}
						}
					}
				}

			}
		}
	}

	public int getCurrentPosition() {
		return position;
	}

	/**
	 * Each position is opened once and kept in the shared cache, and the last opened page is
	 * recorded. A locked document is tried first with a value from MagazineHelper, then with one
	 * built from the magazine id, feedback flag and 1-based page number. If opening throws,
	 * nothing is cached and null is returned.
	 */
	private Magazine openMagazine(int pageno) {
		if (!PageCaches.magazines.containsKey(pageno)) {

			try {
				PdfPagerAdapter.currentPage = pageno;
				AppConstants.LAST_OPENED_PAGE = pageno;
				
				PageCaches.magazines.put(pageno, new Magazine(
						pdfPath));

				if (PageCaches.magazines.get(pageno).needsPassword() && !PageCaches.magazines.get(pageno).authenticatePassword(MagazineHelper.getSanitizedQ())) {
					String path = FileNameFactory.fileName(settings.getCurrentMagId(), settings.getFeedbackFlag(),
							pageno + 1);
					PageCaches.magazines.get(pageno).authenticatePassword(path);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return PageCaches.magazines.get(pageno);
	}

	private void scheduleCleanup(int position) {
		if (PageCaches.magazines != null && !PageCaches.magazines.isEmpty()) {
			RenderTask task = new RenderTask(this);
			Integer[] arr = { position };
			// The task runs on the thread pool because it sleeps while waiting for the page.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arr);
		}
	}
}
