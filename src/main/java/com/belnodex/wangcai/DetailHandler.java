/*
 * Handler that makes IndexDetailActivity's buy button visible on message 1; other codes are
 * ignored, and the button is never hidden here.
 */
package com.belnodex.wangcai;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 1, sent once a buyable borrow's detail has loaded, shows the buy button.
 */
final class DetailHandler extends Handler {
    final IndexDetailActivity activity;

    DetailHandler(IndexDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            activity.buyButton.setVisibility(View.VISIBLE);
        }
    }
}
