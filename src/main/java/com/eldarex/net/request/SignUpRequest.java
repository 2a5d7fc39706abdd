/*
 * Builds a flat sign-up body from a user id, access token, name and device details, posted to
 * baseUrl joined with subPath.
 */
package com.eldarex.net.request;

import com.eldarex.net.HttpJsonRequest;

import org.json.JSONObject;

public final class SignUpRequest extends HttpJsonRequest {
	String userName = "", password = "", appsCode = "", deviceIdentifier = "";
	String name = "", email = "", uid = "", accessToken = "";

	/**
	 * Argument order is uid, appsCode, deviceIdentifier, userName, name, accessToken, which
	 * differs from the field declarations. All are Strings, so a wrong order still compiles.
	 */
	public SignUpRequest(String baseUrl, String subPath, String uid,
			String appsCode, String deviceIdentifier, String userName,
			String name, String accessToken) {
		super(baseUrl, subPath);
		this.userName = userName;
		// password is always sent as an empty string; no constructor argument supplies one.
		this.password = "";
		this.appsCode = appsCode;
		this.deviceIdentifier = deviceIdentifier;
		this.name = name;
		this.email = userName;
		this.uid = uid;
		this.accessToken = accessToken;
	}

	@Override
	public String toJsonBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userName", this.userName);
			jsonObject.put("password", this.password);
			jsonObject.put("name", this.name);
			jsonObject.put("email", this.email);
			jsonObject.put("appsCode", this.appsCode);
			jsonObject.put("deviceIdentifier", this.deviceIdentifier);
			jsonObject.put("uid", this.uid);
			jsonObject.put("accessToken", this.accessToken);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

}
