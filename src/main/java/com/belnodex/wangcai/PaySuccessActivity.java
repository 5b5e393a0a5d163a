/*
 * Confirms a finished payment and offers three ways out: back just closes, continue goes home
 * through AppUtils.goHome and then closes, and check opens UserCenterDetailActivity with tag
 * "recoder" and then closes. Every path finishes this screen, so it does not stay on the back
 * stack behind the next one.
 */
package com.belnodex.wangcai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.usercenter.redbonus.activities.UserCenterDetailActivity;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.MainApplication;

/**
 * 
 * @Description: 支付成功界面
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		MainApplication.init(this);
		
		findViewById(R.id.btn_back).setOnClickListener(this);//返回按钮
		findViewById(R.id.btn_check).setOnClickListener(this);//查看记录按钮
		findViewById(R.id.btn_continue).setOnClickListener(this);//继续投资按钮
		titleText = (TextView)findViewById(R.id.tv_title);//标题文字
		titleText.setText(this.getString(R.string.pay_success_title));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_continue:
			AppUtils.goHome(this);
			this.finish();
			break;
		case R.id.btn_check:
			Intent intent = new Intent(this, UserCenterDetailActivity.class);
			intent.putExtra("tag","recoder");
			startActivity(intent);
			// Finishing here means Back from the record screen does not return to the success
			// page.
			this.finish();
			break;
		default:
			break;
		}
		
	}


}
