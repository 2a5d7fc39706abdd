/*
 * Keeps a stream, a parsed JSON object and a base URL in package-wide static fields.
 */
package com.eldarex.appmodel;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Holds shared static data.
 * 
 */
public final class AppCache {

	static InputStream cachedStream = null;
	static JSONObject cachedJson = null;
	static String cachedBaseUrl = "";
}
