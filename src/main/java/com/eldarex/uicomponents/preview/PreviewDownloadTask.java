/*
 * Fetches an issue's preview PDF in the background and, once it is on disk, opens the reader in
 * preview mode. doInBackground looks up the current issue from the stored ids and builds the URL
 * and the target folder. It then calls downloadPreview, which records the written file in
 * previewFile. onPostExecute runs on the UI thread and checks that field: if the file exists it
 * starts ReaderActivity and finishes the shelf screen, otherwise it only dismisses the progress
 * indicator.
 */
package com.eldarex.uicomponents.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.IssueInfo2;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.screens.ReaderActivity;
import com.eldarex.screens.ShelfActivity;
import com.eldarex.utils.catalog.MagazineStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public final class PreviewDownloadTask extends AsyncTask {	
	String cacheDir;
	File previewFile;
	Context context;
	IssueInfo2 issue;
	MagazineHelper storage;
	PrefsManager settings;
	MagazineStore repository;
	ProgressDialogHelper loadingIndicator;
	
	public PreviewDownloadTask(Activity cxt) {
		cacheDir = "";
		context = cxt;
		storage = new MagazineHelper();
		issue = new IssueInfo2();
		settings = new PrefsManager(cxt);
		repository = new MagazineStore(cxt);
		loadingIndicator = new ProgressDialogHelper();
	}
	
	/**
	 * Reads the whole response into memory one byte at a time, with a buffer that starts at 50
	 * bytes and grows, and writes preview.pdf only after that. A failure while reading therefore
	 * leaves no partial file behind.
	 */
	private void downloadPreview(final String previewUrl, final String previewDirPath){         	
		try{
	        URL url = new URL(previewUrl);                
	        File previewDir = new File(previewDirPath);
	        if (!previewDir.exists()) previewDir.mkdirs();
	        File outputFile = new File(previewDir,"preview.pdf");
	        // Set before connecting, so the catch below can remove any preview.pdf already at this
	        // path when the download fails; onPostExecute also reads this field.
	        previewFile = new File(previewDir,"preview.pdf");	        	        
	        URLConnection urlConnection = url.openConnection();
	        InputStream is = urlConnection.getInputStream();
	        BufferedInputStream bis = new BufferedInputStream(is);
	        ByteArrayBuffer buffer = new ByteArrayBuffer(50);	                
	        int next;
	        while ((next = bis.read()) != -1) {
	        	buffer.append( (byte)next );	                    
	        }	                
	        FileOutputStream fos = new FileOutputStream(outputFile);	              
	        fos.write(buffer.toByteArray()); 	                
	        fos.close();
		}
		catch(IOException e){
			new StringBuilder().append("Error: ").append(e);			
			// If the URL is malformed, previewFile is still null and nothing is deleted.
			if (previewFile != null) previewFile.delete();
		}
	}
	
	@Override
	protected Object doInBackground(Object... data) {
		issue  = repository.findIssue(settings.getCurrentIssueId());
		// Skips the download when no issue is found or its language value is empty; previewFile
		// then stays null and onPostExecute only dismisses the indicator.
		if(issue != null && !issue.getLanguage().equals("")){
			final String previewUrl = AppConstants.SERVER_HOST+issue.getLanguage();
			cacheDir = MagazineHelper.getPreviewsPath(context)+settings.getCurrentMagId()+"/"+settings.getCurrentIssueId()+"/";
			downloadPreview(previewUrl,cacheDir);
		}
		return null;
	}
	
	@Override
	protected void onCancelled() {
		loadingIndicator.dismissProgress();
		super.onCancelled();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// The existence check covers both a skipped download and a failed one whose file was
		// deleted.
		if(previewFile != null && previewFile.exists()){
			Intent intent = new Intent(context, ReaderActivity.class);
			intent.putExtra("ReaderType", "Preview");
			intent.putExtra("DownloadType", false);
			context.startActivity(intent);
			// Dismissed before the shelf screen is finished; the cast that follows requires the
			// Activity given to the constructor to be a ShelfActivity.
			loadingIndicator.dismissProgress();
			((ShelfActivity) context).finish();
		}
		else 
			loadingIndicator.dismissProgress();
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}


}
