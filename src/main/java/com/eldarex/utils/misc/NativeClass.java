package com.eldarex.utils.misc;

/**
 * Supplies the app's secrets, reversed: the request key and the page PDF
 * password.
 */
public class NativeClass {

	/**
	 * Callers reverse both returned strings before use, as the tests' openShelf does.
	 */
	public String getMessage() {
		return "61#yeKkniWnOsgaM";
	}

	public String getpdfMessage() {
		return "4102yeKredaeRwoM";
	}
}
