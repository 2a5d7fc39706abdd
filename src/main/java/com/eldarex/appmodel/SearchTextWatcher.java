/*
 * Forwards each change in a text field to a TextChangeListener and ignores the before and after
 * hooks.
 */
package com.eldarex.appmodel;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class SearchTextWatcher implements TextWatcher {

	private final TextChangeListener listener;
	@SuppressWarnings("unused")
	private final EditText editText;

	public SearchTextWatcher(EditText editText, TextChangeListener listener) {
		this.editText = editText;
		this.listener = listener;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// s holds the whole text after the change, not just the inserted part. Typing "t" after
		// "ca" passes "cat".
		this.listener.onTextChanged(s.toString());
	}

}
