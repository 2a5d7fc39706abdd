/*
 * Carries the fields of a new-account request and turns them into a JSON body, passing baseUrl and
 * subPath on to HttpJsonRequest.
 */
package com.eldarex.net.request;

import com.eldarex.net.HttpJsonRequest;

import org.json.JSONObject;

public final class RegistrationRequest extends HttpJsonRequest {

	String userName = "", password = "", appsCode = "", deviceIdentifier = "";
	String name = "", email = "";

	/**
	 * Constructor to make a registration request,
	 **/
	public RegistrationRequest(String baseUrl, String subPath, String userName,
			String password, String appsCode, String deviceIdentifier,
			String name, String email) {
		super(baseUrl, subPath);
		this.userName = userName;
		this.password = password;
		this.appsCode = appsCode;
		this.deviceIdentifier = deviceIdentifier;
		this.name = name;
		this.email = email;
	}

	@Override
	public String toJsonBody() {
		// Each key has the same name as its field; org.json removes a key whose value is null, so
		// a null field is left out of the body rather than sent as null.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userName", this.userName);
			jsonObject.put("password", this.password);
			jsonObject.put("appsCode", this.appsCode);
			jsonObject.put("deviceIdentifier", this.deviceIdentifier);
			jsonObject.put("name", this.name);
			jsonObject.put("email", this.email);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

}
