/*
 * Builds the body of the issue-access check: magazine, issue, user name, OS type, reqType and
 * token in a one-element params array, plus an id and method supplied by the caller. The token
 * stays set after building, so the body can be rebuilt and resent unchanged.
 */
package com.eldarex.net.request;

import com.eldarex.net.HttpJsonRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public final class IssueAccessRequest extends HttpJsonRequest {
	String magazineId = "";
	String issueId = "";
	String userName = "";
	String osType = "";
	String serviceToken = "";
	String requestId = "", methodName = "";
	String reqType = "";

	/**
	 * Magazine ID: Issue ID: User name: OS Type: reqType:Service Token:
	 **/
	public IssueAccessRequest(String baseUrl, String magazineId,
			String issueId, String userName, String osType,
			String serviceToken, String requestId, String methodName,
			String reqType) {
		super(baseUrl, "");
		this.magazineId = magazineId;
		this.issueId = issueId;
		this.userName = userName;
		this.osType = osType;
		this.serviceToken = serviceToken;
		this.requestId = requestId;
		this.methodName = methodName;
		this.reqType = reqType;
	}

	@Override
	public String toJsonBody() {
		String data = "";
		JSONObject nestedTop = new JSONObject();
		JSONArray params = new JSONArray();

		JSONObject nestedParams = new JSONObject();

		try {
			nestedParams.put("magazineID", this.magazineId);
			nestedParams.put("issueID", this.issueId);
			nestedParams.put("userName", this.userName);
			nestedParams.put("osType", this.osType);
			nestedParams.put("reqType", this.reqType);
			// The server receives the key "serviceTocken" exactly as written here.
			nestedParams.put("serviceTocken", this.serviceToken);
			params.put(nestedParams);
			nestedTop.put("params", params);
			nestedTop.put("id", this.requestId);
			nestedTop.put("method", this.methodName);

			data = nestedTop.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// data is assigned only after every put succeeds, so the result is either the full body or
		// "", never partial.
		return data;
	}

}
