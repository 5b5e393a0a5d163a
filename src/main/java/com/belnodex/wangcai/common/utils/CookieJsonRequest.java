/*
 * A POST request with form parameters whose response is parsed into a JSON object and passed to
 * the listener. addCookie builds the request's cookie header from the app version, install
 * channel, the cookies saved earlier, and an optional adw_id. parseNetworkResponse decodes the
 * body with the charset from the response headers. If the response sets a cookie containing BUID,
 * it saves that text to AppPrefs so that later addCookie calls send it back. Decoding and JSON
 * failures become a ParseError.
 */
package com.belnodex.wangcai.common.utils;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AuthFailureError;
import unnamed.NetworkResponse;
import unnamed.Request;
import unnamed.Response;
import unnamed.ParseError;

import com.belnodex.wangcai.common.volley.toolbox.HttpHeaderParser;

public final class CookieJsonRequest extends Request<JSONObject> {
	/**
	 * Starts empty, and only addCookie puts anything in it. A request queued without calling
	 * addCookie is sent with no cookie header.
	 */
	private Map<String, String> headers;
	private Map<String, String> params;
	private Response.Listener<JSONObject> listener;

	private String responseHeaders;

	@Override
	protected final void deliverResponse(JSONObject response) {
		this.listener.onResponse(response);
	}

	public CookieJsonRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Map<String, String> params){
		super(Request.Method.POST, url, errorListener);
		this.headers = new HashMap<String, String>(1);
		this.listener = listener;
		this.params = params;
	}

	@Override
	protected final Map<String, String> getParams() throws AuthFailureError {
		return this.params;
	}

	@Override
	public final Map<String, String> getHeaders() throws AuthFailureError {
		return this.headers;
	}

	@Override
	protected final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			responseHeaders = response.headers.toString();
			// debug text, built but never logged
			StringBuilder builder = new StringBuilder("get data in parseNetworkResponse ");
			builder.append(new String(response.data));

			String cookie = response.headers.get("Set-Cookie");

			// The saved value is replaced only when the header exists and contains "BUID". Other
			// Set-Cookie headers leave the stored cookies alone.
			if ((!TextUtils.isEmpty(cookie)) && (cookie.contains("BUID"))) {
                AppPrefs.setResponseCookies(MainApplication.getInstance().getApplicationContext(), cookie);
			}

			// Body text that is not a JSON object throws JSONException, which the catch below
			// turns into a ParseError.
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(str);
			// debug text, built but never logged
			StringBuilder jsonBuilder = new StringBuilder("jsonObject ");
            jsonBuilder = jsonBuilder.append(NBSJSONObjectInstrumentation.toString(jsonObject));

			// The cache entry comes from the response's caching headers.
			return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}


    public final void addCookie(String adwId) {
		String currentVersion = AppUtils.getVersionName(MainApplication.getInstance());
		// Builds
		// "visit-source=android;channel=C;current-version=V;VISIT_SOURCE=android;VISIT_APP_NAME=wangcai;CURRENT_VERSION=V;"
		// followed by the saved cookies. A null channel or version is written as the text "null".
		String cookie = "visit-source=android;channel=" + AppUtils.getChannelName(MainApplication.getInstance()) + ";current-version=" + currentVersion + ";VISIT_SOURCE=android;VISIT_APP_NAME=wangcai;CURRENT_VERSION=" + currentVersion + ";" + AppPrefs.getResponseCookies(MainApplication.getInstance().getApplicationContext());

		if (!TextUtils.isEmpty(adwId)) {

			// When adwId is non-empty, it is appended after the saved cookies as ";adw_id=…".
			cookie += ";adw_id=" + adwId;

		}
		// Calling addCookie again replaces the earlier header rather than adding a second one.
		this.headers.put("cookie", cookie);
	}
}
