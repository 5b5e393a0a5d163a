/*
 * Object handed to page JavaScript, under the name in JS_INTERFACE_NAME, that lets a page send the
 * user to login; the web-login flag it stores lets the web screens reload their page in onStart
 * once login is done.
 */
package com.belnodex.wangcai.common.activities;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.login.activities.LoginActivity;

public class JSInterface {
    public static final String JS_INTERFACE_NAME = "AppExternal";
    /**
     * Static, so one status is shared by every instance and subclass; CustomJsInterface in
     * ShowWebViewActivity writes it and that screen's handler reads it back through getStatus.
     */
    public static String mStatus;
    public Context mContext;

    public JSInterface(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void toLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        AppPrefs.setLoginFromWeb(mContext, true);
        intent.putExtra("need_go_home", true);
        intent.putExtra("istrurn", true);
        mContext.startActivity(intent);
    }

    public String getStatus() {
        return this.mStatus;
    }
}
