/*
 * Shows the user's account-opening details, with the real name and card number taken from intent
 * extras and partly hidden. It also reports page start and end to analytics in onResume and
 * onPause, and notifies the push service of app start.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.MainApplication;

/**
 * 真实姓名认证
 * 
 */
public class RealNameAuthenActivity extends BaseActivity implements
		View.OnClickListener {

	// 标题
	private TextView titleView;

	private String realName;

	private String cardId;

	private ImageView refreshView;

	private boolean withdrawMode;

	private boolean finishAfterAuth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MainApplication.pushActivity(this);
		withdrawMode = getIntent().getBooleanExtra("intent_withdraw", false);
		finishAfterAuth = getIntent().getBooleanExtra("finish", false);
		setContentView(com.belnodex.wangcai.R.layout.activity_realname_show);
		realName = getIntent().getStringExtra("realname");
		cardId = getIntent().getStringExtra("card_id");
		findViewById(com.belnodex.wangcai.R.id.btn_back)
				.setOnClickListener(this);
		titleView = (TextView) findViewById(com.belnodex.wangcai.R.id.tv_title);
		titleView.setText("开户信息");
		// A missing or empty "realname" extra shows an empty name.
		int length = realName == null ? 0 : realName.length();
		// The last character stays visible and every character before it becomes an asterisk, so
		// "abc" gives "**c" and a one-character name is shown unchanged.
		String lastString = length == 0 ? "" : realName.substring(length - 1);

		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < length - 1; i++) {
			stringBuffer.append("*");
		}
		// This local realName shadows the field, so the field keeps the unmasked name.
		String realName = stringBuffer + lastString;
		((TextView) findViewById(com.belnodex.wangcai.R.id.tv_username_realname_show))
				.setText(realName);
		((TextView) findViewById(com.belnodex.wangcai.R.id.tv_carnumber_realname_show))
				.setText(cardId == null ? "" : AppUtils.maskText(cardId));
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case com.belnodex.wangcai.R.id.tv_refresh:// 刷新验证码
			AppUtils.loadVerifyCode(this, refreshView);
			break;

		case com.belnodex.wangcai.R.id.btn_back:// 返回按钮
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The same page name is used here and in onResume, so the start and end reports pair up.
		MobclickAgent.onPageEnd("RealNameAuthenActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RealNameAuthenActivity");
		MobclickAgent.onResume(this);
	}
}
