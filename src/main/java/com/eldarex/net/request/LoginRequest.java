/*
 * Builds the login body as a flat JSON object of user name, password, apps code and device
 * identifier, posted to baseUrl joined with subPath.
 */
package com.eldarex.net.request;

import com.eldarex.net.HttpJsonRequest;

import org.json.JSONObject;

public final class LoginRequest extends HttpJsonRequest {

	String userName = "", password = "", appsCode = "", deviceIdentifier = "";

	/**
	 * Constructor to make a logon request,
	 **/
	public LoginRequest(String baseUrl, String subPath, String userName,
			String password, String appsCode, String deviceIdentifier) {
		// A non-empty subPath is appended by HttpJsonRequest as "/subPath/".
		super(baseUrl, subPath);
		this.userName = userName;
		this.password = password;
		this.appsCode = appsCode;
		this.deviceIdentifier = deviceIdentifier;
	}

	@Override
	public String toJsonBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userName", this.userName);
			jsonObject.put("password", this.password);
			jsonObject.put("appsCode", this.appsCode);
			jsonObject.put("deviceIdentifier", this.deviceIdentifier);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed put still returns the object built so far, never an empty string.
		return jsonObject.toString();
	}

}
