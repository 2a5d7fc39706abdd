package com.eldarex.appmodel;

/**
 * Utility class for string operations.
 */

public final class StringUtils {

	/**
	 * False for null or length zero; a string of only spaces counts as not empty.
	 */
	public static boolean isNotEmpty(CharSequence target) {
		return (target != null && target.length() != 0);
	}

}
