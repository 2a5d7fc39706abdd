/*
 * Shows adapter items in a row scrolled by a pixel offset, scrollX, and each layout pass turns
 * that offset into the visible items. onLayout moves all children into the recycled list and then
 * asks the adapter again, with a recycled view, for just the items that fit. Drags, flings and
 * setSelection all change scrollX through moveTo, which clamps the value and requests a layout. A
 * fling keeps stepping through a posted Runnable until the Scroller stops.
 */
package com.eldarex.uicomponents.thumbreader;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list that lays its items out side by side and scrolls horizontally. The
 * items are taken to be as wide as the first one.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter adapter;
	int scrollX = 0;
	int firstPosition = 0;
	/**
	 * Stays 0 until the first layout that has items. setAdapter and data changes keep the measured
	 * value.
	 */
	int itemWidth = 0;
	/**
	 * -1 means none. Otherwise it holds a setSelection made before itemWidth was known.
	 */
	int pendingSelection = -1;
	Scroller scroller;
	GestureDetector gestureDetector;
	LinkedList<View> recycled = new LinkedList<View>();

	DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetItems();
		}

		@Override
		public void onInvalidated() {
			resetItems();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling so that the new touch takes over at once.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				moveTo(scrollX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward swipe gives a negative velocityX but must
				// raise scrollX. The range 0 to maxScroll keeps the fling inside the content.
				scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
				post(flingStep);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						int position = firstPosition + i;
						performItemClick(child, position, adapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				moveTo(scroller.getCurrX());
				post(this);
			}
		}
	};

	private int maxScroll() {
		if (adapter == null || itemWidth == 0) {
			return 0;
		}
		// Example: 10 items 100 wide in a view 250 wide give 1000 - 250 = 750. Content narrower
		// than the view gives 0.
		return Math.max(0, adapter.getCount() * itemWidth - getWidth());
	}

	private void moveTo(int x) {
		scrollX = Math.max(0, Math.min(x, maxScroll()));
		requestLayout();
	}

	private void resetItems() {
		while (getChildCount() > 0) {
			recycled.add(getChildAt(0));
			removeViewInLayout(getChildAt(0));
		}
		requestLayout();
		invalidate();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		recycled.clear();
		resetItems();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Scrolls the list so that the item at the position comes first.
	 */
	@Override
	public void setSelection(int position) {
		// Before the first measured layout, maxScroll is 0 and moveTo would clamp to 0, so the
		// position is kept for onLayout instead.
		if (itemWidth == 0) {
			pendingSelection = position;
		} else {
			moveTo(position * itemWidth);
		}
	}

	@Override
	public int getFirstVisiblePosition() {
		return firstPosition;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The non-short-circuit | hands every event to both the gesture detector and the children.
		return gestureDetector.onTouchEvent(ev) | super.dispatchTouchEvent(ev);
	}

	private View obtainView(int position) {
		View child = adapter.getView(position, recycled.poll(), this);
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, -1, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
		return child;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		while (getChildCount() > 0) {
			recycled.add(getChildAt(0));
			removeViewInLayout(getChildAt(0));
		}
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		if (itemWidth == 0) {
			View first = obtainView(0);
			// At least 1, so the divisions by itemWidth below are never by zero.
			itemWidth = Math.max(1, first.getMeasuredWidth());
			recycled.add(first);
			removeViewInLayout(first);
			if (pendingSelection != -1) {
				scrollX = pendingSelection * itemWidth;
				pendingSelection = -1;
			}
		}
		scrollX = Math.max(0, Math.min(scrollX, maxScroll()));
		// With itemWidth 100, width 250 and scrollX 230, firstPosition is 2 and x starts at -30.
		// Items 2, 3 and 4 are placed at -30, 70 and 170, and the loop stops when x reaches 270.
		firstPosition = scrollX / itemWidth;
		int x = firstPosition * itemWidth - scrollX;
		for (int position = firstPosition; position < adapter.getCount() && x < getWidth(); position++) {
			View child = obtainView(position);
			// Each child keeps its own measured width, but the next child starts itemWidth further
			// on. Items wider than item 0 therefore overlap, and narrower ones leave gaps.
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += itemWidth;
		}
	}
}
