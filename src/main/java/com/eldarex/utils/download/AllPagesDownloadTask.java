/*
 * Downloads a list of cover images in the background, stores each one as a downsampled JPEG in the
 * covers folder, and refreshes the shelf after each download. doInBackground picks a sample size
 * from the memory class and calls downloadPages. downloadPages copies pagesToDownload and walks
 * the copy. setPages can swap the list and set restartRequested, which makes the loop start over
 * with the new list. After the main pass, queueRetries rechecks fallbackPages and re-enters
 * downloadPages for covers that are still absent or empty, counting rounds in retryCount.
 */
package com.eldarex.utils.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FileHelper;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.MagazineInfo;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.StreamUtils;
import com.eldarex.screens.WinkShelfActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class AllPagesDownloadTask extends AsyncTask {
	
    Context context;

    PrefsManager settings;
    
    MagazineHelper utils;

    FileHelper pageFiles;

    /**
     * Used as inSampleSize for covers wider than 250 pixels; doInBackground overwrites it from the
     * memory class, and queueRetries reuses the stored value.
     */
    int sampleSize = 2;
    
    /**
     * Counts calls to queueRetries across the whole run and is never reset, so it caps the total
     * number of retry rounds, not the rounds per list.
     */
    int retryCount = 0;
    
    /**
     * Pages checked again after each pass; it is assigned only from a non-empty list, so null or
     * empty input keeps the previous list.
     */
    List<MagazineInfo> fallbackPages;
    
    /**
     * Snapshot of pagesToDownload taken at the start of each pass, so reassigning the public list
     * mid-pass does not disturb the index loop.
     */
    List<MagazineInfo> pendingPages;

    public List<MagazineInfo> pagesToDownload;

    /**
     * Starts true so that the first pass runs; setPages sets it again, so the current pass stops
     * at its next check and restarts with the new list.
     */
    public boolean restartRequested = true;

    public AllPagesDownloadTask(Context con, List<MagazineInfo> pages) {

        context = con;

        pageFiles = new FileHelper();
        
        utils = new MagazineHelper();

        settings = new PrefsManager(
                con);

        pagesToDownload = new ArrayList<MagazineInfo>();

        // A null list leaves the empty list in place, so the task downloads nothing until setPages
        // supplies pages.
        if (pages != null) {
            pagesToDownload = pages;
        }
    }
    
    private static Bitmap decodeSampledBitmap(File file, int sampleSize) {

		try {

		final BitmapFactory.Options options = new BitmapFactory.Options();

		// This pass reads only the dimensions, without allocating pixels, so choosing the sample
		// size costs no bitmap memory.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(file.getPath(), options);

		int width = options.outWidth;

		options.inJustDecodeBounds = false;

		final BitmapFactory.Options opts = new BitmapFactory.Options();

		// Small images are decoded at full size
		if (width > 250 || width <= 0) {
		    
		    // A width of 0 or less means the bounds could not be read, and that case also takes
		    // the downsampled path. Example: width 800 with sampleSize 3 decodes with inSampleSize
		    // 3, while width 200 decodes at full size.
		    opts.inSampleSize = sampleSize;
		    
		} else {
		    
		    opts.inSampleSize = 1;
		    
		}

		// Returns null when the file is not a decodable image; any exception also ends in the null
		// below.
		return BitmapFactory.decodeFile(
		        file.getPath(), opts);

		} catch (Exception e) {}
		
		return null;

	}

    /**
     * Canonical paths resolve ".." segments and symlinks before the compare. The appended
     * separator keeps a sibling such as /covers2/x from matching /covers. The folder itself does
     * not count as inside, and an IOException counts as outside.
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
     * size is the inSampleSize passed to decodeSampledBitmap for each cover in this pass and in
     * every retry pass.
     */
    private void downloadPages(int size) {
    	
        // Starts over whenever new pages are handed in while running
        while (restartRequested) {
        	
            // Cleared before the list is copied, so a setPages call that arrives after the copy
            // still sets the flag again and forces another pass.
            restartRequested = false;

            pendingPages = new ArrayList<MagazineInfo>();

            for (int index = 0; index < pagesToDownload.size(); index++) {
            	
                pendingPages.add(pagesToDownload
                        .get(index));
            }
            
            for (int index = 0; index < pendingPages.size(); index++) {
            	
                // Without a network, or with free space at or below the minimum, only this page is
                // skipped; each remaining page runs the same check.
                if (!MagazineHelper
                        .isNetworkConnected(context)
                        || MagazineHelper
                                .getFreeSpaceMb(
                                        context)
                                <= AppConstants.MIN_FREE_SPACE_MB) {

                	continue;
                }
                
                if (isCancelled() || restartRequested) {
                    break;
                }

                MagazineInfo pageInfo = pendingPages
                        .get(index);
                
                String coverId = pageInfo
                		.getMagazineId();
                
                String coverPrefix = pageInfo
                		.getCoverUrl();
                
                // Example: if the covers path is /c/, id 12 and cover value ab give /c/12_ab.jpg;
                // both parts come from page data, hence the containment check below.
                String fileName = MagazineHelper
                        .getMagazineCoversPath(context)
                        + coverId
                        + "_" + coverPrefix
                        + ".jpg";

                if (!isInsideFolder(MagazineHelper
                        .getMagazineCoversPath(context), fileName)) {
                    continue;
                }

                boolean isDownloaded = MagazineHelper
                        .pathExists(fileName);

                // A zero-length file counts as missing, which is how a download stopped after its
                // file was opened gets picked up again.
                if ((!isDownloaded)
                        || (isDownloaded && new File(
                                fileName)
                                .length() == 0)) {

                    try {

                        HttpURLConnection urlConnection;

                        InputStream inputStream;

                        FileOutputStream fOutputStream;

                        File mFile1 = new File(
                                fileName);

                        // Records the file being written; it is reset to "0" only after the write
                        // path below completes.
                        settings.setDownloadingMagazineCover(fileName);

                        URL url = null;

                        // The image URL is read from the description field, not from the cover
                        // value used in the file name.
                        url = new URL(
                                pageInfo
                                        .getDescription());

                        urlConnection = (HttpURLConnection) url
                                .openConnection();

                        // Opening this stream already truncates the file to zero length, before
                        // any byte is received.
                        final FileOutputStream fos = new FileOutputStream(
                                fileName);

                        inputStream = urlConnection
                                .getInputStream();

                        // Stopping here leaves the empty file, and later passes treat an empty
                        // file as missing.
                        if (isCancelled()
                                || restartRequested) {
                            fos.close();
                            inputStream.close();
                            break;
                        }

                        // If the network has been lost since the pass began, nothing is written
                        // and the file stays empty, but progress is still published below.
                        if (MagazineHelper
                                .isNetworkConnected(context)) {
                        	
                            fOutputStream = new FileOutputStream(
                                    mFile1);
                            
                            // A failed copy throws so that the catch deletes the partial file.
                            boolean copied = StreamUtils.copyStream(inputStream, fOutputStream);
                            
                            if (!copied) {
                                throw new IOException();
                            }

                           	// Both streams point at the same file. The raw download went in
                           	// through fOutputStream, and the recompressed JPEG now overwrites it
                           	// from offset 0 through fos. A null result from the decoder throws,
                           	// and the catch deletes the file.
                           	decodeSampledBitmap(mFile1, size)
                                    .compress(Bitmap.CompressFormat.JPEG,
                                            100, fos);
                            // Cuts off whatever is left of the raw download beyond the end of the
                            // recompressed JPEG, which matters when the JPEG is shorter.
                            fos.getChannel().truncate(fos.getChannel().position());
                            fOutputStream.flush();
                            fOutputStream.close();
                        }

                        fos.close();
                        inputStream.close();
                        settings.setDownloadingMagazineCover("0");

                        // Progress carries the id, the cover value and the index, but
                        // onProgressUpdate only uses the call itself to refresh the shelf.
                        publishProgress(new String[]{pageInfo
                        		.getMagazineId(),
                                pageInfo
                                        .getCoverUrl(),
                                String.valueOf(index)});

                        if (isCancelled()) {
                            break;
                        }

                        if (restartRequested) {
                            break;
                        }

                    } catch (MalformedURLException exception) {
                        // All three handlers do the same thing: remove the file, so that the next
                        // pass or retry sees the cover as missing.
                        if (MagazineHelper
                                .pathExists(fileName)) {
                            FileHelper
                                    .deleteFile(fileName);
                        }
                    } catch (NullPointerException exception) {
                        if (MagazineHelper
                                .pathExists(fileName)) {
                            FileHelper
                                    .deleteFile(fileName);
                        }
                    } catch (Exception exception) {
                        if (MagazineHelper
                                .pathExists(fileName)) {
                            FileHelper
                                    .deleteFile(fileName);
                        }
                    }
                }
            }
        }
        
        // Retries run only when there is a network, enough free space, and no cancellation.
        if (!MagazineHelper
                .isNetworkConnected(context)
                || MagazineHelper
                        .getFreeSpaceMb(
                                context)
                        <= AppConstants.MIN_FREE_SPACE_MB) {
        	
        } else if (!isCancelled()) {
        	
            queueRetries(fallbackPages);
        }
    }
    
	// Downloads covers still missing again, for a limited number of rounds
	private void queueRetries(List<MagazineInfo> retryPages) {

		// Example: the first call makes retryCount 1 and may rerun downloadPages, whose end calls
		// queueRetries again; the seventh call reaches 7 and stops, so at most six retry passes
		// run.
		retryCount++;

		List<MagazineInfo> missingPages = new ArrayList<MagazineInfo>();

		if (retryPages != null) {

			for (int index = 0; index < retryPages.size(); index++) {

				MagazineInfo pageInfo = new MagazineInfo();
				
				pageInfo = retryPages
						.get(index);
				
				String coverId = pageInfo
						.getMagazineId();

				String coverPrefix = pageInfo
						.getCoverUrl();

				String fileName = MagazineHelper
						.getMagazineCoversPath(context)
						+ coverId
						+ "_" + coverPrefix
						+ ".jpg";

				boolean isDownloaded = MagazineHelper
						.pathExists(fileName);

				// Only fallback pages whose file is absent or empty are collected for the retry
				// pass.
				if ((!isDownloaded)
						|| (isDownloaded && new File(
								fileName)
								.length() == 0)) {
					missingPages
							.add(pageInfo);
				}
				
				if(isCancelled()){
					break;
				}
			}

			if (retryCount < 7) {
				if (missingPages
						.size() != 0) {
					restartRequested = true;
					// The retry pass downloads only the missing pages, but the next queueRetries
					// call still checks the whole fallback list.
					pagesToDownload = missingPages;
					downloadPages(sampleSize);
				}
			}
		}
	}

    /**
     * Unlike setPages, this leaves the page list alone and asks for no restart.
     */
    public final void setFallbackPages(List<MagazineInfo> magazineInfo) {
    	
        if (magazineInfo != null && magazineInfo.size() != 0) {
        	
            fallbackPages = magazineInfo;
        }
    }

    public final void setPages(
    		List<MagazineInfo> page,
    		List<MagazineInfo> fallbackPage) {

        if (page != null) {
            pagesToDownload = page;
        }

        if (fallbackPage != null && fallbackPage.size() != 0) {
            fallbackPages = fallbackPage;
        }

        // Set even when page is null, so a running pass stops and starts over with the existing
        // list.
        restartRequested = true;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {

        final String cachePath = MagazineHelper
                .getMagazineCoversPath(context);

        // A plain file sitting at the covers path is removed, so it does not occupy the place of
        // the folder.
        File perDir = new File(cachePath);

        if (perDir.isFile()) {
            perDir.delete();
        }

        int memoryClass = settings.getMemoryClass();

        // Pick the decode sample size from the memory class
        if (memoryClass == 0) {
            // A stored memory class of 0 falls back to screen size. Otherwise, for example, memory
            // class 256 gives 2, 128 gives 3 and 48 gives 4.
            if (AppConstants.SCREEN_SIZE == "XLARGE") {
                sampleSize = 2;
            } else {
                sampleSize = 4;
            }
        } else {
            if (memoryClass >= 250) {
                sampleSize = 2;
            } else if (memoryClass < 250 && memoryClass >= 60) {
                sampleSize = 3;
            } else {
                sampleSize = 4;
            }
        }
        
        downloadPages(sampleSize);

        return true;
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
    	
        // Runs on the UI thread after each publishProgress and redraws the whole shelf through the
        // static activity instance; it does nothing when the activity or its adapter is absent.
        if (WinkShelfActivity.instance != null) {
        	
            if (WinkShelfActivity.instance.shelfAdapter != null) {
            	
            	WinkShelfActivity.instance.shelfAdapter
                        .notifyDataSetChanged();
            }
        }

    }

}
