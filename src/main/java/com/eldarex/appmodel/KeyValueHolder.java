/*
 * Mutable key and value string pair. Both fields start null until set, unlike StringPairHolder,
 * whose fields start empty.
 */
package com.eldarex.appmodel;

public final class KeyValueHolder {
	String key;
	String value;

	public final String getKey() {
		return key;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

}
