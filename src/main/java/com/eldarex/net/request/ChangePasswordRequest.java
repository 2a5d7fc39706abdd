/*
 * Builds the change-password request: old and new passwords, user name, token and reqType in a
 * one-element params array, with id and method taken from AppConstants. The service token is
 * blanked once the body is built, so each instance serves a single send.
 */
package com.eldarex.net.request;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.net.HttpJsonRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChangePasswordRequest extends HttpJsonRequest{
	String oldPassword = "", newPassword = "";
	String userName = "";
	String serviceToken = "";
	String reqType = "";
	String requestId = "", methodName = "";
	public ChangePasswordRequest(String baseUrl, String oldPassword,
			String newPassword, String userName, String serviceToken,
			String reqType) {
		super(baseUrl, "");
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		this.userName = userName;
		this.serviceToken = serviceToken;
		this.reqType = reqType;
		// id and method are fixed constants, not constructor arguments.
		this.requestId = AppConstants.APP_NAME;
		this.methodName = AppConstants.CHANGE_PASSWORD_METHOD;
	}
	@Override
	public String toJsonBody() {
		JSONObject nestedTop = new JSONObject();
		JSONArray params = new JSONArray();

		JSONObject nestedParams = new JSONObject();

		try {
			nestedParams.put("oldPassword", this.oldPassword);
			nestedParams.put("newPassword", this.newPassword);
			nestedParams.put("userName", this.userName);
			nestedParams.put("serviceTocken", this.serviceToken);
			nestedParams.put("reqType", this.reqType);
			params.put(nestedParams);
			nestedTop.put("params", params);
			nestedTop.put("id", this.requestId);
			nestedTop.put("method", this.methodName);

			// This runs after the body text exists. A second toJsonBody or execute on this object
			// sends an empty serviceTocken.
			this.serviceToken = "";

			return nestedTop.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only a JSONException from put leads here. execute then posts an empty body.
		return "";
	}

}
