/*
 * Builds the restore request: the user name, the restore user name and password, the token and
 * reqType in a params array. id is AppConstants.APP_NAME and method is
 * AppConstants.FACEBOOK_LOGIN_RESTORE_METHOD. The token is blanked after the body is built.
 */
package com.eldarex.net.request;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.net.HttpJsonRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RestorePasswordRequest extends HttpJsonRequest {
	String userName = "", restoreUserName = "", restorePassword = "";
	String serviceToken = "";
	String reqType = "";
	String requestId = "", methodName = "";

	public RestorePasswordRequest(String baseUrl, String userName,
			String restoreUserName, String restorePassword,
			String serviceToken, String reqType) {
		super(baseUrl, "");
		this.userName = userName;
		this.restoreUserName = restoreUserName;
		this.restorePassword = restorePassword;
		this.serviceToken = serviceToken;
		this.reqType = reqType;
		this.requestId = AppConstants.APP_NAME;
		// Both id and method are fixed here, so this class always targets the same method.
		this.methodName = AppConstants.FACEBOOK_LOGIN_RESTORE_METHOD;
	}

	@Override
	public String toJsonBody() {
		JSONObject nestedTop = new JSONObject();
		JSONArray params = new JSONArray();

		JSONObject nestedParams = new JSONObject();

		try {
			nestedParams.put("userName", this.userName);
			nestedParams.put("restoreUserName", this.restoreUserName);
			nestedParams.put("restorePassword", this.restorePassword);
			nestedParams.put("serviceTocken", this.serviceToken);
			nestedParams.put("reqType", this.reqType);
			params.put(nestedParams);
			nestedTop.put("params", params);
			nestedTop.put("id", this.requestId);
			nestedTop.put("method", this.methodName);

			// A second build on this instance sends an empty serviceTocken.
			this.serviceToken = "";

			return nestedTop.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only a JSONException leads here, and execute still posts the empty body.
		return "";
	}

}
