/*
 * A full-screen viewer: it loads the image URL passed in the "ImgUrl" extra into one ImageView
 * through ImageLoaderManager. It notifies the push agent at start and reports page and session
 * timing to MobclickAgent.
 */
package com.belnodex.wangcai;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;

public class BigImage extends BaseActivity {

	private String ImgUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.big_image);

		PushAgent.getInstance(this).onAppStart();
		MainApplication.addActivity(this);
		
		Intent intent = this.getIntent();
		ImgUrl = intent.getStringExtra(("ImgUrl"));
		ImageView bigImageView = (ImageView)findViewById(R.id.ImageView_BigImg);
		ImageLoaderManager.getInstance(this).loadImage(ImgUrl, bigImageView);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// onPageEnd runs before onPause, mirroring onResume, where onPageStart runs before
		// onResume, so the page timing sits inside the session timing.
		MobclickAgent.onPageEnd("BigImage");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BigImage");
		MobclickAgent.onResume(this);
	}
}
