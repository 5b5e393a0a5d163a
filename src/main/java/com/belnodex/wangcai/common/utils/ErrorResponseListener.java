package com.belnodex.wangcai.common.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.belnodex.wangcai.R;

import unnamed.Response;
import unnamed.VolleyError;
import unnamed.bm;
import unnamed.bu;

/**
 * Response Listener, 用于发送Request后，Response返回时的回调.
 * <p>
 * 主要是错误处理相关的Listener
 */
final class ErrorResponseListener implements Response.ErrorListener {
	final Context context;

	ErrorResponseListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onErrorResponse(VolleyError requestError) {
		/** 如果loading是打开状态则关闭 */
		if ((ImageLoaderManager.loadingDialog != null) && (ImageLoaderManager.loadingDialog.isShowing())) {
			ImageLoaderManager.loadingDialog.dismiss();
		}

		// bu errors are only logged with no toast; bm errors show the exception text; every other
		// error is reported as a timeout, after the loading dialog is closed.
		if ((requestError instanceof bu)) {
			Log.e("Volley Error: ", "数据格式不匹配");
		} else if ((requestError instanceof bm)) {

			ToastUtil.showToast(context, context.getString(R.string.exception),
					Toast.LENGTH_LONG);
			Log.e("Volley Error: ", "无法连接网络");
		} else {
			ToastUtil.showToast(context, context.getString(R.string.timeout),
					Toast.LENGTH_LONG);
			Log.e("Volley Error: ", "网络超时");
		}
	}

}
