/*
 * Table name and column names for the magazines table. Most column names are upper case, while
 * language_id, is_free and purchased are lower case, so code comparing these names as Java strings
 * must use the exact values here.
 */
package com.eldarex.appmodel;

public final class MagazineTable {

	/**
	 * This class contains keys and columns of magazine table.
	 */
	
	public static String tableName = "Magazines";
	public static String idColumn = "_id";
	public static String magazineIdColumn="MAGAZINE_ID";
	public static String magazineNameColumn = "MAGAZINE_NAME";
	public static String magazineDescriptionColumn = "MAGAZINE_DESCRIPTION";
	public static String coverPageVerticalColumn = "COVER_PAGE_VERTICAL";
	public static String issueDateColumn="ISSUE_DATE";
	public static String newReleaseColumn="NEW_RELEASE";
	public static String isFeaturedColumn="IS_FEATURED";
	public static String htmlExistColumn="HTML_EXIST";
	public static String topSellerColumn="TOP_SELLER";
	public static String publisherNameColumn="PUBLISHER_NAME";
	public static String categoryIdColumn = "CATEGORY_ID";
	public static String languageIdColumn = "language_id";
	public static String isFreeColumn = "is_free";
	public static String purchasedColumn = "purchased";
	
	
}
