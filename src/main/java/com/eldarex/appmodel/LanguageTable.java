package com.eldarex.appmodel;

public final class LanguageTable {

	/**
	 * This class contains keys and columns of language table.
	 */

	public static String tableName = "Languages";
	public static String idColumn = "_id";
	/**
	 * languageListKey is a list key, not a column name.
	 */
	public static String languageListKey = "languageList";
	public static String languageNameColumn = "languageName";
	public static String languageIdColumn = "languageId";

}
