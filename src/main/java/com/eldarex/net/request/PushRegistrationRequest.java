/*
 * Builds the push-registration body: the registration id, apps code and service token in a
 * one-element params array, with an id and method supplied by the caller, posted to baseUrl. The
 * token is not cleared, so repeated builds give the same text.
 */
package com.eldarex.net.request;

import com.eldarex.net.HttpJsonRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PushRegistrationRequest extends HttpJsonRequest {

	String regId = "";
	String serviceToken = "";
	String requestId = "", methodName = "";
	String appsCode = "";

	public PushRegistrationRequest(String baseUrl, String regId,
			String serviceToken, String requestId, String methodName,
			String appsCode) {
		super(baseUrl, "");
		this.regId = regId;
		this.serviceToken = serviceToken;
		this.requestId = requestId;
		this.methodName = methodName;
		this.appsCode = appsCode;
	}

	@Override
	public String toJsonBody() {
		String data = "";
		JSONObject nestedTop = new JSONObject();
		JSONArray params = new JSONArray();

		JSONObject nestedParams = new JSONObject();

		try {
			nestedParams.put("regId", this.regId);
			// The key here is lowercase "appscode", unlike "appsCode" in other requests. The
			// server receives this exact string.
			nestedParams.put("appscode", this.appsCode);
			nestedParams.put("serviceTocken", this.serviceToken);
			params.put(nestedParams);
			nestedTop.put("params", params);
			nestedTop.put("id", this.requestId);
			nestedTop.put("method", this.methodName);

			return nestedTop.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Empty string when a put fails.
		return data;
	}

}
