package com.belnodex.wangcai.homepage.activities;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BannerDataCallback implements ImageLoaderManager.JsonCallback {
    final IndexActivity activity;

    BannerDataCallback(IndexActivity activity) {
        this.activity = activity;
    }

    public final void onResponse(JSONObject response) {
        try {
            String status = response.getString("status");
            // Only status "1" with a non-empty data array replaces the banners. An empty array or
            // status "0" leaves the current lists unchanged.
            if (TextUtils.equals(status, "1")) {
                JSONArray jsonArray = response.getJSONArray("data");
                if (jsonArray.length() > 0) { //有banner图
                    //初始化一些东西
                    activity.imageUrls.clear();
                    activity.linkUrls.clear();
                    // pageViews is emptied along with both URL lists, so the adapters find no
                    // views until it is refilled.
                    activity.pageViews.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // src_url and click_url are both required. A missing key throws, leaving
                        // the lists partly filled and skipping refreshBanners.
                        JSONObject currentObject = NBSJSONObjectInstrumentation.init(jsonArray.get(i).toString());
                        String src = currentObject.getString("src_url");
                        String click = currentObject.getString("click_url");
                        // Both lists are appended together, so index i in each refers to the same
                        // banner.
                        activity.imageUrls.add(src);
                        activity.linkUrls.add(click);
                    }
                    IndexActivity.refreshBanners(activity);
                }
            } else if (TextUtils.equals(status, "0")) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
