/*
 * Listener for reader events: a page change, readiness, and errors passed as strings.
 */
package com.eldarex.appmodel.listeners;

public interface ReaderListener {
    void onPageChanged(String this_isbn);
    void onReady();
    void onError(String e);
}
