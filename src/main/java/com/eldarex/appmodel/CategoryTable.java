package com.eldarex.appmodel;

public final class CategoryTable {

	/**
	 * This class contains keys and columns of category table.
	 */
	
	public static String tableName = "Categories";
	public static String idColumn = "_id";
	/**
	 * categoryListKey is a list key, not a column name.
	 */
	public static String categoryListKey = "categoryList";
	public static String categoryNameColumn = "categoryName";
	public static String categoryIdColumn = "categoryId";

}
