/*
 * LRU cache whose capacity and entry sizes are both in kilobytes; the owning loader's API-level
 * flag picks how bytes are counted.
 */
package com.eldarex.appmodel;

import android.graphics.Bitmap;

final class BitmapLruCache extends android.support.v4.util.LruCache {

	final BitmapLoader loader;

	BitmapLruCache(BitmapLoader _loader, int maxMemoryKb) {
		super(maxMemoryKb);
		loader = _loader;
	}

	@Override
	protected final int sizeOf(Object key, Object obj) {
		final Bitmap bmp = (Bitmap) obj;
		// For example, a 100×100 ARGB_8888 bitmap uses 40000 bytes and counts as 40000/1024 = 39
		// KB.
		return (!loader.useLegacySize ? bmp.getByteCount() / 1024 : bmp.getRowBytes() * bmp.getHeight() / 1024);
	}

}
