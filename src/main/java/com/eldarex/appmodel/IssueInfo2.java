package com.eldarex.appmodel;

/**
 * Issue Entity
 * 
 */
public final class IssueInfo2 {

	/**
	 * These fields are package-private. MagazineHelper reads issueId, issueDate, readStatus and
	 * progress directly, without the getters.
	 */
	String issueId;
	String title;
	String subtitle;
	String issueDate;
	String description;
	String category;
	String thumbnail;
	String author;
	String readStatus;
	String progress;
	String language;
	String localPath;
	String fileUrl, downloadUrl;

	/**
	 * These are ints, so fileSize cannot exceed 2147483647 in whatever unit it is kept.
	 */
	int fileSize, pageCount, position, version;

	/**
	 * These are boxed Booleans. A setter given null stores null, and unboxing that value later
	 * throws NullPointerException.
	 */
	Boolean favorite, selected, downloaded;

	/**
	 * 
	 * Initializations
	 */
	public IssueInfo2() {
		// Strings start empty rather than null, so calling equals or formatIssueDate on a fresh
		// instance does not throw.
		issueId = "";
		title = "";
		subtitle = "";
		issueDate = "";
		description = "";
		category = "";
		author = "";
		selected = false;
		thumbnail = "";
		downloaded = false;
		readStatus = "";
		position = 0;
		progress = "";
		favorite = false;
		fileSize = 0;
		pageCount = 0;
		language = "";
		// Only version starts at -1; every other int starts at 0.
		version = -1;
		localPath = "";
		fileUrl = "";
		downloadUrl = "";
	}

	/**
	 * Get Issue's File Size.
	 * 
	 * @return the file size
	 */
	public final int getFileSize() {
		return fileSize;
	}

	/**
	 * Get Issue's Download URL.
	 * 
	 * @return download URL
	 */
	public final String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * Sets Issue's Download URL.
	 * 
	 * @param downloadUrl
	 *            download URL
	 * @return nothing
	 */
	public final void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * Sets the version of an issue.
	 * 
	 * @param version
	 *            the version
	 * @return nothing
	 */
	public final void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Sets if the issue is favorite or not.
	 * 
	 * @param favorite
	 *            favorite
	 * @return nothing
	 */
	public final void setFavorite(Boolean favorite) {
		this.favorite = favorite;
	}

	/**
	 * Sets the issue id.
	 * 
	 * @param issueId
	 *            issue id
	 * @return nothing
	 */
	public final void setIssueId(String issueId) {
		// getDownloadedIssues compares this with equals against file and folder names on disk, so
		// it must match a name exactly, case included.
		this.issueId = issueId;
	}

	/**
	 * Sets the issue title.
	 * 
	 * @param title
	 *            title
	 * @return nothing
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Sets the issue's subtitle.
	 * 
	 * @param subtitle
	 *            subtitle
	 * @return nothing
	 */
	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * Sets the cover date.
	 * 
	 * @param issueDate
	 *            issue date
	 * @return nothing
	 */
	public final void setIssueDate(String issueDate) {
		// formatIssueDate reformats only a 10-character yyyy-mm-dd value. Any other length shows a
		// fixed placeholder date.
		this.issueDate = issueDate;
	}

	/**
	 * Sets the description
	 * 
	 * @param description
	 *            description
	 * @return nothing
	 */
	public final void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Sets the issue's category.
	 * 
	 * @param category
	 *            category
	 * @return nothing
	 */
	public final void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Sets the issue author.
	 * 
	 * @param author
	 *            author
	 * @return nothing
	 */
	public final void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * Sets the issue thumbnail image url.
	 * 
	 * @param thumbnail
	 *            thumbnail image url
	 * @return nothing
	 */
	public final void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * Gets the issue id.
	 * 
	 * @return issue id
	 */
	public final String getIssueId() {
		return this.issueId;
	}

	/**
	 * Gets the issue title.
	 * 
	 * @return title
	 */
	public final String getTitle() {
		return this.title;
	}

	/**
	 * Gets the subtitle.
	 * 
	 * @return subtitle
	 */
	public final String getSubtitle() {
		return this.subtitle;
	}

