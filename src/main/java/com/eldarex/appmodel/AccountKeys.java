/*
 * Table name and column name strings for the Accounts table, held as shared static values.
 */
package com.eldarex.appmodel;

public final class AccountKeys {

	/*
	 * This class contains keys for accounts Table
	 */

	public static String accountsTable="Accounts";
	public static String nameColumn="Name";
	public static String passwordColumn="Password";
	public static String deviceIdColumn="DeviceID";
	public static String statusColumn="Status";
	public static String tokenColumn="Tocken";
	
}
