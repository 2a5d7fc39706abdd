/*
 * Declares one listener type that shelf, reader and login/registration code share for their
 * callbacks. Every method is a default method with an empty body and a void result, so calling a
 * method the receiver did not override returns with no effect and no error. Since nothing is
 * returned, a caller cannot tell whether the receiver acted on a call. Default interface methods
 * need Java 8 language support on the build.
 */
package com.eldarex.appmodel.listeners;

/*
 * Callbacks of the screens (WinkShelfActivity, ShelfActivity, ReaderActivity) and of
 * the login/registration results. Each implementer overrides only its own names;
 * every other method does nothing.
 */
public interface AppListener {

    // Shelf screens
    default void toggleMenu() {}
    default void filterByCategory(String category) {}
    default void setTitle2(String title) {}
    default void setSearchText(String text) {}
    default void showGrid() {}
    default void setGridHidden(boolean hidden) {}
    /**
     * onLoadingChanged and setProgressVisible both take a show flag. A caller must use whichever
     * one the receiving screen overrides, because the other stays empty.
     */
    default void onLoadingChanged(boolean show) {}
    default void setProgressVisible(boolean visible) {}
    default void openSettingsDialog() {}
    default void refreshShelf() {}
    default void refreshLocal() {}
    default void showLocalMagazines() {}
    default void showRemoteMagazines() {}
    default void login() {}
    default void logout() {}
    default void logoutFacebook() {}
    default void startLogin() {}
    default void onPurchaseSynced() {}
    default void onLogout() {}
    default void loadCatalog() {}
    default void refreshIssues() {}

    // Reader
    default void onStateChanged(boolean state) {}
    default void setBookmarked(boolean bookmarked) {}
    default void onDialogMessage(String msgId) {}
    default void onDialogError(String msgId) {}
    default void onLoadFailed(String msgId) {}
    default void onDialogShown() {}
    default void onDialogHidden() {}
    default void onAttach() {}
    default void onDetach() {}
    default void onSync() {}
    default void onRefresh() {}
    default void onClear() {}
    default void onLoadStarted() {}
    default void onLoadFinished() {}
    default void onReset() {}
    default void onUpdate() {}

    // Registration
    default void setBusy(boolean busy) {}
    /**
     * This showProgress takes a boolean and is separate from the static
     * ProgressDialogHelper.showProgress(Context), which opens a real dialog.
     */
    default void showProgress(boolean show) {}
    default void showTitle(String title) {}
    default void showError(String message) {}
    default void showMessage(String message) {}
    default void onSkip() {}
    default void onRetry() {}
    default void onDismiss() {}
    default void onCancel() {}
    default void onComplete() {}
    default void onShow() {}
    default void onHide() {}
    default void onLoginSuccess() {}

    // Login results
    default void setMyPurchaseList(boolean myPurchaseList) {}
    default void setLoginClicked(boolean clicked) {}
    /**
     * These callbacks carry the text to show, but nothing here shows it. An implementer that does
     * not override them drops the message.
     */
    default void showErrorMessage(String message) {}
    default void showInfoMessage(String message) {}
    default void showWarningMessage(String message) {}
    default void reloadShelf() {}
    default void onPurchaseCompleted() {}
    default void onRestoreCompleted() {}
    default void onRegistrationCompleted() {}
    default void onPasswordChanged() {}
    default void onFacebookLogin() {}
    default void onSessionExpired() {}
    default void onPasswordReset() {}
    default void onLoginStatusChanged(boolean enabled) {}
    default void onSubscriptionChanged(boolean enabled) {}
    default void onError(String message) {}
    default void onMessage(String message) {}
    default void onIssueSelected(String issueId) {}
    default void onLoginRequired() {}
    default void onLoginComplete() {}
    default void onShelfRefresh() {}
    default void onPurchaseRestored() {}
    default void onDownloadStarted() {}
    default void onDownloadFinished() {}
    default void onSettingsOpened() {}
    default void onStoreOpened() {}
    default void onLibraryOpened() {}
    default void onHomeOpened() {}
}
