/*
 * Receives the field's whole current text on each change from SearchTextWatcher.
 */
package com.eldarex.appmodel;

public interface TextChangeListener {

	public void onTextChanged(String text);

}
