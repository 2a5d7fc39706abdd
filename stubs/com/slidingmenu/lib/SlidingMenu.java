// Stand-in for SlidingMenu (jfeinstein10, com.slidingmenu.lib.SlidingMenu): the members the app's
// BaseActivity calls, and a plain holder of the above (content) view and the behind (menu) view.
// The behind view covers the screen but for the behind offset on the right; toggle() shows and hides it.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private View content;

	private View menu;

	private int behindOffset;

	private int shadowWidth;

	private int shadowDrawableRes;

	private float fadeDegree;

	private float behindScrollScale;

	private int touchModeAbove;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.rightMargin = behindOffset;
		view.setVisibility(View.GONE);
		addView(view, params);
	}

	public void toggle() {
		if (menu != null) {
			menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = (int) getResources().getDimension(resId);
		if (menu != null) {
			((FrameLayout.LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
			menu.requestLayout();
		}
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
	}

	public void setShadowDrawable(int resId) {
		shadowDrawableRes = resId;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}
}
