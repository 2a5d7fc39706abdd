/*
 * Tag strings naming the app's fragments and dialogs: settings, grid, thumbnails, bookmarks, login
 * and logout, registration, help, about, purchase, year selection, menu, preview, tabs, subscribe,
 * feedback, password changes, web view and restoring purchases. The values are case-sensitive, and
 * forgotPasswordTag is the only mixed-case one.
 */
package com.eldarex.appmodel;

public final class FragmentTags {
	public static String settingsTag = "settings";
	public static String gridTag = "grid";
	public static String dialogTag = "dialog";
	public static String currentTag = "current";
	public static String thumbTag = "thumb";
	public static String bookmarkTag = "bookmark";
	public static String loginTag = "login";
	public static String logoutTag = "logout";
	public static String registrationTag = "registration";
	public static String helpTag = "help";
	public static String aboutTag = "about";
	public static String forgotPasswordTag = "ForgotPassword";
	public static String purchaseTag = "purchase";
	public static String yearSelectTag = "yearsel";
	public static String pdfKeyTag="pdfkey";
	public static String menuTag ="menu";
	public static String previewTag = "preview";
	public static String thumbPreviewTag = "thumb_preview";
	public static String tabsTag = "tabs";
	public static String subscribeTag="subscribe";
	public static String feedbackTag="feedback";
	public static String changePasswordTag="changepassword";
	public static String webViewTag="webview";
	public static String restorePurchaseTag="restore_purchase";
	public static String addBookmarkTag = "add_bookmark";
	public static String addBookmarkListTag = "add_bookmark_list";
	
	/**
	 * These three values end in "_key" rather than "Tag" and name share dialogs: a general one,
	 * one for Facebook and one for Twitter.
	 */
	public static String shareDialogFragmentKey ="share_dialogfragment_key";
	public static String facebookShareDialogFragmentKey ="facebook_share_dialogfragment_key";
	public static String twitterShareDialogFragmentKey ="twitter_share_dialogfragment_key";
}
