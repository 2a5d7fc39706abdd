/*
 * Mutable holder for one magazine issue's details: title, author, date, page count, cover and PDF
 * URLs, description, price and category. The no-argument constructor sets every string to empty
 * and the page count to 0, so such an instance returns no null until a setter passes one. Price
 * and date stay plain strings, with no parsing or checks.
 */
package com.eldarex.appmodel;

public final class IssueInfo {
	String title;
	String author;
	String date;
	int pageCount;
	String coverUrl;
	String pdfUrl;
	String description;
	String price;
	String category;
	
	
	public IssueInfo() {
		title = "";
		author = "";
		date = "";
		pageCount = 0;
		coverUrl = "";
		pdfUrl = "";
		description= "";
		price = "";
		category = "";
	}
	
	/**
	 * Parameter order differs from field order: price and category come before description.
	 * Because all three are strings, swapping arguments compiles without error.
	 */
	public IssueInfo(String _title, String _author, String _date, int _pageCount, String _coverUrl, String _pdfUrl, String _price, String _category, String _description) {
		title = _title;
		author = _author;
		date = _date;
		pageCount = _pageCount;
		coverUrl = _coverUrl;
		pdfUrl = _pdfUrl;
		price = _price;
		category = _category;
		description= _description;
	}
	
	public final void setPageCount(int newPageCount)
	{
		pageCount = newPageCount;
	}
	
	
	public final void setTitle(String newTitle) {
		title = newTitle;
	}
	public final String getDescription() {
		return description;
	}
	
	public final void setDescription(String newDescription) {
	description = newDescription;
	}
	public final String getTitle() {
		return title;
	}
	
	public final String getPrice() {
		return price;
	}
	
	public final void setPrice(String newPrice) {
		price = newPrice;
	}
	
	public final String getCategory() {
		return category;
	}
	
	public final void setCategory(String newCategory) {
		category = newCategory;
	}
	
	public final String getAuthor() {
		return author;
	}
	
	public final void setAuthor(String newAuthor) {
		author = newAuthor;
	}
	
	public final String getDate() {
		return date;
	}
	
	public final void setDate(String newDate) {
		date = newDate;
	}
	
	public final int getPageCount() {
		return pageCount;
	}
	
	public final void setCoverUrl(String newUrl) {
		coverUrl = newUrl;
	}
	public final String getCoverUrl() {
		return coverUrl;
	}
	
	public final void setPdfUrl(String newUrl) {
		pdfUrl = newUrl;
	}
	public final String getPdfUrl() {
		return pdfUrl;
	}
}
