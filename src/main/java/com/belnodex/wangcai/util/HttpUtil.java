/*
 * Every request ends in execute, which adds the token cookie, runs the request on the caller's
 * thread and turns every outcome into a Message instead of throwing. GET is used only by get and
 * the three-argument request. Every other variant is a form POST through post, with a UTF-8
 * url-encoded body built from the map. A non-200 reply gets arg1 -1 like a network failure but
 * keeps its body in obj, while a failure leaves obj null.
 */
package com.belnodex.wangcai.util;

import android.os.Message;
import android.text.TextUtils;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Blocking requests over the shared HttpClient, for AsyncTask.doInBackground. The Message holds
 * arg1 1 with the body in obj, 0 on a timeout, or -1 on any other failure. A non-empty token
 * rides along as the adw_id cookie, beside the cookies the client keeps.
 */
public final class HttpUtil {

    public static Message get(HttpClient client, String url, String token) {
        return execute(client, new HttpGet(url), token);
    }

    public static Message post(HttpClient client, String url, Map<String, String> params, String token) {
        HttpPost post = new HttpPost(url);
        try {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
                }
            }
            // A null map still sends an empty form body.
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        } catch (Exception e) {
            // An encoding failure is reported as -1 before any network call is made.
            return result(-1, null);
        }
        return execute(client, post, token);
    }

    public static Message post(HttpClient client, String url, String token) {
        return post(client, url, null, token);
    }

    /**
     * The three-argument request is a GET. The four-argument overloads below all send the same
     * POST.
     */
    public static Message request(HttpClient client, String url, String token) {
        return get(client, url, token);
    }

    public static Message request(HttpClient client, String url, Map<String, String> params, String token) {
        return post(client, url, params, token);
    }

    public static Message requestWithParams(HttpClient client, String url, Map<String, String> params, String token) {
        return post(client, url, params, token);
    }

    public static Message postForm(HttpClient client, String url, Map<String, String> params, String token) {
        return post(client, url, params, token);
    }

    public static Message postWithExtra(HttpClient client, String url, Map<String, String> params, String token) {
        return post(client, url, params, token);
    }

    private static Message execute(HttpClient client, HttpUriRequest request, String token) {
        // A null or empty token adds no Cookie header.
        if (!TextUtils.isEmpty(token)) {
            request.addHeader("Cookie", "adw_id=" + token);
        }
        try {
            HttpResponse response = client.execute(request);
            // The body is read in full before the status is checked, so it is available for both
            // outcomes.
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            return response.getStatusLine().getStatusCode() == 200 ? result(1, body) : result(-1, body);
        } catch (InterruptedIOException e) {
            return result(0, null);
        } catch (Exception e) {
            return result(-1, null);
        }
    }

    private static Message result(int code, String body) {
        // A fresh Message whose only set fields are arg1 and obj. what stays at its default of 0.
        Message message = new Message();
        message.arg1 = code;
        message.obj = body;
        return message;
    }
}
