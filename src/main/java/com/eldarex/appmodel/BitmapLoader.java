/*
 * Returns bitmaps from an LRU cache measured in kilobytes and starts a BitmapLoadTask on a miss. A
 * miss returns the bitmap cached as "default" at once. When the task finishes, it caches the
 * decoded bitmap under the requested key and calls the listener with the index, so a later
 * loadBitmap with that key can hit the cache.
 */
package com.eldarex.appmodel;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.RejectedExecutionException;

public final class BitmapLoader {

	BitmapLoadListener callback;
	final int maxMemoryKb;
	final int cacheSize;
	boolean useLegacyExecutor;
	boolean useLegacySize;
	String reqWidth;
	String reqHeight;
	Bitmap defaultBitmap;
	private android.support.v4.util.LruCache<String, Bitmap> memoryCache;

	public BitmapLoader(String reqWidth, String reqHeight, Bitmap defaultBitmap, BitmapLoadListener callback) {
		this.reqHeight = reqHeight;
		this.reqWidth = reqWidth;
		this.defaultBitmap = defaultBitmap;
		this.callback = callback;
		maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// One eighth of the heap limit in KB. For example, a 64 MB limit gives 65536 KB and an
		// 8192 KB cache.
		cacheSize = maxMemoryKb / 8;
		useLegacyExecutor = (Build.VERSION.SDK_INT >= 11) ? false : true;
		useLegacySize = (Build.VERSION.SDK_INT >= 12) ? false : true;
		memoryCache = new BitmapLruCache(this, cacheSize);
		cacheBitmap("default", defaultBitmap);
	}

	private Bitmap getCached(String key) {
		return this.memoryCache.get(key);
	}

	/*
	 * Async Bitmap Loading Asset from a local file
	 */
	public final Bitmap loadBitmap(String key,String imgUrl,String index) {
		Bitmap bmp = getCached(key);
		if (bmp == null) {
			final BitmapLoadTask asyncTask = new BitmapLoadTask(this);
			try {
				if (useLegacyExecutor)
					asyncTask.execute(new String[] { key, imgUrl,reqWidth,reqHeight, index});	
				else
					asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[] { key,  imgUrl,reqWidth,reqHeight, index});
			} catch (RejectedExecutionException e) {
			}
			bmp = getCached("default");
		}
		return bmp;

	}

	public final void clearCache() {
		memoryCache.evictAll();
	}

	public final void cacheBitmap(String key, Bitmap bmp) {
		// An existing entry for a key is never replaced.
		if (getCached(key) == null)
			memoryCache.put(key, bmp);
	}

}
