/*
 * Builds the app start-up request body: device, user, version and time details wrapped as
 * {"params":[{...}],"id":...,"method":...}, posted to baseUrl with no sub-path through
 * HttpJsonRequest. reqType is fixed to AppConstants.INIT_REQ_TYPE. The service token is left in
 * place, so building the body twice gives the same text.
 */
package com.eldarex.net.request;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.net.HttpJsonRequest;
import com.eldarex.utils.crypto.Crypto;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppInitRequest extends HttpJsonRequest {

	String verNo = "";
	String userName = "";
	String osType = "";
	String deviceIdentifier = "";
	String deviceType = "";
	String appsCode = "";
	String serviceToken = "";
	String requestId = "", methodName = "";
	String extra = "";
	String time = "";

	private Crypto utils;

	public AppInitRequest(String baseUrl, String verNo, String userName,
			String osType, String deviceIdentifier, String deviceType,
			String appsCode, String serviceToken, String requestId,
			String methodName, String extra, String time) {
		// The empty subPath sends the request to baseUrl itself.
		super(baseUrl, "");
		this.verNo = verNo;
		this.userName = userName;
		this.osType = osType;
		this.deviceIdentifier = deviceIdentifier;
		this.deviceType = deviceType;
		this.appsCode = appsCode;
		this.time = time;
		this.serviceToken = serviceToken;
		this.requestId = requestId;
		this.methodName = methodName;
		this.extra = extra;
		this.utils = new Crypto();
	}

	@Override
	public String toJsonBody() {
		String data = "";
		JSONObject nestedTop = new JSONObject();
		JSONArray params = new JSONArray();

		JSONObject nestedParams = new JSONObject();

		try {
			nestedParams.put("verNo", this.verNo);
			nestedParams.put("userName", this.userName);
			nestedParams.put("osType", this.osType);
			nestedParams.put("deviceIdentifier", this.deviceIdentifier);
			nestedParams.put("deviceType", this.deviceType);
			nestedParams.put("appsCode", this.appsCode);
			nestedParams.put("time", this.time);
			// reqType comes from a constant, not the constructor, so every init request carries
			// the same type.
			nestedParams.put("reqType", AppConstants.INIT_REQ_TYPE);
			// The server receives the key as "serviceTocken", exactly as written. Changing the
			// string changes the wire format.
			nestedParams.put("serviceTocken", this.serviceToken);
			params.put(nestedParams);
			nestedTop.put("params", params);
			nestedTop.put("id", this.requestId);
			nestedTop.put("method", this.methodName);

			return nestedTop.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only if a put throws, in which case execute posts an empty body.
		return data;
	}

}
