// Stand-in for the PDF reader library's page reader view (com.wink.mag.Views):
// shows the page view of its adapter, with pinch zoom and pan. The static fields
// tell the app's pager the current zoom and when a panned page may hand a swipe over.
package com.wink.mag;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

public class Views extends AdapterView<Adapter> implements GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener {

	public static float scale = 1f;

	public static boolean swipeNextAllowed;

	public static boolean swipePreviousAllowed;

	private static final float MAX_ZOOM = 5f;

	private Adapter adapter;

	private View page;

	private float zoom = 1f, panX, panY;

	private final GestureDetector gestures;

	private final ScaleGestureDetector scaler;

	public Views(Context context) {
		super(context);
		gestures = new GestureDetector(context, this);
		scaler = new ScaleGestureDetector(context, this);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public View getSelectedView() {
		return page;
	}

	@Override
	public void setSelection(int position) {
	}

	public View getDisplayedView() {
		return page;
	}

	// Puts the adapter's page view on show.
	public void initialize() {
		removeAllViewsInLayout();
		page = adapter.getView(0, null, this);
		addViewInLayout(page, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		applyZoom();
		requestLayout();
	}

	public void resetScale() {
		zoom = 1f;
		panX = 0;
		panY = 0;
		applyZoom();
		scale = 1f;
	}

	private void applyZoom() {
		panX = Math.max(getWidth() - getWidth() * zoom, Math.min(0, panX));
		panY = Math.max(getHeight() - getHeight() * zoom, Math.min(0, panY));
		if (page != null) {
			page.setPivotX(0);
			page.setPivotY(0);
			page.setScaleX(zoom);
			page.setScaleY(zoom);
			page.setTranslationX(panX);
			page.setTranslationY(panY);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (page != null) {
			page.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (page != null) {
			page.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaler.onTouchEvent(event);
		if (!scaler.isInProgress()) {
			gestures.onTouchEvent(event);
		}
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float next = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
		float focusX = detector.getFocusX(), focusY = detector.getFocusY();
		panX = focusX - (focusX - panX) * next / zoom;
		panY = focusY - (focusY - panY) * next / zoom;
		zoom = next;
		applyZoom();
		scale = zoom;
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (zoom == 1f) {
			return false;
		}
		float wantedX = panX - distanceX;
		panX = wantedX;
		panY -= distanceY;
		applyZoom();
		// panned against the right (left) edge and still dragging: the pager may take the swipe
		if (distanceX > 0 && panX > wantedX) {
			swipeNextAllowed = true;
		} else if (distanceX < 0 && panX < wantedX) {
			swipePreviousAllowed = true;
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
