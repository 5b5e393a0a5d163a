// Stand-in for the Umeng social SDK's share service interface.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

public interface UMSocialService {
    void setShareMedia(UMediaObject media);

    SocializeConfig getConfig();

    void openShare(Activity activity, boolean forceLogin);
}
