// Stand-in for the Umeng update SDK: the update check always answers "no update"
// (UpdateStatus.No, null response). The answer is posted to the main Looper, never given
// synchronously from update(), and goes to whichever listener is set when it is delivered (the
// app calls update() before setUpdateListener()). startDownload is a no-op.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UmengUpdateAgent {
    private static volatile UmengUpdateListener listener;

    private UmengUpdateAgent() {
    }

    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener current = listener;
                if (current != null) {
                    current.onUpdateReturned(UpdateStatus.No, null);
                }
            }
        });
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void startDownload(Context context, UpdateResponse updateInfo) {
    }
}
