/*
 * Holds two static, mutable string lists shared across the process; nothing here keeps them the
 * same length or order.
 */
package com.eldarex.appmodel.store;

import java.util.ArrayList;

public final class StringLists {
	// names lists
	public static ArrayList<String> names = new ArrayList<String>();
	
	// paths lists
	public static ArrayList<String> paths = new ArrayList<String>();
	
}
