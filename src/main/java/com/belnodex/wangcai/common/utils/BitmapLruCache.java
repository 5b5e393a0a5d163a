/*
 * In-memory bitmap cache for ImageLoader. It holds at most 20 bitmaps and evicts the least
 * recently used one when full.
 */
package com.belnodex.wangcai.common.utils;

import android.graphics.Bitmap;

import android.util.LruCache;

import com.belnodex.wangcai.common.volley.toolbox.ImageLoader;

final class BitmapLruCache implements ImageLoader.ImageCache {
	private final LruCache<String, Bitmap> cache;
	final ImageLoaderManager manager;

	BitmapLruCache(ImageLoaderManager manager){
		this.manager = manager;
		// No sizeOf override, so each entry counts as 1 and the limit is 20 bitmaps, whatever
		// their size.
		this.cache = new LruCache<String, Bitmap>(20);
	}

	@Override
	public final Bitmap getBitmap(String url){
		return this.cache.get(url);
	}

	@Override
	public final void putBitmap(String url, Bitmap bitmap){
		this.cache.put(url, bitmap);
	}
}
