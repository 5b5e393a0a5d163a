package com.belnodex.wangcai.common.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.belnodex.wangcai.R;

import unnamed.RequestError;
import unnamed.Response;
import unnamed.NetworkError;
import unnamed.ParseError;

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
	public final void onErrorResponse(RequestError requestError) {
		/** 如果loading是打开状态则关闭 */
		if ((ImageLoaderManager.loadingDialog != null) && (ImageLoaderManager.loadingDialog.isShowing())) {
			ImageLoaderManager.loadingDialog.dismiss();
		}

		// parse errors are only logged with no toast; network errors show the exception text; every other
		// error is reported as a timeout, after the loading dialog is closed.
		if ((requestError instanceof ParseError)) {
			Log.e("Volley Error: ", "数据格式不匹配");
		} else if ((requestError instanceof NetworkError)) {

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
