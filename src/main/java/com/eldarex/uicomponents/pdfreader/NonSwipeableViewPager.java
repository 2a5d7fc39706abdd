/*
 * Pager that decides, for each touch event, whether a swipe reaches ViewPager's own interception.
 * It sums the finger's horizontal and vertical travel since the last down event and publishes the
 * direction in the static swipingLeft and swipingUp flags. On an unzoomed page (Views.scale of 1)
 * it intercepts as ViewPager does. On a zoomed page it intercepts only after Views sets
 * swipeNextAllowed or swipePreviousAllowed for the matching direction.
 */
package com.eldarex.uicomponents.pdfreader;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.wink.mag.Views;

/**
 * A extended version of {@link ViewPager} to provide
 * non swipeable options.
 *
 */
public class NonSwipeableViewPager extends ViewPager {

	Context context;

	private float lastY;

	private float lastX;

	private float accumDx;

	private float accumDy;

	MagazineHelper utils;

	PrefsManager settings;

	FragmentNavigator navigator;

	boolean interceptEnabled = true;

	public static boolean swipingLeft;

	public static boolean swipingUp;

	public NonSwipeableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		utils = new MagazineHelper();
		navigator = new FragmentNavigator();
		settings = new PrefsManager(context);
	}

	public int getPageCount() {
		return getAdapter() == null ? 0 : getAdapter().getCount();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		float currentX = 0;
		float currentY = 0;

		boolean result = false;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			accumDy = 0;
			accumDx = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			if (Views.scale != 1f) {
				super.onInterceptTouchEvent(ev); // the pager sees every down, to take a swipe over at a zoomed page's edge
			}
			break;

		case MotionEvent.ACTION_MOVE:
			currentX = ev.getX();
			currentY = ev.getY();

			// Deltas add up over the whole gesture: a down at x=300 followed by moves to 280 and
			// 250 gives accumDx = -50, so swipingLeft becomes true. Zero travel also counts as
			// left and up.
			accumDx += currentX - lastX;
			accumDy += currentY - lastY;

			lastX = currentX;
			lastY = currentY;

			if (accumDx > 0) {
				swipingLeft = false;
			} else {
				swipingLeft = true;
			}
			
			if (accumDy > 0) {
				swipingUp = false;
			} else {
				swipingUp = true;
			}

			break;

		}
		
		// Each allowance is used once: both flags are cleared before delegating, so later events
		// fall back to the scale check below.
		if ((Views.swipeNextAllowed && swipingLeft || Views.swipePreviousAllowed && !swipingLeft)) {
			Views.swipeNextAllowed = false;
			Views.swipePreviousAllowed = false;
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}}
		if (Views.scale == 1f) {
			result = super.onInterceptTouchEvent(ev);
		}
		return result;
	}
}
