/*
 * Display label strings for store categories, held as shared static values.
 */
package com.eldarex.appmodel;

public final class CategoryNames {
	public static String myPurchasesLabel = "My Purchases";
	public static String featuredLabel = "Featured";
	public static String topSellingLabel = "Top Selling";
	public static String malayalamLabel = "Malayalam";
	public static String hindiLabel = "Hindi";
}
