/*
 * Sends a WeChat request when a share platform entry is clicked. It first checks that WeChat is
 * installed and then that it supports the API, and either failed check shows a toast instead. When
 * both pass, it sends the request built by ShareActivity.buildFavoriteRequest and passes the
 * activity's intent to a WeChatFavoriteResultHandler for the response.
 */
package com.belnodex.wangcai.homepage.activities;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.belnodex.wangcai.common.utils.ToastUtil;

final class ShareClickListener implements SocializeListeners.OnSnsPlatformClickListener {
    final ShareActivity activity;

    ShareClickListener(ShareActivity shareactivity) {
        activity = shareactivity;
    }

    @Override
    public final void onClick(Context context, SocializeEntity socializeentity, SocializeListeners.SnsPostListener snspostlistener) {
        if (!activity.wxApi.isWXAppInstalled())
            ToastUtil.showToast(activity, "\u4F60\u8FD8\u6CA1\u6709\u5B89\u88C5\u5FAE\u4FE1", Toast.LENGTH_LONG);
        else if (!activity.wxApi.isWXAppSupportAPI())
            ToastUtil.showToast(activity, "\u6536\u85CF\u529F\u80FD\u4E0D\u652F\u6301", Toast.LENGTH_LONG);
        else {
            activity.wxApi.sendReq(ShareActivity.buildFavoriteRequest(activity));
            activity.wxApi.handleIntent(activity.getIntent(), new WeChatFavoriteResultHandler(this));
        }
    }
}
