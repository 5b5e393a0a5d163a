package com.belnodex.wangcai.homepage.activities;

import android.os.Handler;
import android.os.Message;

final class IndexMessageHandler extends Handler {
    final IndexActivity activity;

    IndexMessageHandler(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);

        // Only message 0 does anything, reloading the banners. Other codes are ignored.
        switch (message.what) {
            case 0:
                activity.loadBanners();
                break;
            default:
                break;
        }
    }
}
