/*
 * Table name and columns recording, per magazine id, whether it is subscribed.
 */
package com.eldarex.appmodel;

public final class SubscriptionTable {

	public static String tableName = "Subscription";
	public static String idColumn = "_id";
	public static String magazineIdColumn = "MagazineID";
	public static String isSubscribedColumn = "isSubscribed";

}
