/*
 * Formats dates as strings. The current time uses the fixed yyyy-MM-dd HH:mm:ss pattern through a
 * per-pattern formatter cache, and a seconds timestamp uses a caller-given pattern.
 */
package com.belnodex.wangcai.common.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理日期和时间字符串转化相关操作的类
 */
@SuppressLint("SimpleDateFormat")
public final class DateUtils {

	private static final Map<String, DateFormat> dateFormatCache = new HashMap<String, DateFormat>();
	private static DateFormat defaultDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public final static String getCurrentTimeString() {
		String pattern = null;
		// pattern is always null at this point, so the default pattern is the one used and cached.
		if (TextUtils.isEmpty(pattern)) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		java.util.Date curDate = new Date();
		DateFormat df = dateFormatCache.get(pattern);
		if (df == null) {
			df = new SimpleDateFormat(pattern);
			dateFormatCache.put(pattern, df);
		}
		return df.format(curDate);
	}

	/**
	 * 格式化日期类
	 * 
	 * @param sec 时间戳(秒)
	 * @param format 格式化需要的样式
	 * @return 格式化后的字符串
	 */
	public final static String formatTimestamp(String sec, String format) {
		String str = "";

		try {
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			// Seconds become milliseconds, e.g. "1" gives Date(1000); a non-numeric timestamp or a
			// bad pattern is caught and yields an empty string.
			str = formatter.format(new Date(Long.valueOf(sec) * 1000L));
		} catch (Exception e) {

		}
		return str;
	}
}
