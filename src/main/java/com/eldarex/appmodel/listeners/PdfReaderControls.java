/*
 * Declares what a PDF reader view exposes: messages and errors, header visibility, source Uri and
 * path, current page, reset, and attaching a NonSwipeableViewPager.
 */
package com.eldarex.appmodel.listeners;

import android.net.Uri;

import com.eldarex.uicomponents.pdfreader.NonSwipeableViewPager;

public interface PdfReaderControls {
    
    void showMessage(String message);
    
    void setPath(String path);
    void setHeaderVisibility(int visibility);
    void setSource(Uri source);
    
    Uri getSource();
    int getCurrentPage();
    void reset();
    
    void attachViewPager(NonSwipeableViewPager pager);
    void showError(String message);
}
