/*
 * Touch handler for the shelf close image. It calls onBackPressed on every touch event and returns
 * false, leaving the event unconsumed.
 */
package com.eldarex.screens;

import android.view.MotionEvent;
import android.view.View;

final class ShelfBackTouchListener implements View.OnTouchListener {
	final ShelfActivity activity;
	
	ShelfBackTouchListener(ShelfActivity shelfActivity){
		activity = shelfActivity;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.onBackPressed(); 
		return false;
	}
	
	
}
