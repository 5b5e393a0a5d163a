/*
 * Helpers for the toolbox requests. parseCharset scans the Content-Type parameters for a charset.
 * parseCacheHeaders copies a response's body and ETag into a cache entry, as ImageLoader does for
 * each decoded image.
 */
package com.belnodex.wangcai.common.volley.toolbox;

import java.util.Map;

import unnamed.NetworkResponse;
import unnamed.RequestCache;

/**
 * Reads the charset and the cache fields of a response's headers.
 */
public final class HttpHeaderParser {

    /** The charset named in Content-Type, else ISO-8859-1 as HTTP/1.1 says. */
    public static String parseCharset(Map<String, String> headers) {
        // The lookup uses the exact key "Content-Type" in the map.
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            // "text/html; charset=utf-8" splits into "text/html" and "charset=utf-8", giving
            // "utf-8" as written, with its case kept.
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return "ISO-8859-1";
    }

    public static RequestCache.Entry parseCacheHeaders(NetworkResponse response) {
        RequestCache.Entry entry = new RequestCache.Entry();
        entry.data = response.data;
        // A missing ETag header leaves etag null; the entry's other fields keep the values a new
        // Entry has.
        entry.etag = response.headers.get("ETag");
        return entry;
    }
}
