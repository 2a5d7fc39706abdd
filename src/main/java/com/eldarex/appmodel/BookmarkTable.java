/*
 * Table name and column name strings for the bookmarks table, recording per user name a page
 * within a magazine issue, with its path, title, comment, date and magazine name.
 */
package com.eldarex.appmodel;

public final class BookmarkTable {
	
	/**
	 * This class contains keys and columns of bookmark table.
	 */
	
	public static String tableName="BookMarks";
	public static String idColumn="_id";
	public static String userNameColumn="user_name";
	public static String magazineIdColumn="magazine_id";
	public static String issueIdColumn="issue_id";
	public static String pageNoColumn="page_no";
	public static String pathColumn="path";
	public static String bookmarkTitleColumn="bookmark_title";
	public static String bookmarkCommentColumn="bookmark_comment";
	public static String bookmarkDateColumn="bookmarkdate";
	public static String magazineNameColumn="magazine_name";
	
}
