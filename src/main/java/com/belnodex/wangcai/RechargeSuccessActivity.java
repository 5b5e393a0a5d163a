/*
 * Shows the result screen after either a card binding or a top-up, chosen by the
 * "success_activity" extra. onCreate uses the type to set the title and button text, pick which
 * panel is visible, and keep either the bank details or the amount from the intent. onClick uses
 * the same type to open BankRechargeActivity with those bank details or to go to HomeActivity. The
 * title bar's option view opens a call popup, and the back button is hidden.
 */
package com.belnodex.wangcai;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.widget.CallPopupWindow;

public class RechargeSuccessActivity extends BaseActivity implements OnClickListener {
	private Button actionButton;
	private TextView titleView;
	private RelativeLayout rechargeLayout;
	private TextView bindCardView;
	private TextView amountView;
	/**
	 * 充值或者绑卡成功
	 */
	private String successType;
	/**
	 * 用户真实姓名
	 */
	private String bankRealName;
	/**
	 * 身份证号
	 */
	private String bankCardId;
	/**
	 * 银行名字
	 */
	private String bankName;
	/**
	 * 银行绑定的卡号
	 */
	private String bankCode;
	/**
	 * 充值金额
	 */
	private String rechargeAmount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_success);
		MainApplication.addActivity(this);
		actionButton = (Button) findViewById(R.id.btn_todo);
		actionButton.setOnClickListener(this);
		bindCardView = (TextView) findViewById(R.id.tv_bind_card);
		rechargeLayout = (RelativeLayout) findViewById(R.id.rl_recharge);
		amountView = (TextView) findViewById(R.id.tv_recharge_success_amount);
		LinearLayout layout = (LinearLayout) findViewById(R.id.title_recharge);
		Button backButton = (Button) layout.findViewById(R.id.btn_back);
		// Hidden but kept in the layout, so the title keeps its position.
		backButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) layout.findViewById(R.id.tv_title);
		TextView phoneButton = (TextView) layout.findViewById(R.id.tv_option);
		//设置拨打电话图标
		phoneButton.setCompoundDrawablesWithIntrinsicBounds
		(null, null,getResources().getDrawable(R.drawable.ic_phone_white), null);
		phoneButton.setOnClickListener(this);
		phoneButton.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		successType = intent.getStringExtra("success_activity");
		// Any other value leaves the layout defaults and stores nothing, so the action button then
		// only closes the screen.
		if(TextUtils.equals(successType, "success_bind")){
			titleView.setText(getString(R.string.success_bind_title));
			actionButton.setText(getString(R.string.recharge_go_pay));
			rechargeLayout.setVisibility(View.INVISIBLE);
			bindCardView.setVisibility(View.VISIBLE);
			bankRealName = intent.getStringExtra("bank_realname");
			bankCardId = intent.getStringExtra("bank_card_id");
			bankName = intent.getStringExtra("bank");
			bankCode = intent.getStringExtra("bank_code");
		}else if(TextUtils.equals(successType, "success_recharge")){
			titleView.setText(getString(R.string.success_recharge_title));
			actionButton.setText(getString(R.string.recharge_go_buy));
			rechargeLayout.setVisibility(View.VISIBLE);
			bindCardView.setVisibility(View.INVISIBLE);
			rechargeAmount = intent.getStringExtra("recharge_amount");
			amountView.setText(rechargeAmount);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RechargeSuccessActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RechargeSuccessActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_todo:
			// Forwards the four bank extras received in onCreate unchanged.
			if(TextUtils.equals(successType, "success_bind")){
				Intent intent = new Intent(RechargeSuccessActivity.this,BankRechargeActivity.class);
				intent.putExtra("bank_realname", bankRealName);
				intent.putExtra("bank_card_id",bankCardId);
				intent.putExtra("bank",bankName);
				intent.putExtra("bank_code",bankCode);
				startActivity(intent);
				finish();
			}
			else if(TextUtils.equals(successType, "success_recharge")){
				Intent intent = new Intent(RechargeSuccessActivity.this,HomeActivity.class);
				startActivity(intent);
				finish();
			}
			// Runs on every path, also after a branch's own finish, so an unknown type simply
			// closes the screen.
			finish();
			break;
		case R.id.tv_option:
			// PopupWindow
			CallPopupWindow window = new CallPopupWindow(this, getWindow().getDecorView());
			window.show();
			break;
		default:
			break;
		}
	}
}
