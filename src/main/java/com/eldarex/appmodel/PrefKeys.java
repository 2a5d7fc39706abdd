/*
 * Key strings for stored preference values. The first group covers account and device entries. The
 * second names a variables entry and a memory entry. The third holds times, selections and
 * settings such as country code. The last describes a magazine, its edition, category and
 * publisher, cover and bookmark-page state, and related entries. Some keys put an underscore after
 * the first letter, as in u_sername.
 */
package com.eldarex.appmodel;

public final class PrefKeys {
	public static String usernameKey ="u_sername";
	public static String passwordKey = "p_assword";
	public static String facebookStatusKey ="facebook_status";
	public static String deviceIdKey ="d_eviceid";
	public static String sharedPreferenceKey = "s_haredpreference";
	
	public static String variablesKey="variables";
	public static String memoryKey="memory";

	public static String magazineTimeKey="magazinetime";
	public static String issuesTimeKey="issuestime";
	public static String magazineDetailsKey="magazineDetails";
	public static String currentIssueIdKey="current_issue_id";
	public static String selectedYearKey="selectedyear";
	public static String memoryValueKey="memoryvalue";
	public static String countryCodeKey="countryCode";
	public static String facebookEmailKey="facebook_email";

	public static String magazineIdKey = "magazineid";
	public static String magazineNameKey = "magazinename";
	public static String editionKey ="edition";
	public static String categoryKey ="category";
	public static String publisherNameKey ="publishername";
	public static String descriptionKey ="description";
	public static String downloadingIssueCoverKey ="downloading_issue_cover";
	public static String downloadingMagazineCoverKey ="downloading_magazine_cover";
	public static String loginKey="login";
	public static String readerBookmarkListPageKey = "readerbookmarklistpage";
	public static String decryptIssueIdKey = "decrypt_issue_id";
	
	
}
