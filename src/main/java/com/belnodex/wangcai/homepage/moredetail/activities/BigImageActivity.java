/*
 * Full-screen viewer that loads the image URL from the "ImgUrl" intent extra into a single
 * ImageView. On create it starts the push agent and registers with MainApplication's activity
 * stack. onResume and onPause bracket analytics page tracking under one page name. Each end call
 * is made before the session pause, mirroring the start order in onResume.
 */
package com.belnodex.wangcai.homepage.moredetail.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;

public class BigImageActivity extends BaseActivity {
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_image);
        PushAgent.getInstance(this).onAppStart();
        MainApplication.pushActivity(this);
        this.imageUrl = getIntent().getStringExtra("ImgUrl");
        ImageView imageView = (ImageView) findViewById(R.id.ImageView_BigImg);
        ImageLoaderManager.getInstance(this).loadImage(this.imageUrl, imageView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BigImageActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPause so the start and end calls pair up.
        MobclickAgent.onPageStart("BigImageActivity");
        MobclickAgent.onResume(this);
    }
}
