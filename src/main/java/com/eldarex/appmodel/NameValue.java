package com.eldarex.appmodel;

/**
 * Magazine Store Name|Value
 * 
 */
public final class NameValue {

	String name;
	String value;

	/**
	 * 
	 * Initializations
	 */
	public NameValue() {
		// Both fields start empty, not null. The setters store whatever they are given, null
		// included.
		name = "";
		value = "";
	}

	/**
	 * 
	 * Get Name
	 * 
	 * @return name
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * 
	 * Set Name
	 * 
	 * @param name
	 * @return nothing
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * 
	 * Get Value
	 * 
	 * @return value
	 */
	public final String getValue() {
		return this.value;
	}

	/**
	 * 
	 * Set Value
	 * 
	 * @param value
	 * @return nothing
	 */
	public final void setValue(String value) {
		this.value = value;
	}
}
