/*
 * Acts on the server status check made during the welcome screen. It needs code "200" and a
 * non-empty data string. A false server_status cancels the pending message 0 and opens
 * StopServerActivity with the reply's image URL. A true status starts StartupDataTask, but only
 * for an online user.
 */
package com.belnodex.wangcai.welcome.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.common.activities.StopServerActivity;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;

import org.json.JSONException;
import org.json.JSONObject;

final class ServerStatusCallback implements ImageLoaderManager.JsonCallback {
    final WelcomeActivity activity;

    ServerStatusCallback(WelcomeActivity thisActivity) {
        this.activity = thisActivity;
    }

    public final void onResponse(JSONObject response) {
        try {
            String responseCode = response.getString("code");
            if (TextUtils.equals("200", responseCode)) {
                String dataText = response.getString("data");
                if (!TextUtils.isEmpty(dataText)) {
                    JSONObject data = NBSJSONObjectInstrumentation.init(dataText);
                    if (!data.getBoolean("server_status")) {
                        // Removing pending what-0 messages stops the move to home or splash, which
                        // WelcomeHandler makes for what 0, from running over the stop-server page.
                        this.activity.handler.removeMessages(0);
                        String imageUrl = data.getString("wangcai_image_url");
                        Intent intent = new Intent(this.activity, StopServerActivity.class);
                        intent.putExtra("image_url", imageUrl);
                        this.activity.startActivity(intent);
                    } else if (AppPrefs.isOnline(this.activity)) {
                        WelcomeActivity.StartupDataTask startupDataTask = this.activity.new StartupDataTask();
                        String[] strArr = new String[0];
                        // Goes through NBSAsyncTaskInstrumentation when the task is an AsyncTask
                        // and otherwise executes it directly; both pass an empty argument array.
                        if (startupDataTask instanceof AsyncTask) {
                            NBSAsyncTaskInstrumentation.execute(startupDataTask, strArr);
                        } else {
                            startupDataTask.execute(strArr);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
