/*
 * Callback contract offering a refresh hook and a subscription id getter.
 */
package com.eldarex.appmodel.listeners;

public interface ReaderCallback {
	void onRefresh();
	String getSubscriptionId();
}
