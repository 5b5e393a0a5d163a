/*
 * A process-wide singleton that owns one network request queue and an ImageLoader backed by
 * BitmapLruCache. The static postWithCookie and sendRequest methods can show a loading dialog,
 * build a cookie-carrying JSON request, and add it to the shared queue. loadImage and
 * loadThumbnail clear the target view and then fetch through the cache. The first Context passed
 * to getInstance is the one the singleton keeps. The dialog is stored in the static loadingDialog
 * field, and each request with a hint replaces that reference.
 */
package com.belnodex.wangcai.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.Map;

import org.json.JSONObject;

import unnamed.Request;
import unnamed.RequestQueue;

import com.belnodex.wangcai.common.volley.toolbox.ImageLoader;
import com.belnodex.wangcai.common.volley.toolbox.Volley;
import com.belnodex.wangcai.common.widgets.DialogFactory;

public final class ImageLoaderManager {

	/**
	 * The Context from the first getInstance call. Later calls do not change it.
	 */
	private Context context;
	private ImageLoader imageLoader;
	private RequestQueue requestQueue;
	private static ImageLoaderManager instance;
	private static int errorCode = 502;
	static Dialog loadingDialog;

	private ImageLoaderManager(Context context){
		this.context = context;
		this.requestQueue = getRequestQueue();
		this.imageLoader = new ImageLoader(this.requestQueue, new BitmapLruCache(this));
	}

	/**
	 * synchronized, so simultaneous first calls still build only one instance.
	 */
	public static synchronized ImageLoaderManager getInstance(Context context) {
		if(instance == null){
			instance = new ImageLoaderManager(context);
		}

		return instance;
	}

	private RequestQueue getRequestQueue(){
		if (requestQueue == null) {
			// Uses the application context, so the queue does not hold on to an activity.
			requestQueue = Volley.newRequestQueue(this.context.getApplicationContext());
		}

		return requestQueue;
	}

	private <T> void addToRequestQueue(Request<T> request) {
		getRequestQueue().add(request);
	}

	public static void postWithCookie(Context context, String url, Map<String, String> param, String adwId, String hint, JsonCallback callback) {

		// A null or empty hint means no loading dialog is shown.
		if (!TextUtils.isEmpty(hint)) {

			loadingDialog = DialogFactory.createLoadingDialog(context, hint);
			loadingDialog.show();
		}

		CookieJsonRequest request = new CookieJsonRequest(url, new SuccessResponseCallback(callback), new ErrorResponseListener(context), param);

		// The cookie header has to be set before the request is queued, because queued requests
		// read their headers when sent.
		request.addCookie(adwId);
		getInstance(context).addToRequestQueue(request);
	}

	public static void sendRequest(Context context, String url, String adwId, String hint, JsonCallback callback){

		if(!TextUtils.isEmpty(hint)){
			loadingDialog = DialogFactory.createLoadingDialog(context, hint);
			loadingDialog.show();
		}

		JsonCookieRequest request = new JsonCookieRequest(url, new SuccessResponseCallback2(callback), new ErrorResponseListener2(context));
		request.setAdwIdCookie(adwId);

		getInstance(context).addToRequestQueue(request);
	}

	public final void loadImage(String imageUrl, ImageView imageView){

		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView);
		// The view is cleared first, so a reused view does not show the old image while loading.
		// An empty URL leaves it blank.
		imageView.setImageDrawable(null);

		if(!TextUtils.isEmpty(imageUrl)){
			imageLoader.get(imageUrl, imageListener);
		}
		else{

			String msg = "Bad ImageUrl,imageView is "+imageView;
		}
	}

	public final void loadThumbnail(String imageUrl, ImageView imageView){

		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView);
		imageView.setImageDrawable(null);

		if(!TextUtils.isEmpty(imageUrl)){
			// Asks for a bitmap no larger than 160 by 120.
			imageLoader.get(imageUrl, imageListener, 160, 120);
		}
		else{
			String msg = "Bad ImageUrl,imageView is "+imageView;
		}
	}


	/**
	 * Receives the parsed JSON body of a successful request.
	 */
	public static interface JsonCallback {
		void onResponse(JSONObject response);
	}

}
