// Stand-in for the Umeng social SDK's listener holder: the two nested interfaces the app uses.
package com.umeng.socialize.controller.listener;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;

public final class SocializeListeners {
    private SocializeListeners() {
    }

    public interface SnsPostListener {
    }

    public interface OnSnsPlatformClickListener {
        void onClick(Context context, SocializeEntity entity, SnsPostListener listener);
    }
}
