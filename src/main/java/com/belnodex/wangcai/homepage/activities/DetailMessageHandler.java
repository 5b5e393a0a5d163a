/*
 * Runs on the thread whose looper it was created with. It reacts to message code 1 from
 * BorrowDetailCallback by making the activity's buy button visible, and it ignores null messages
 * and every other code.
 */
package com.belnodex.wangcai.homepage.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class DetailMessageHandler extends Handler {
    final IndexDetailActivity activity;

    DetailMessageHandler(IndexDetailActivity indexdetailactivity) {
        activity = indexdetailactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message != null)
            switch (message.what) {
                default:
                    break;
                case 1:
                    activity.buyButton.setVisibility(View.VISIBLE);
                    break;
            }
    }
}
