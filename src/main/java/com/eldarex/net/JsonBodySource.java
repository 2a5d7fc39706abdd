/*
 * Supplies the string body that HttpJsonRequest posts as application/json.
 */
package com.eldarex.net;

public interface JsonBodySource {

	String toJsonBody();
}
