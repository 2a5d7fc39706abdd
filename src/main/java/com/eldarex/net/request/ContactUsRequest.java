/*
 * Wraps a contact-form submission for posting through HttpJsonRequest. The sender's name, email,
 * phone number and query, a screenshot string and device details go into one params object beside
 * a fixed id and method from AppConstants. The URL is baseUrl alone, since the sub-path is empty.
 */
package com.eldarex.net.request;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.net.HttpJsonRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ContactUsRequest extends HttpJsonRequest {
	String name = "", email = "", contactNumber = "", userQuery = "";
	String reqType = "", userName = "", deviceId = "";
	String appName = "", appVersion = "", deviceType = "";
	String deviceModel = "";
	String deviceOsVersion = "";
	String serviceToken = "";
	String screenshot = "";
	String requestId = "", methodName = "";

	/**
	 * Arguments are positional, and their order differs from the field declarations:
	 * contactNumber, userQuery and screenShot come after deviceOsVersion, and serviceToken is
	 * last. All are Strings, so swapping two of them still compiles.
	 */
	public ContactUsRequest(String baseUrl, String name, String email,
			String reqType, String userName, String deviceId, String appName,
			String appVersion, String deviceType, String deviceModel,
			String deviceOsVersion, String contactNumber, String userQuery,
			String screenShot, String serviceToken) {
		super(baseUrl, "");
		this.name = name;
		this.email = email;
		this.contactNumber = contactNumber;
		this.userQuery = userQuery;
		this.reqType = reqType;
		this.userName = userName;
		this.deviceId = deviceId;
		this.appName = appName;
		this.appVersion = appVersion;
		this.deviceType = deviceType;
		this.deviceModel = deviceModel;
		this.deviceOsVersion = deviceOsVersion;
		this.screenshot = screenShot;
		this.serviceToken = serviceToken;
		this.requestId = AppConstants.APP_NAME;
		this.methodName = AppConstants.USER_FEEDBACK_METHOD;
	}

	/**
	 * Builds the request body from the contact form fields and the device
	 * details; the service token is cleared afterwards.
	 **/

	@Override
	public String toJsonBody() {
		JSONObject nestedTop = new JSONObject();
		JSONArray params = new JSONArray();

		JSONObject nestedParams = new JSONObject();

		try {
			nestedParams.put("name", this.name);
			nestedParams.put("email", this.email);
			nestedParams.put("reqType", this.reqType);
			nestedParams.put("userName", this.userName);
			// Several keys differ from the field names ("deviceID", "deviceModal",
			// "deviceOSVersion"). The body uses these exact strings, so renaming a field leaves
			// the wire format unchanged.
			nestedParams.put("deviceID", this.deviceId);
			nestedParams.put("appName", this.appName);
			nestedParams.put("appVersion", this.appVersion);
			nestedParams.put("deviceType", this.deviceType);
			nestedParams.put("deviceModal", this.deviceModel);
			nestedParams.put("deviceOSVersion", this.deviceOsVersion);
			nestedParams.put("contactNumber", this.contactNumber);
			nestedParams.put("userQuery", this.userQuery);
			// screenshot is sent as whatever string was passed; nothing here encodes or checks it.
			nestedParams.put("screenshot", this.screenshot);
			nestedParams.put("serviceTocken", this.serviceToken);
			params.put(nestedParams);
			nestedTop.put("params", params);
			nestedTop.put("id", this.requestId);
			nestedTop.put("method", this.methodName);

			// Once this runs, a rebuilt body from the same instance carries an empty
			// serviceTocken.
			this.serviceToken = "";

			return nestedTop.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when building fails; execute then posts an empty string.
		return "";
	}

}
