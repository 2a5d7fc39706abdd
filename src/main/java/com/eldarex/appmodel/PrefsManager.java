/*
 * Wraps one private SharedPreferences file, named by PrefKeys.sharedPreferenceKey, in typed
 * getters and setters for login, the current magazine and issue, sync times, covers being
 * downloaded and the reader page. Every instance opens the same named file, so a value written
 * through one PrefsManager is seen by all the others. Each write uses commit(), which stores the
 * change before it returns, and its boolean result is ignored. When a key is absent, the getters
 * return a fixed default such as AppConstants.NONE_TEXT or "0".
 */
package com.eldarex.appmodel;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

	SharedPreferences preferences;

	public PrefsManager(Context context) {
		preferences = context.getSharedPreferences(PrefKeys.sharedPreferenceKey, Context.MODE_PRIVATE);
	}

	private String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	/**
	 * Opens a new editor and commits one key per call. A setter that writes several values
	 * therefore needs its own editor chain, as saveCredentials and clearLogin have.
	 */
	private void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	// Current magazine
	public String getCurrentMagId() {
		return getString(PrefKeys.magazineIdKey, AppConstants.NONE_TEXT);
	}

	public void setCurrentMagId(String magazineId) {
		putString(PrefKeys.magazineIdKey, magazineId);
	}

	// Current issue
	public String getCurrentIssueId() {
		return getString(PrefKeys.currentIssueIdKey, AppConstants.NONE_TEXT);
	}

	public void setCurrentIssueId(String issueId) {
		putString(PrefKeys.currentIssueIdKey, issueId);
	}

	// Token of the current issue
	public String getFeedbackFlag() {
		// Stored under decryptIssueIdKey, and empty when unset.
		return getString(PrefKeys.decryptIssueIdKey, "");
	}

	public void setFeedbackFlag(String token) {
		putString(PrefKeys.decryptIssueIdKey, token);
	}

	// Login
	public String getUserName() {
		return getString(PrefKeys.usernameKey, "");
	}

	public String getPassword() {
		return getString(PrefKeys.passwordKey, "");
	}

	/**
	 * Writes both credentials and sets the login flag in a single commit, so isLoggedIn turns true
	 * only together with the saved name and password.
	 */
	public void saveCredentials(String userName, String password) {
		preferences.edit().putString(PrefKeys.usernameKey, userName)
				.putString(PrefKeys.passwordKey, password)
				.putBoolean(PrefKeys.loginKey, true).commit();
	}

	public boolean isLoggedIn() {
		return preferences.getBoolean(PrefKeys.loginKey, false);
	}

	/**
	 * Removes the name, password, login flag and both Facebook keys in one commit. The device id,
	 * sync times and magazine keys stay.
	 */
	public void clearLogin() {
		preferences.edit().remove(PrefKeys.usernameKey).remove(PrefKeys.passwordKey)
				.remove(PrefKeys.loginKey).remove(PrefKeys.facebookStatusKey)
				.remove(PrefKeys.facebookEmailKey).commit();
	}

	// Facebook login
	public boolean isFacebookLogin() {
		return preferences.getBoolean(PrefKeys.facebookStatusKey, false);
	}

	public void setFacebookLogin(boolean facebookLogin) {
		preferences.edit().putBoolean(PrefKeys.facebookStatusKey, facebookLogin).commit();
	}

	public String getAccountName() {
		return getString(PrefKeys.facebookEmailKey, "");
	}

	public void setAccountName(String email) {
		putString(PrefKeys.facebookEmailKey, email);
	}

	// Device id, created on first use
	public String getDeviceUuid() {
		// A null default marks an id that was never made. The first call creates a random UUID and
		// stores it. No method here removes that key, so every later call returns the same text.
		String deviceId = getString(PrefKeys.deviceIdKey, null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			putString(PrefKeys.deviceIdKey, deviceId);
		}
		return deviceId;
	}

	// Sync times
	public String getTimeWithoutUsername() {
		return getString(PrefKeys.magazineTimeKey, "0");
	}

	public void setTimeWithoutUsername(String time) {
		putString(PrefKeys.magazineTimeKey, time);
	}

	public String getIssuesTime(String magazineId) {
		// Keeps one time per magazine because the key is issuesTimeKey followed by the id. For id
		// 42 the key is issuesTimeKey + "42", and a magazine never stored reads "0".
		return getString(PrefKeys.issuesTimeKey + magazineId, "0");
	}

	public void setIssuesTime(String magazineId, String time) {
		putString(PrefKeys.issuesTimeKey + magazineId, time);
	}

	// Country code
	public String getPreviousMagId() {
		return getString(PrefKeys.countryCodeKey, "");
	}

	public void setPreviousMagId(String countryCode) {
		putString(PrefKeys.countryCodeKey, countryCode);
	}

	// Selected year
	public String getSelectedYear() {
		return getString(PrefKeys.selectedYearKey, "");
	}

	public void setSelectedYear(String year) {
		putString(PrefKeys.selectedYearKey, year);
	}

	// Magazine details
	public String getMagazineName() {
		return getString(PrefKeys.magazineNameKey, AppConstants.NONE_TEXT);
	}

	public void setMagazineName(String magazineName) {
		putString(PrefKeys.magazineNameKey, magazineName);
	}

	public String getEdition() {
		return getString(PrefKeys.editionKey, AppConstants.NONE_TEXT);
	}

	public void setEdition(String edition) {
		putString(PrefKeys.editionKey, edition);
	}

	public String getCategory() {
		return getString(PrefKeys.categoryKey, AppConstants.NONE_TEXT);
	}

	public void setCategory(String category) {
		putString(PrefKeys.categoryKey, category);
	}

	public String getPublisherName() {
		return getString(PrefKeys.publisherNameKey, AppConstants.NONE_TEXT);
	}

	public void setPublisherName(String publisher) {
		putString(PrefKeys.publisherNameKey, publisher);
	}

	public String getDescription() {
		return getString(PrefKeys.descriptionKey, AppConstants.NONE_TEXT);
	}

	public void setDescription(String description) {
		putString(PrefKeys.descriptionKey, description);
	}

	public void clearMagazineSettings() {
		// Removes seven keys in one commit but keeps magazineIdKey. After the call,
		// getCurrentMagId still returns the last magazine, the issue id, name, edition, category,
		// publisher and description fall back to NONE_TEXT, and the year falls back to empty.
		preferences.edit().remove(PrefKeys.selectedYearKey).remove(PrefKeys.currentIssueIdKey)
				.remove(PrefKeys.magazineNameKey).remove(PrefKeys.editionKey)
				.remove(PrefKeys.categoryKey).remove(PrefKeys.publisherNameKey)
				.remove(PrefKeys.descriptionKey).commit();
	}

	// Page to open in the reader
	public String getBookmarkPage() {
		// Falls back to DefaultValues.defaultValue. ReaderCloseHelper passes this value as the
		// PageNo extra when it reopens the reader.
		return getString(PrefKeys.readerBookmarkListPageKey, DefaultValues.defaultValue);
	}

	public void setBookmarkPage(String page) {
		putString(PrefKeys.readerBookmarkListPageKey, page);
	}

	// Covers being downloaded
	public String getDownloadingMagazineCover() {
		return getString(PrefKeys.downloadingMagazineCoverKey, "0");
	}

	public void setDownloadingMagazineCover(String path) {
		putString(PrefKeys.downloadingMagazineCoverKey, path);
	}

	public String getDownloadingIssueCover() {
		return getString(PrefKeys.downloadingIssueCoverKey, "0");
	}

	public void setDownloadingIssueCover(String path) {
		putString(PrefKeys.downloadingIssueCoverKey, path);
	}

	// Memory class
	public int getMemoryClass() {
		// Returns 0 while no memory class has been stored.
		return preferences.getInt(PrefKeys.memoryValueKey, 0);
	}

	public void setMemoryClass(int memory) {
		preferences.edit().putInt(PrefKeys.memoryValueKey, memory).commit();
	}
}
