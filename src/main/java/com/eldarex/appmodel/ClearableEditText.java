package com.eldarex.appmodel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An edit box with an inline clear icon, shown while it holds text.
 */
public class ClearableEditText extends EditText implements TextChangeListener {
	Drawable clearIcon;

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearIcon = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		addTextChangedListener(new SearchTextWatcher(this, this));
		onTextChanged(getText().toString());
	}

	// Shows the clear icon only when there is text
	@Override
	public void onTextChanged(String text) {
		setCompoundDrawables(null, null, text.length() > 0 ? clearIcon : null, null);
	}

	// A tap on the clear icon empties the box
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
