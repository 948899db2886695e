/*
 * Both public methods share request(), which drops null-valued params, builds the query string,
 * opens an HttpURLConnection and reads the whole body as UTF-8. They differ only in parsing that
 * body as a JSONObject or as a JSONArray. Every failure is logged and turned into null, so callers
 * check for null rather than catch.
 */
package com.obvenor.news.json;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a request with the params in its query string and parses the reply. A request that fails
 * or a reply that does not parse gives null. An error status still hands on the body, as the REST
 * API answers errors with a JSON object.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			String reply = request(url, method, params);
			// A null body from request() goes back as null without reaching the parser; text that
			// is not a JSON object throws JSONException and also gives null.
			return reply == null ? null : new JSONObject(reply);
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
			return null;
		}
	}

	public JSONArray makeHttpRequestForArray(String url, String method, List<NameValuePair> params) {
		try {
			String reply = request(url, method, params);
			return reply == null ? null : new JSONArray(reply);
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
			return null;
		}
	}

	// the reply's body, or null when the request fails
	private String request(String url, String method, List<NameValuePair> params) {
		// a param without a value is left out
		List<NameValuePair> given = new ArrayList<NameValuePair>();
		for (NameValuePair param : params) {
			if (param.getValue() != null)
				given.add(param);
		}
		// format percent-encodes each name and value and joins the pairs with '&'.
		String query = URLEncodedUtils.format(given, "utf-8");
		try {
			// With every param dropped the query is empty and the url goes bare: [number=null]
			// gives url, [number=20] gives url?number=20.
			HttpURLConnection connection = (HttpURLConnection) new URL(
					query.length() == 0 ? url : url + "?" + query).openConnection();
			connection.setRequestMethod(method);
			// Replies of 400 and up keep their body in the error stream, and getInputStream would
			// throw IOException for them.
			InputStream in = connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST
					? connection.getInputStream() : connection.getErrorStream();
			// getErrorStream can give null when the server sent no body.
			if (in == null)
				return null;
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Reads in 8 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) != -1;)
				body.write(buffer, 0, n);
			in.close();
			// Decoding the whole buffer at once keeps a multi-byte UTF-8 character whole even when
			// it spans two chunks.
			return body.toString("UTF-8");
		} catch (IOException e) {
			Log.e("JSON Parser", "Request failed " + e.toString());
			return null;
		}
	}
}
