/*
 * Applies the server configuration fetched at startup. For a "200" reply, the data string is
 * parsed to choose HTTP or HTTPS for AppConfig and to switch on two monitoring agents.
 * AppConfig.init then runs for any reply that parses. The agent keyed "oneapm" is not started
 * here; it is handed to the welcome activity's handler as message 8.
 */
package com.belnodex.wangcai.welcome.activities;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;

import org.json.JSONException;
import org.json.JSONObject;

final class ServerConfigCallback implements ImageLoaderManager.JsonCallback {
    final WelcomeActivity activity;
    /**
     * Reused as the message sent to the activity's handler; its what field is overwritten with 8.
     */
    final Message message;

    ServerConfigCallback(WelcomeActivity welcomeActivity, Message message) {
        this.activity = welcomeActivity;
        this.message = message;
    }

    @Override
    public final void onResponse(JSONObject object) {
        String responseCode;
        try {
            responseCode = object.getString("code");
            String responseMessage = object.getString("message");
            // Log text is built but never written out
            StringBuilder stringBuilder = new StringBuilder("**** Server Config JSON pkg: code = ");
            stringBuilder.append(responseCode);
            stringBuilder.append(", and message = ");
            stringBuilder.append(responseMessage);
            if (TextUtils.equals(responseCode, "200")) {
                object = NBSJSONObjectInstrumentation.init(object.getString("data"));
                // Only the exact string "false" picks HTTP, and any other value picks HTTPS. A
                // missing key throws and skips everything below.
                if (TextUtils.equals(object.getString("https"), "false")) {
                    AppConfig.urlScheme = AppConfig.UrlScheme.HTTP;
                } else {
                    AppConfig.urlScheme = AppConfig.UrlScheme.HTTPS;
                }
                if (!TextUtils.equals(object.getString("oneapm"), "false")) {
                    // what 8 is the case in WelcomeHandler that starts BlueWare.
                    this.message.what = 8;
                    this.activity.handler.sendMessage(this.message);
                }
                if (!TextUtils.equals(object.getString("tingyunapm"), "false")) {
                    NBSAppAgent.setLicenseKey("YOUR_TINGYUN_LICENSE_KEY").withLocationServiceEnabled(true).start(this.activity.getApplication());
                }
            }
            // Runs for non-200 codes too, but a JSONException skips it.
            AppConfig.init();
            return;
        } catch (JSONException jsonException) {
            Log.e("Volley Error: ", "网络异常");
            jsonException.printStackTrace();
        }
    }
}
