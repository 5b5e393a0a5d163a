/*
 * Handler that calls IndexActivity.refreshBanners() for message 0 after the default handling; all
 * other message codes pass without effect.
 */
package com.belnodex.wangcai;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0, sent when the banner list has loaded, rebuilds the home banner pages.
 */
final class IndexHandler extends Handler {
    final IndexActivity activity;

    IndexHandler(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 0) {
            activity.refreshBanners();
        }
    }
}
