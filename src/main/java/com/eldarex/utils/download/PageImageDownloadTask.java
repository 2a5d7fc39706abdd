/*
 * Downloads cover images for a list of issues of the magazine selected in settings, stores each as
 * a downsampled JPEG at covers/<magazine id>/<issue id>.jpg, and updates whichever screen shows
 * that issue. doInBackground passes the list to downloadPages. downloadPages picks the sample
 * size, skips covers already present, and for each new cover marks the issue selected and
 * publishes it. onProgressUpdate runs on the UI thread and refreshes the latest-issue fragment
 * when the issue matches the one loaded in the constructor. It also refreshes the grid item whose
 * position it finds in StringLists.names.
 */
package com.eldarex.utils.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.AppUtils;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.FragmentTags;
import com.eldarex.appmodel.IssueInfo2;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.StreamUtils;
import com.eldarex.appmodel.store.StringLists;
import com.eldarex.uicomponents.fragments.CompleteIssueFragment;
import com.eldarex.uicomponents.fragments.LatestIssueFragment;
import com.eldarex.utils.catalog.MagazineStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public final class PageImageDownloadTask extends AsyncTask {
	
	Context context;

	MagazineStore cacheManager;

	MagazineHelper utils;

	FragmentNavigator shelfModel;

	PrefsManager settings;

	CompleteIssueFragment pageList;

	IssueInfo2 currentMagazine;
	
	LatestIssueFragment infoView;
	
	String pageInfoText;

	int sampleSize = 2;

	public PageImageDownloadTask(Context con) {
		context = con;
		cacheManager = new MagazineStore(
				con);
		shelfModel = new FragmentNavigator();
		utils = new MagazineHelper();
		settings = new PrefsManager(
				con);
		// Loaded once here; onProgressUpdate compares each downloaded issue with this snapshot.
		currentMagazine = cacheManager.getLatestIssue();
	}
	
	/**
	 * Covers wider than 250 pixels, or whose width cannot be read, are decoded with the given
	 * sample size and narrower ones at full size; any failure returns null.
	 */
	private static Bitmap decodeSampledBitmap(File file, int sampleSize) {

		try {

		final BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(file.getPath(), options);

		int width = options.outWidth;

		options.inJustDecodeBounds = false;

		final BitmapFactory.Options opts = new BitmapFactory.Options();

		// Small images are decoded at full size
		if (width > 250 || width <= 0) {
		    
		    opts.inSampleSize = sampleSize;
		    
		} else {
		    
		    opts.inSampleSize = 1;
		    
		}

		return BitmapFactory.decodeFile(
		        file.getPath(), opts);

		} catch (Exception e) {}
		
		return null;

	}
	
	/**
	 * Canonical compare with a trailing separator, so "../" cannot escape the folder and a sibling
	 * such as covers2 does not match covers; an IOException means outside.
	 */
	private static boolean isInsideFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Only the first list in params is read.
	 */
	private Boolean downloadPages(List<IssueInfo2>... params) {

		int memoryClass = settings.getMemoryClass();

		// Pick the decode sample size from the memory class
		if (memoryClass == 0) {
			if (AppConstants.SCREEN_SIZE == "XLARGE") {
				sampleSize = 2;
			} else {
				sampleSize = 4;
			}
		} else {
			// Example: memory class 300 gives 2, 128 gives 3 and 32 gives 4; a class of 0 falls
			// back to screen size.
			if (memoryClass >= 250) {
				sampleSize = 2;
			} else if (memoryClass < 250 && memoryClass >= 60) {
				sampleSize = 3;
			} else {
				sampleSize = 4;
			}
		}

	    for (int index = 0; index < params[0].size(); index++) {
	    	
	        // When no magazine is selected, every item in the list is skipped.
	        if (!settings.getCurrentMagId().equals(
	                AppConstants.NONE_TEXT)) {
	        	
	            // Example: with magazine id m1 and issue id 7, the path is the covers path
	            // followed by m1/7.jpg.
	            String name = MagazineHelper
	            .getCoversPath(context)
	                + settings.getCurrentMagId()
	                        + "/"
	                        + params[0]
	                                .get(index).getIssueId()
	                        + ".jpg";

	            if (!isInsideFolder(MagazineHelper
	                    .getCoversPath(context), name)) {
	                continue;
	            }

	            boolean coverDownloaded = MagazineHelper.pathExists(name);

	            // An empty file counts as missing, so a download cut short after its file was
	            // opened is tried again.
	            if ((!coverDownloaded)
	                    || (coverDownloaded && new File(
	                            name).length() == 0)) {
	            	
	                FileOutputStream fos = null;

	                File mFile1 = null;

	                try {
	                	
	                	mFile1 = new File(name);

	                    settings.setDownloadingIssueCover(name);

                        // The image URL is the server host followed by the issue's author field.
                        URL url = new URL(
                                AppConstants.SERVER_HOST
                                        + params[0]
                                                .get(index).getAuthor());
                        
                        if (isCancelled()) {
                            break;
                        }
                        
                        HttpURLConnection urlConnection = (HttpURLConnection) url
                                .openConnection();
                        
                        // When the server reports an unknown length (-1), the item is skipped
                        // without creating the file or publishing progress.
                        if (urlConnection.getContentLength() != -1) {
	                        
	                        fos = new FileOutputStream(name);
	
	                        InputStream inputStream = urlConnection
	                                .getInputStream();
	                        
	                        FileOutputStream fOutputStream = new FileOutputStream(
	                                mFile1);
	                                
	                        boolean copied = StreamUtils.copyStream(inputStream, fOutputStream);
	                        
	                        if (!copied) {
	                            throw new IOException();
	                        }
	
	                       	// fos was opened first and fOutputStream second on the same path. The
	                       	// raw bytes are copied through fOutputStream, then the recompressed
	                       	// JPEG overwrites them from offset 0 through fos, and truncate drops
	                       	// the leftover tail.
	                       	decodeSampledBitmap(mFile1, sampleSize)
                                    .compress(Bitmap.CompressFormat.JPEG,
                                            100, fos);
	                        fos.getChannel().truncate(fos.getChannel().position());
	                        fos.close();
	                        fOutputStream.flush();
	                        fOutputStream.close();
	                        inputStream.close();

	                        settings.setDownloadingIssueCover("0");
	                        
	                        if(isCancelled()){
	                        	break;
	                        }
                            
                            // The item is marked before it is published, so the UI sees it as
                            // selected when it refreshes.
                            params[0].get(index).setSelected(true);

                            publishProgress(new IssueInfo2[]{params[0].get(index)});
                        }

	                } catch (Exception e) {
	                    
	                    // Any failure, including a decoder that returns null, passes the file to
	                    // deleteCorruptedFile.
	                    AppUtils.deleteCorruptedFile(mFile1);
	                }
	            }
	        }
	    }
    
    return true;
}

	@Override
	protected final Object doInBackground(Object... arg0) {
		
		// The Object varargs are cast to an array of lists; the issue list is expected as its
		// first element.
		return downloadPages((List<IssueInfo2>[])arg0);
	}

	@Override
	protected final void onPreExecute() {

		super.onPreExecute();
	}

	@Override
	protected final void onProgressUpdate(Object[] progress) {
		
		final IssueInfo2[] magazineInfo = (IssueInfo2[]) progress;
		
		if (magazineInfo[0].getIssueId().equals(currentMagazine.getIssueId())) {
			
			infoView = (LatestIssueFragment) shelfModel.findFragment(
		            (FragmentActivity) context, FragmentTags.currentTag);
		    
			if (infoView != null) {
		            
				infoView.latestImageView.setImageDrawable(MagazineHelper
		                    .getCoverDrawable(
		                    		currentMagazine.getIssueId(),
		                            context));
		
				pageInfoText = infoView.editionView.getText()
			            .toString();
			            
				// Keeps the text up to the colon plus one more character and appends the formatted
				// issue date. Example: "Edition: March" has its colon at 7, so the first 9
				// characters, "Edition: ", are kept. Without a colon, indexOf gives -1 and only
				// the first character is kept.
				infoView.editionView.setText(pageInfoText
			                    .substring(
			                            0,
			                            pageInfoText.indexOf(":") + 2)
			                    + MagazineHelper
			                            .formatIssueDate(currentMagazine
			                                    .getIssueDate()));
		    }
		}
		
		// The grid position is the index of the issue id in StringLists.names; -1 means the issue
		// is not listed, so no grid item is refreshed.
		int currentIndex = StringLists.names.indexOf(magazineInfo[0].getIssueId());
		
		if (currentIndex != -1) {
			
		    pageList = (CompleteIssueFragment) shelfModel
		            .findFragment(
		                    (FragmentActivity) context,
		                    FragmentTags.gridTag);
		    
		    if (pageList != null) {
			    if (pageList.issueAdapter != null) {
			    	pageList.issueAdapter
			        .refreshItem(currentIndex);			    	
			    }
		    }
		}
	}
	
}
