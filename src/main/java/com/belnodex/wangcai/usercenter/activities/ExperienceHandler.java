/*
 * For message code 0 it switches ExperienceMoneyActivity to the "status_no_hava_product" screen,
 * on the handler's thread; it ignores every other code.
 */
package com.belnodex.wangcai.usercenter.activities;

import android.os.Handler;
import android.os.Message;

final class ExperienceHandler extends Handler {
    final ExperienceMoneyActivity activity;

    ExperienceHandler(ExperienceMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:// 当前没有体验产品可投资
                activity.showStatus("status_no_hava_product");
                break;
        }
    }
}
