/*
 * Holds one shared default string value, "1".
 */
package com.eldarex.appmodel;

public final class DefaultValues {


	public static String defaultValue = "1";
	
}
