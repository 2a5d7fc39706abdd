/*
 * Builds the issue-download request: magazine id, issue id, a file path, OS type, reqType and
 * service token in the params array, with id and method supplied by the caller. The token is
 * blanked after the body is built.
 */
package com.eldarex.net.request;

import com.eldarex.net.HttpJsonRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DownloadIssueRequest extends HttpJsonRequest {
	String magazineId = "";
	String issueId = "";
	String filePath = "";
	String osType = "";
	String serviceToken = "";
	String requestId = "", methodName = "";
	String reqType = "";

	public DownloadIssueRequest(String baseUrl, String magazineId,
			String issueId, String filePath, String osType,
			String serviceToken, String requestId, String methodName,
			String reqType) {
		super(baseUrl, "");
		this.magazineId = magazineId;
		this.issueId = issueId;
		this.filePath = filePath;
		this.osType = osType;
		this.serviceToken = serviceToken;
		this.requestId = requestId;
		this.methodName = methodName;
		this.reqType = reqType;
	}

	@Override
	public String toJsonBody() {
		JSONObject nestedTop = new JSONObject();
		JSONArray params = new JSONArray();

		JSONObject nestedParams = new JSONObject();

		try {
			nestedParams.put("magazineID", this.magazineId);
			nestedParams.put("issueID", this.issueId);
			nestedParams.put("filePath", this.filePath);
			nestedParams.put("osType", this.osType);
			nestedParams.put("reqType", this.reqType);
			nestedParams.put("serviceTocken", this.serviceToken);
			params.put(nestedParams);
			nestedTop.put("params", params);
			nestedTop.put("id", this.requestId);
			nestedTop.put("method", this.methodName);

			// After this, rebuilding the body from the same instance sends an empty serviceTocken,
			// so each download call needs a new request object.
			this.serviceToken = "";

			return nestedTop.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed put gives an empty result, which HttpJsonRequest still posts.
		return "";
	}

}
