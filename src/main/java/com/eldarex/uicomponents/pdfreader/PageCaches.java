/*
 * Process-wide caches keyed by page position, holding bitmaps, open Magazine documents and
 * readiness flags. PdfPagerAdapter's constructor creates them if null.
 */
package com.eldarex.uicomponents.pdfreader;

import android.graphics.Bitmap;

import com.wink.mag.Magazine;

import java.util.concurrent.ConcurrentHashMap;

public final class PageCaches {
	public static ConcurrentHashMap<Integer, Bitmap> bitmaps;
	public static ConcurrentHashMap<Integer, Magazine> magazines;
	public static ConcurrentHashMap<Integer, Boolean> pageReady;
	
}
