/*
 * Shows a downloaded preview PDF as swipeable pages and prepares thumbnails for the strip beside
 * it. onAttach builds the helpers and takes the host Activity as the PdfReaderControls listener.
 * onCreateView then opens the PDF, and openPreview renders a JPEG thumbnail for each page and
 * publishes their file names through AppConstants.thumbFileNames for ThumbnailStripFragment. The
 * page view is a PreviewPagerView that calls back into showPageNumber, and thumbnail clicks arrive
 * through goToPage. Each opening also sends an analytics event and a screen view.
 */
package com.eldarex.uicomponents.preview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.EasyTracker;
import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.IssueInfo2;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.listeners.PdfReaderControls;
import com.eldarex.utils.catalog.MagazineStore;
import com.wink.mag.Magazine;
import com.wink.preview.PageReaderView;
import com.wink.preview.PdfPageAdapter;
import com.wts.magsonwink.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PreviewFragment extends Fragment {	
	String previewPath;
	/**
	 * Zero-based page index, restored from saved state and used as the start page.
	 */
	int currentPage;
	PageReaderView previewView;
	Magazine magazine;
	Activity activity;
	List<String> pageFiles;
	FrameLayout pageContainer;
	FragmentNavigator navigator;
	PdfReaderControls listener;
	IssueInfo2 magazineInfo;	
	MagazineHelper storage;
	PrefsManager settings;
	MagazineStore repository;	
	/**
	 * Read from saved state; it is true after any recreation because onSaveInstanceState always
	 * stores true, and that stops the thumbnail fragment from being shown.
	 */
	boolean landscape = false;
	EasyTracker tracker;
	
	public PreviewFragment(){
		previewPath = "";
		currentPage = 0;		
	}

	/**
	 * Sends a one-based "page/total" label; for example, index 2 of a 10-page preview shows
	 * "3/10".
	 */
	public final void showPageNumber(final int currentPage) {
		listener.showMessage(String.valueOf(currentPage+1)+"/"+magazine.countPages());
	}
	
	public final void goToPage(final int nextPage) {		
		previewView.setCurrentPage(nextPage);
	}

	// Opens the preview PDF and writes a small JPEG thumbnail for every page.
	private final Magazine openPreview(final String previewPath) {
		try {
			magazine = new Magazine(previewPath);
			// Each page is drawn at its full size, scaled to 120x160, JPEG-compressed at quality
			// 40 and saved as <index>.jpg in the issue's thumbs folder.
			for(int i=0;i<magazine.countPages();i++) {
			    Bitmap tempThumb = magazine.drawPage(i, (int)magazine.getPageSize(i).x,
			    		(int)magazine.getPageSize(i).y, 0, 0, (int)magazine.getPageSize(i).x,(int)magazine.getPageSize(i).y);
			    Bitmap smallThumb = Bitmap.createScaledBitmap(tempThumb, 120, 160, true);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				smallThumb.compress(Bitmap.CompressFormat.JPEG, 40, outputStream);
				File thumbDir = new File(MagazineHelper.getPreviewsPath(activity)+""+settings.getCurrentMagId()+"/"+settings.getCurrentIssueId()+"/thumbs/");
				if(!thumbDir.exists()) thumbDir.mkdirs();
				File f = new File(thumbDir, i+".jpg");
				f.createNewFile();
				FileOutputStream fos = new FileOutputStream(f);
				try {
					fos.write(outputStream.toByteArray());
				} finally {
					fos.close();
				}
				// The name is added only after the file is written, so a failure on page i leaves
				// names for pages 0 to i-1 only.
				pageFiles.add(i+".jpg");
			}
		}
		catch (final Exception e) {
			e.printStackTrace();
		}
		// Shared with ThumbnailStripFragment, whose adapter is built from this list.
		AppConstants.thumbFileNames = pageFiles;
		return magazine;
	}
	

	@Override
	public final void onAttach(Activity act) {
		activity = act;
		magazineInfo = new IssueInfo2();
		repository = new MagazineStore(act);
		settings = new PrefsManager(act);
		// The host Activity must implement PdfReaderControls, or this cast throws.
		listener = (PdfReaderControls) act;
		storage = new MagazineHelper();
		navigator = new FragmentNavigator();
		pageFiles = new ArrayList<String>();
		tracker = EasyTracker.getInstance(act);
		super.onAttach(act);
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {		
		// Always true, so a recreated fragment reads landscape as true.
		outState.putBoolean("orientation", true);
		if(previewView != null)
			outState.putInt("current_page", previewView.getCurrentPage());
		super.onSaveInstanceState(outState);

	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,	final ViewGroup container, final Bundle savedInstanceState) {
			
		try {
			// On first creation the bundle is null; the exception is caught, leaving landscape
			// false and currentPage 0.
			landscape = savedInstanceState.getBoolean("orientation");	
			currentPage = savedInstanceState.getInt("current_page");
		} catch (Exception e) {
			e.printStackTrace();
		}
		magazineInfo = repository.findIssue(settings.getCurrentIssueId());
		previewPath = MagazineHelper.getPreviewsPath(activity)+""+settings.getCurrentMagId()+"/"+settings.getCurrentIssueId()+"/preview.pdf";
		magazine = openPreview(previewPath);
		// The pager and its container are built only when the preview opened; otherwise
		// pageContainer is not set here.
		if(magazine != null){
			try {		
				currentPage = savedInstanceState.getInt("current_page");	
			} catch (Exception e) {
				e.printStackTrace();
			}
			previewView = new PreviewPagerView(this,activity);			
			PdfPageAdapter pdfAdapter = new PdfPageAdapter(activity,magazine);
			previewView.setAdapter(pdfAdapter);
			pageContainer = new FrameLayout(activity);
			pageContainer.addView(previewView);
			// Restores the saved page and shows its label straight away, before any page-change
			// callback.
			goToPage(currentPage);
			listener.showMessage(String.valueOf(currentPage+1)+"/"+magazine.countPages());
		}			
		listener.setPath(MagazineHelper.formatIssueDate(magazineInfo.getIssueDate()));
		AppConstants.CURRENT_TYPE = AppConstants.PREVIEW_TYPE;			
		// The thumbnail fragment is shown only on a fresh start, not after recreation.
		if(!landscape)
			navigator.showContentFragment((FragmentActivity)activity, FragmentTags.thumbPreviewTag);
		// The event label is the user name, or the device UUID when no user name is stored.
		if(settings.getUserName().equals(""))
			tracker.send(MapBuilder.createEvent(getResources().getString(R.string.app_analytics_category),
					"Reading Preview of Magazine "+magazineInfo.getIssueDate(), settings.getDeviceUuid()).build());	
		 else 
			tracker.send(MapBuilder.createEvent(getResources().getString(R.string.app_analytics_category),
					"Reading Preview of Magazine "+magazineInfo.getIssueDate(), settings.getUserName()).build());
		// Sets the screen name before sending the app view, so the view is recorded under that
		// name.
		tracker.set("&cd", "PREVIEW SCREEN");	
	    tracker.send(MapBuilder.createAppView().build());
		return pageContainer;
	}
}
