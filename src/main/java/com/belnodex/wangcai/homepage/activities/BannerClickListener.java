package com.belnodex.wangcai.homepage.activities;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;

final class BannerClickListener implements View.OnClickListener {
    final BannerPageChangeListener pageListener;
    final int position;

    BannerClickListener(BannerPageChangeListener pageListener, int position) {
        this.pageListener = pageListener;
        this.position = position;
    }

    public final void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // position indexes linkUrls, which BannerDataCallback fills in step with imageUrls.
        IndexActivity.trackBannerClick(position);
        Intent intent = new Intent(pageListener.activity, ShowWebViewActivity.class);
        intent.putExtra("url", pageListener.activity.linkUrls.get(position));
        intent.putExtra("from", true);
        intent.putExtra("is_from_activity", true);
        intent.putExtra("webview_need_token", true);
        pageListener.activity.startActivity(intent);
    }
}
