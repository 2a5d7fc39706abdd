/*
 * Table name and column names for the magazine issues table. Each row links an issue id to a
 * magazine id and records the issue's name and date, download and image URLs, PDF and icon status,
 * progress, page count, price, completion, last page, parent issue, preview PDF path and flag, and
 * special-issue fields.
 */
package com.eldarex.appmodel;

public final class IssueTable {

	public static String tableName = "MagazineIssues";
	public static String idColumn = "_id";
	public static String issueIdColumn = "issue_id";
	public static String magazineIdColumn = "magazine_id";
	public static String issueNameColumn = "issue_name";
	public static String issueDateColumn = "issue_date";
	public static String downloadUrlColumn = "download_url";
	public static String pdfStatusColumn = "pdf_status";
	public static String coverImageColumn = "cover_image";
	public static String iconStatusColumn = "icon_status";
	public static String imageUrlColumn = "image_url";
	public static String progressColumn = "progress";
	public static String statusImgColumn = "status_img";
	public static String noOfPagesColumn="no_of_pages";
	public static String priceColumn = "price";
	public static String completedColumn="completed";
	public static String lastPageColumn="lastPage";
	public static String parentIssueColumn = "parentissue";
	public static String previewPdfPathColumn = "preview_pdf_path";
	public static String previewFlagColumn = "preview_flag";
	public static String specialIssueColumn = "special_issue";
	public static String specialStatusColumn = "special_status";

}
