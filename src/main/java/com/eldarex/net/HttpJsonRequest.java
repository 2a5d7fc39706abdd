/*
 * Base for JSON-over-HTTP POST requests: a subclass supplies the body through toJsonBody, and one
 * of three execute methods builds the URL, posts that body with JSON Accept and Content-type
 * headers through a new Apache DefaultHttpClient, and returns the result. execute and
 * executeWithTimeout return the response text, or AppConstants.EXCEPTION_TAG on failure, and shut
 * the connection manager down afterwards. executeForResponse returns the raw HttpResponse, or null
 * on failure. Each call rewrites the url, post, entity, client and response fields, so an instance
 * holds only the last call's objects.
 */
package com.eldarex.net;

import com.eldarex.appmodel.AppConstants;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public abstract class HttpJsonRequest implements JsonBodySource {
	/**
	 * An empty subPath makes the URL exactly baseUrl. A null subPath throws in equals inside the
	 * try, so the call ends with the failure result.
	 */
	private String baseUrl, subPath = "";

	public HttpJsonRequest(String baseUrl, String subPath) {
		this.baseUrl = baseUrl;
		this.subPath = subPath;
	}

	String url = "";
	// temp objects for our purposes
	HttpResponse response;
	HttpClient client;
	HttpPost post;
	StringEntity entity;
	HttpEntity responseEntity;

	private String responseText;

	public final String execute() {

		try {
			responseText = "";
			if (subPath.equals("")) {
				url = baseUrl;
			} else {
				url = baseUrl + File.separator + subPath + File.separator;
			}
			post = new HttpPost(url);
			// toJsonBody runs on every execute. A subclass that clears a field while building its
			// body therefore sends different content on a second call.
			entity = new StringEntity(toJsonBody());
			post.setEntity(entity);
			post.setHeader("Accept", "application/json");
			post.setHeader("Content-type", "application/json");
			// create the client
			client = new DefaultHttpClient();
			// receive response
			response = client.execute(post);

			responseEntity = response.getEntity();
			// The body has to be read here, before the finally block shuts the connection manager
			// down, because it is streamed from the open connection.
			responseText = EntityUtils.toString(responseEntity);

			return responseText;

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, from a URL that HttpPost rejects to a network error, comes back only as
			// this tag. Callers must compare against it before parsing the text as JSON.
			return AppConstants.EXCEPTION_TAG;
		} finally {
			if (client != null) {
				// Shutting down releases the connections of this call's client. A new client is
				// created on each call, so no connection is reused between calls.
				client.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Posts the JSON body synchronously.
	 * 
	 * @return the raw response, or null on failure
	 **/

	public final HttpResponse executeForResponse() {
		try {
			responseText = "";
			if (subPath.equals("")) {
				url = baseUrl;
			} else {
				url = baseUrl + File.separator + subPath + File.separator;
			}
			post = new HttpPost(url);
			entity = new StringEntity(toJsonBody());
			post.setEntity(entity);
			post.setHeader("Accept", "application/json");
			post.setHeader("Content-type", "application/json");
			// create the client
			client = new DefaultHttpClient();
			// receive response
			response = client.execute(post);
			// There is no finally block here, so the connection manager stays open and the caller
			// can still read the returned response's entity.
			return response;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Posts the JSON body synchronously with 30 second connection and socket
	 * timeouts.
	 * 
	 * @return the response text, or the exception tag on failure
	 **/

	public final String executeWithTimeout() {

		try {
			responseText = "";
			if (subPath.equals("")) {
				url = baseUrl;
			} else {
				url = baseUrl + File.separator + subPath + File.separator;
			}
			post = new HttpPost(url);
			entity = new StringEntity(toJsonBody());
			post.setEntity(entity);
			post.setHeader("Accept", "application/json");
			post.setHeader("Content-type", "application/json");

			// Both timeouts are in milliseconds, so 30000 is 30 seconds. setSoTimeout limits each
			// wait for data, not the whole transfer.
			BasicHttpParams params = new BasicHttpParams();
			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(params,
					timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);

			// receive response
			client = new DefaultHttpClient(params);
			// The timeouts travel in the params given to the client. A timeout throws, is caught
			// below, and yields EXCEPTION_TAG.
			response = client.execute(post);

			responseEntity = response.getEntity();
			responseText = EntityUtils.toString(responseEntity);

			return responseText;

		} catch (Exception e) {
			e.printStackTrace();
			return AppConstants.EXCEPTION_TAG;
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}
}
