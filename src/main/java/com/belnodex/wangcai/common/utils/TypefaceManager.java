/*
 * Lazily created singleton that loads the title typeface from the app's assets on first request
 * and reuses it afterwards; MainApplication's instance must already exist.
 */
package com.belnodex.wangcai.common.utils;

import android.graphics.Typeface;

public final class TypefaceManager {
	private Typeface typeface;
	private static TypefaceManager instance;

	public static TypefaceManager getInstance() {
		if (instance == null) {
			instance = new TypefaceManager();
		}
		return instance;
	}

	public final Typeface getTypeface() {
		if (null == typeface) {
			typeface = Typeface.createFromAsset(MainApplication.getInstance()
					.getAssets(), "font/title_typeface.ttf");
		}
		return typeface;
	}
}
