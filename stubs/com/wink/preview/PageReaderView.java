// Stand-in for the PDF reader library's preview pager (com.wink.preview.PageReaderView):
// shows one page of its adapter at a time; a horizontal fling turns the page.
package com.wink.preview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

public class PageReaderView extends AdapterView<Adapter> implements GestureDetector.OnGestureListener {

	private Adapter adapter;

	private View page;

	private int currentPage;

	private final GestureDetector gestures;

	public PageReaderView(Context context) {
		super(context);
		gestures = new GestureDetector(context, this);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		showPage();
	}

	@Override
	public View getSelectedView() {
		return page;
	}

	@Override
	public void setSelection(int position) {
		setCurrentPage(position);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int i) {
		if (adapter == null || i < 0 || i >= adapter.getCount()) {
			return;
		}
		currentPage = i;
		showPage();
		onPageChanged(i);
	}

	// Called after the shown page changed.
	protected void onPageChanged(int i) {
	}

	private void showPage() {
		removeAllViewsInLayout();
		page = null;
		if (adapter != null && currentPage < adapter.getCount()) {
			page = adapter.getView(currentPage, null, this);
			addViewInLayout(page, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		requestLayout();
		invalidate();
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
		gestures.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (Math.abs(velocityX) > Math.abs(velocityY)) {
			setCurrentPage(velocityX < 0 ? currentPage + 1 : currentPage - 1);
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
}
