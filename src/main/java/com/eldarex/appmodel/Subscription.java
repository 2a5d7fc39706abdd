package com.eldarex.appmodel;

/**
 * A subscription plan of a magazine.
 */
public class Subscription {
	public String subscriptionKey;
	public String amount;
	public String packageName;
	public String subscriptionId;
	public String priceInr;
	public String magazineId;
	public String noIssues;
}
