/*
 * Loads font files from assets once per name and keeps them in a shared, synchronized table, so
 * later requests reuse the same Typeface.
 */
package com.eldarex.appmodel;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public final class TypefaceCache {

	public static final Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

	public static Typeface loadTypeface(Context ctx, String name) {
		synchronized (typefaceCache) {
			if (!typefaceCache.containsKey(name)) {
				try {
					Typeface t = Typeface.createFromAsset(ctx.getAssets(), name);
					typefaceCache.put(name, t);
				} catch (Exception e) {
					// A failed load returns null and caches nothing, so the next call with that
					// name tries the asset again.
					return null;
				}
			}
			return typefaceCache.get(name);
		}
	}
}
