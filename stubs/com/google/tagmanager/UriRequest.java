// Stand-in for GTM's preview-link request (com.google.tagmanager.UriRequest), only the members TagManager uses.
// It recognizes no preview links, so its request fields stay empty.
package com.google.tagmanager;

import android.net.Uri;

final class UriRequest {
    private static final UriRequest INSTANCE = new UriRequest();

    private String containerId;
    private String previewContainerId;
    private int actionType;

    private UriRequest() {
    }

    static UriRequest getInstance() {
        return INSTANCE;
    }

    boolean matches(Uri uri) {
        return false;
    }

    String getContainerId() {
        return this.containerId;
    }

    int getActionType() {
        return this.actionType;
    }

    String getPreviewContainerId() {
        return this.previewContainerId;
    }
}
