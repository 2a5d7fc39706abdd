/*
 * Table name and column names for subscription plans, each row tying a subscription key and id to
 * a magazine id, a package name, an amount, an INR price and a number of issues.
 */
package com.eldarex.appmodel;

public final class SubscriptionPlanTable {

	/**
	 * This class contains keys and columns of the subscription plan table.
	 */

	public static String tableName = "SubList";
	public static String idColumn = "_id";
	public static String subscriptionKeyColumn = "subscriptionKey";
	public static String amountColumn = "amount";
	public static String packageNameColumn = "packageName";
	public static String subscriptionIdColumn = "subscriptionId";
	public static String priceInrColumn = "priceInr";
	public static String magazineIdColumn = "magazineId";
	public static String noIssuesColumn = "noIssues";
}
