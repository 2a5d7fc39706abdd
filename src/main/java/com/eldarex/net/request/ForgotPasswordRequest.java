/*
 * Builds a flat JSON object of user name, email, apps code and device identifier, with no params
 * wrapper, id or method, posted to baseUrl joined with subPath.
 */
package com.eldarex.net.request;

import com.eldarex.net.HttpJsonRequest;

import org.json.JSONObject;

public final class ForgotPasswordRequest extends HttpJsonRequest {
	String userName = "", email = "", appsCode = "", deviceIdentifier = "";

	public ForgotPasswordRequest(String baseUrl, String subPath,
			String userName, String email, String appsCode,
			String deviceIdentifier) {
		// subPath is passed through here, so a non-empty value makes the URL baseUrl + "/" +
		// subPath + "/".
		super(baseUrl, subPath);
		this.userName = userName;
		this.email = email;
		this.appsCode = appsCode;
		this.deviceIdentifier = deviceIdentifier;
	}

	@Override
	public String toJsonBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userName", this.userName);
			jsonObject.put("email", this.email);
			jsonObject.put("appsCode", this.appsCode);
			jsonObject.put("deviceIdentifier", this.deviceIdentifier);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If a put throws, the keys added before it are still returned.
		return jsonObject.toString();
	}

}
