/*
 * GET request that turns the response body into a JSONObject and carries cookies both ways. A
 * Set-Cookie header containing BUID is stored in preferences, and setAdwIdCookie builds the
 * outgoing cookie header from app details plus that stored value. setAdwIdCookie must be called
 * before the request is sent, or getHeaders returns an empty map. Parsed results reach the
 * listener through deliverResponse.
 */
package com.belnodex.wangcai.common.utils;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.common.volley.toolbox.HttpHeaderParser;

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

/**
 * Json Request使用这个Request作为网络操作
 */
public final class JsonCookieRequest extends Request {
	private String responseCookie;
	private Response.Listener<JSONObject> listener;
	/**
	 * Holds only the cookie header set by setAdwIdCookie; getHeaders() returns this map.
	 */
	private Map<String, String> headers = new HashMap<String, String>(1);

	@Override
	protected final void deliverResponse(Object obj) {
		listener.onResponse((JSONObject) obj);
	}

	public JsonCookieRequest(String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.GET, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// The body is decoded with the charset named in the response headers; an unsupported
			// charset or non-JSON text becomes a ParseError.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));

			responseCookie = response.headers.toString();

			new StringBuilder("get data in parseNetworkResponse ")
					.append(new String(response.data));

			String cookie =  response.headers.get("Set-Cookie");
			if(!TextUtils.isEmpty(cookie)){
				// Only a cookie containing BUID replaces the stored one, so other Set-Cookie
				// values leave the previous cookie in place.
				if(cookie.contains("BUID")){
					AppPrefs.setResponseCookies(MainApplication.getInstance()
							.getApplicationContext(), cookie);
				}
			}
			
			return Response.success(NBSJSONObjectInstrumentation.init(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
			
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}

	@Override
	public final Map<String, String> getHeaders() throws AuthFailureError {
		return headers;
	}

	public final void setAdwIdCookie(String adwId) {
	        // add Adw mobile id
		String currentVersion = AppUtils.getVersionName(MainApplication
				.getInstance());

		// The stored response cookie goes last, then adw_id when one is given; e.g.
		// ...;CURRENT_VERSION=2.0;BUID=x;adw_id=7.
		String cookie = ("visit-source=android;channel="
				+ AppUtils.getChannelName(MainApplication
				.getInstance())
				+ ";current-version=" + currentVersion
				+ ";VISIT_SOURCE=android;VISIT_APP_NAME=wangcai;CURRENT_VERSION="
				+ currentVersion + ";" + AppPrefs.getResponseCookies(MainApplication
				.getInstance().getApplicationContext()) );
		if(!TextUtils.isEmpty(adwId)){
			cookie += (";adw_id=" + adwId);   
		}
		
		// Calling this again overwrites the single cookie entry.
		headers.put("cookie",cookie);
	}

}
