package com.eldarex.appmodel;

/**
 * Magazine Entity
 * 
 */
public final class MagazineInfo {

	/**
	 * These fields are package-private. MagazineHelper reads magazineId directly and calls equals
	 * on it, so a null id makes that lookup throw.
	 */
	String magazineId;
	String title;
	String subtitle;
	String description;
	String coverUrl;
	String language;
	String publisher;
	String category;
	String lastUpdate;
	/**
	 * The price is kept as a String, with the currency held in a separate field.
	 */
	String price;
	String currency;
	String productId;
	/**
	 * Kept as a String rather than a flag.
	 */
	String subscriptionState;

	/**
	 * Starts at -1, not 0.
	 */
	int sortOrder;

	/**
	 * 
	 * Initializations
	 */
	public MagazineInfo() {
		magazineId = "";
		title = "";
		subtitle = "";
		description = "";
		coverUrl = "";
		sortOrder = -1;
		language = "";
		publisher = "";
		category = "";
		lastUpdate = "";
		productId = "";
		price = "";
		currency = "";
		// Unlike the other strings, which start empty, the subscription state starts at "0".
		subscriptionState = "0";
	}

	/**
	 * Gets Magazine Subscribed Status
	 * 
	 * @return subscriptionState
	 */
	public final String getSubscriptionState() {
		return this.subscriptionState;
	}

	/**
	 * Sets Magazine's Position
	 * 
	 * @param sortOrder
	 * @return nothing
	 */
	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * Sets Magazine's Subscribed Status
	 * 
	 * @param subscriptionState
	 * @return nothing
	 */
	public final void setSubscriptionState(String subscriptionState) {
		this.subscriptionState = subscriptionState;
	}

	/**
	 * Gets Magazine ID
	 * 
	 * @return magazineId
	 */
	public final String getMagazineId() {
		return this.magazineId;
	}

	/**
	 * Sets Magazine ID
	 * 
	 * @param magazineId
	 * @return nothing
	 */
	public final void setMagazineId(String magazineId) {
		// Stored as given. getDownloadedMagazines matches it case-sensitively and exactly against
		// a folder name under the issues path.
		this.magazineId = magazineId;
	}

	/**
	 * Gets Magazine Title
	 * 
	 * @return title
	 */
	public final String getTitle() {
		return this.title;
	}

	/**
	 * Sets Magazine's Title
	 * 
	 * @param title
	 * @return nothing
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Gets Magazine's Subtitle
	 * 
	 * @return subtitle
	 */
	public final String getSubtitle() {
		return this.subtitle;
	}

	/**
	 * Sets Magazine's Subtitle
	 * 
	 * @param subtitle
	 * @return nothing
	 */
	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * Gets Magazine's Description
	 * 
	 * @return description
	 */
	public final String getDescription() {
		return this.description;
	}

	/**
	 * Sets Magazine's Description
	 * 
	 * @param description
	 * @return nothing
	 */
	public final void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Gets Magazine's Icon
	 * 
	 * @return coverUrl
	 */
	public final String getCoverUrl() {
		return this.coverUrl;
	}

	/**
	 * Sets Magazine's Icon
	 * 
	 * @param coverUrl
	 * @return nothing
	 */
	public final void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	/**
	 * Gets Magazine's Position
	 * 
	 * @return sortOrder
	 */
	public final int getSortOrder() {
		return this.sortOrder;
	}

	/**
	 * Sets Magazine's Language
	 * 
	 * @param language
	 * @return nothing
	 */
	public final void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Gets Magazine Language
	 * 
	 * @return language
	 */
	public final String getLanguage() {
		return this.language;
	}

	/**
	 * 
	 * Sets Magazine's Publisher
	 * 
	 * @param publisher
	 * @return nothing
	 */
	public final void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	/**
	 * Gets Magazine's Publisher
	 * 
	 * @return publisher
	 */
	public final String getPublisher() {
		return this.publisher;
	}

	/**
	 * 
	 * Sets Magazine's Category
	 * 
	 * @param category
	 * @return nothing
	 */
	public final void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Gets Magazine's Category
	 * 
	 * @return category
	 */
	public final String getCategory() {
		return this.category;
	}

	/**
	 * Sets Magazine's Last Update Date
	 * 
	 * @param lastUpdate
	 * @return nothing
	 */
	public final void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	/**
	 * Gets Magazine's Last Update Date
	 * 
	 * @return lastUpdate
	 */
	public final String getLastUpdate() {
		return this.lastUpdate;
	}

	/**
	 * Sets Magazine's Price
	 * 
	 * @param price
	 * @return nothing
	 */
	public final void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Gets Magazine's Price
	 * 
	 * @return price
	 */
	public final String getPrice() {
		return this.price;
	}

	/**
	 * Sets Magazine's Currency
	 * 
	 * @param currency
	 * @return nothing
	 */
	public final void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * Gets Magazine's Currency
	 * 
	 * @return currency
	 */
	public final String getCurrency() {
		return this.currency;
	}

	/**
	 * Sets Magazine's Product ID
	 * 
	 * @param productId
	 * @return nothing
	 */
	public final void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * Gets Magazine's Product ID
	 * 
	 * @return productId
	 */
	public final String getProductId() {
		return this.productId;
	}
}
