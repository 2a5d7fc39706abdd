/*
 * Callback that is told, with the caller's index, when a background-decoded bitmap has been
 * cached.
 */
package com.eldarex.appmodel;

public interface BitmapLoadListener {
	 void onBitmapLoaded(int index);
}
