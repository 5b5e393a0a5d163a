/*
 * Main-thread handler that, on message code 0, builds a ForceShowMsgDialog holding the owning
 * HomeActivity's dialogMessages and shows it; any other code is ignored.
 */
package com.belnodex.wangcai.common.activities;

import android.os.Handler;
import android.os.Message;

import unnamed.ForceShowMsgDialog;

/*弹出首页消息弹框的*/
final class HomeActivityHandler extends Handler {

    final HomeActivity activity;

    HomeActivityHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // The activity is set once in the constructor, so this check only matters for a
                // handler built with null.
                if (activity != null) {
                    ForceShowMsgDialog.Builder builder = new ForceShowMsgDialog.Builder(
                            activity);
                    builder.setMessages(activity.dialogMessages);
                    builder.setOnClickListener(new DismissClickListener(this));
                    builder.create().show();
                }
                break;
        }
    }
}
