/*
 * Builds the magazine-info request: version, user, device, apps code, magazine id and time details
 * plus reqType and token in a params array, with an id and method supplied by the caller. The
 * token is cleared once the body string is produced.
 */
package com.eldarex.net.request;

import com.eldarex.net.HttpJsonRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MagazineInfoRequest extends HttpJsonRequest {

	String verNo = "";
	String userName = "";
	String osType = "";
	String deviceIdentifier = "";
	String deviceType = "";
	String appsCode = "";
	String serviceToken = "";
	String requestId = "", methodName = "";
	String magazineId = "";
	/**
	 * No constructor argument sets reqType, so the body carries the "2" given here.
	 */
	String reqType = "2";
	String time = "";

	public MagazineInfoRequest(String baseUrl, String verNo, String userName,
			String osType, String deviceIdentifier, String deviceType,
			String appsCode, String serviceToken, String requestId,
			String methodName, String magazineId, String time) {
		// The empty subPath sends the request to baseUrl itself.
		super(baseUrl, "");
		this.verNo = verNo;
		this.userName = userName;
		this.osType = osType;
		this.deviceIdentifier = deviceIdentifier;
		this.deviceType = deviceType;
		this.appsCode = appsCode;
		this.serviceToken = serviceToken;
		this.requestId = requestId;
		this.methodName = methodName;
		this.magazineId = magazineId;
		this.time = time;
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
			nestedParams.put("magazineID", this.magazineId);
			nestedParams.put("time", this.time);
			nestedParams.put("reqType", this.reqType);
			nestedParams.put("serviceTocken", this.serviceToken);
			params.put(nestedParams);
			nestedTop.put("params", params);
			nestedTop.put("id", this.requestId);
			nestedTop.put("method", this.methodName);

			// This runs after serialization. The same instance then builds a body with an empty
			// serviceTocken, so a retry needs a new request.
			this.serviceToken = "";

			return nestedTop.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// data is still "" here, so a failed build posts an empty body.
		return data;
	}

}