	/**
	 * Gets the cover date.
	 * 
	 * @return issue date
	 */
	public final String getIssueDate() {
		return this.issueDate;
	}

	/**
	 * Gets the issue description.
	 * 
	 * @return description
	 */
	public final String getDescription() {
		return this.description;
	}

	/**
	 * Gets the issue category.
	 * 
	 * @return category
	 */
	public final String getCategory() {
		return this.category;
	}

	/**
	 * Gets the issue author.
	 * 
	 * @return author
	 */
	public final String getAuthor() {
		return this.author;
	}

	/**
	 * Gets the issue thumbnail image url.
	 * 
	 * @return thumbnail image url
	 */
	public final String getThumbnail() {
		return this.thumbnail;
	}

	/**
	 * Gets favorite status.
	 * 
	 * @return favorite or not
	 */
	public final Boolean getFavorite() {
		return this.favorite;
	}

	/**
	 * Gets position.
	 * 
	 * @return position
	 */
	public final int getPosition() {
		return this.position;
	}

	/**
	 * Sets size of the file.
	 * 
	 * @param fileSize
	 *            file size
	 * @return nothing
	 */
	public final void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * Sets position.
	 * 
	 * @param position
	 *            position
	 * @return nothing
	 */
	public final void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Selection state.
	 * 
	 * @param selected
	 *            selection
	 * @return nothing
	 */
	public final void setSelected(Boolean selected) {
		this.selected = selected;
	}

	/**
	 * Gets selection state.
	 * 
	 * @return selected or not
	 */
	public final Boolean getSelected() {
		return this.selected;
	}

	/**
	 * Gets downloaded status of the issue.
	 * 
	 * @return status
	 */
	public final Boolean getDownloaded() {
		return this.downloaded;
	}

	/**
	 * Gets read status of the issue.
	 * 
	 * @return status
	 */
	public final String getReadStatus() {
		return this.readStatus;
	}

	/**
	 * Gets issue's progress.
	 * 
	 * @return progress
	 */
	public final String getProgress() {
		return this.progress;
	}

	/**
	 * Sets downloaded status.
	 * 
	 * @param downloaded
	 *            downloaded state
	 * @return nothing
	 */
	public final void setDownloaded(Boolean downloaded) {
		this.downloaded = downloaded;
	}

	/**
	 * Sets issue's read status.
	 * 
	 * @param readStatus
	 *            read state
	 * @return nothing
	 */
	public final void setReadStatus(String readStatus) {
		// populateShelf calls equals on this value, so null makes it throw. Any value other than
		// "READ" gets progress appended for display.
		this.readStatus = readStatus;
	}

	/**
	 * Sets issue's progress.
	 * 
	 * @param progress
	 *            progress
	 * @return nothing
	 */
	public final void setProgress(String progress) {
		// This is appended to a status other than "READ" for display, so a null progress shows as
		// the text "null".
		this.progress = progress;
	}

	/**
	 * Gets language of the issue.
	 * 
	 * @return language
	 */
	public final String getLanguage() {
		return this.language;
	}

	/**
	 * Sets the language for the issue.
	 * 
	 * @param language
	 *            language
	 * @return nothing
	 */
	public final void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Gets the version of an issue.
	 * 
	 * @return version
	 */
	public final int getVersion() {
		return this.version;
	}

	/**
	 * Gets the local path for the issue.
	 * 
	 * @return path
	 */
	public final String getLocalPath() {
		return this.localPath;
	}

	/**
	 * Sets the local path for the issue.
	 * 
	 * @param localPath
	 *            local path
	 * @return nothing
	 */
	public final void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	/**
	 * Gets the file url for issue.
	 * 
	 * @return url of file
	 */
	public final String getFileUrl() {
		return this.fileUrl;
	}

	/**
	 * Sets the file url for the issue.
	 * 
	 * @param fileUrl
	 *            file url
	 * @return nothing
	 */
	public final void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	/**
	 * Sets page count for the issue file.
	 * 
	 * @param pageCount
	 *            page count
	 * @return nothing
	 */
	public final void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * Gets total pages of the issue.
	 * 
	 * @return page count
	 */
	public final int getPageCount() {
		return this.pageCount;
	}
}
