/*
 * Settings screen for the signed-in user, covering deposit and bank card status, the bank-reserved
 * phone, password, gesture lock, address, push messages and logout. Each ImageLoaderManager
 * request here first stores its endpoint in the shared url field, so url holds the most recent of
 * those requests. Replies arrive in callback classes that are given this activity. The static
 * helpers let those callbacks update the status labels, queue handler messages, change the bank
 * phone, or request real-name and bank data. Deposit status and bank info are requested in
 * onCreate and again on every onResume.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.usercenter.gusturelock.activities.LockActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ChangeBankPhoneDialog;
import unnamed.DepositHelper;
import unnamed.EventTracker;

/**
 * 个人设置
 * 
 */
public class UserSettingActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 是否接收推送
	 */
	private ImageView switchView;
	
	
	private TextView pwdModifyText;

	/**
	 * Package-private so callbacks in this package can update these labels, as reloadAccount does.
	 */
	TextView depositText, bankText, bankPhoneText;

	/**
	 * Messages posted by refreshStatus are handled here. Their what codes are interpreted by
	 * UserSettingHandler.
	 */
	Handler messageHandler = new UserSettingHandler(this);

	/**
	 * 根据开户和绑卡状态刷新显示
	 */
	static void reloadAccount(UserSettingActivity activity) {
		// TextUtils.equals treats null as unequal to "1", so status strings not yet loaded fall
		// into the else branches. For example, depositOpened "1", activated "0" and cardUnbound
		// "1" show the undeposited hint and the unbound-card text.
		if (TextUtils.equals(activity.depositOpened, "1")) {
			if (TextUtils.equals(activity.activated, "1")) {
				activity.depositText.setText(activity
						.getString(com.belnodex.wangcai.R.string.deposit_deposited_hint));
			} else {
				activity.depositText.setText(activity
						.getString(com.belnodex.wangcai.R.string.deposit_undeposit_hint));
			}
			if (TextUtils.equals(activity.cardUnbound, "1")) {
				activity.bankText.setText(activity
						.getString(com.belnodex.wangcai.R.string.deposit_unbindCard));
			} else {
				activity.bankText.setText(activity
						.getString(com.belnodex.wangcai.R.string.deposit_bindCard_hint));
			}
		} else {
			// Without an opened deposit account, both labels show their not-opened texts whatever
			// activated and cardUnbound hold.
			activity.bankText.setText(activity
					.getString(com.belnodex.wangcai.R.string.deposit_unbindCard));
			activity.depositText.setText(activity
					.getString(com.belnodex.wangcai.R.string.deposit_undeposit_hint));
		}
	}

	static void refreshStatus(UserSettingActivity activity, int what) {
		// The message is queued rather than handled inline, so the caller returns before
		// UserSettingHandler sees the what code.
		Message message = new Message();
		message.what = what;
		activity.messageHandler.sendMessage(message);
	}

	/**
	 * 修改银行预留手机号
	 */
	static void saveBankPhone(UserSettingActivity activity, String mobile) {
		// Overwrites url like the other request helpers. The posted body is the new mobile number
		// plus userDevice set to "MOBILE".
		activity.url = AppConfig.BASE_URL + "/xiamen/deposit/modifyUserBankPhone";
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("userDevice", "MOBILE");
		ImageLoaderManager.postWithCookie(activity, activity.url, params,
				AppPrefs.getUserToken(activity.getApplication()),
				activity.getString(com.belnodex.wangcai.R.string.deposit_loading),
				new ModifyBankPhoneCallback(activity));
	}

	/**
	 * 加载实名信息
	 */
	static void showRealName(UserSettingActivity activity) {
		// Uses the same request pattern as loadBankInfo, but the reply goes to
		// RealNameAuthCallback.
		activity.url = AppConfig.BASE_URL + "/xiamen/deposit/getRealname";
		ImageLoaderManager.sendRequest(activity, activity.url,
				AppPrefs.getUserToken(activity.getApplication()), null,
				new RealNameAuthCallback(activity));
	}

	static void showBankCards(UserSettingActivity activity) {
		// Calls the same endpoint as loadBankInfo, but answers through BankCardsCallback instead
		// of BankCardsRefreshCallback.
		activity.url = AppConfig.BASE_URL + "/xiamen/deposit/getBankInfo";
		ImageLoaderManager.sendRequest(activity, activity.url,
				AppPrefs.getUserToken(activity.getApplication()), null,
				new BankCardsCallback(activity));
	}

	/**
	 * 弹出修改银行预留手机号对话框
	 */
	static void showChangeBankPhoneDialog(UserSettingActivity activity) {
		ChangeBankPhoneDialog.Builder builder = new ChangeBankPhoneDialog.Builder(activity);
		builder.setNegativeButtonListener(new DismissDialogClickListener(activity));
		builder.setPositiveButtonListener(new PhoneNumberInputConfirmListener(activity, builder));
		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.belnodex.wangcai.R.layout.activity_user_setting);

		// The push agent is fetched before the views so its isEnabled state can set the switch
		// below.
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		MainApplication.pushActivity(this);

		LinearLayout titleBar = (LinearLayout) findViewById(com.belnodex.wangcai.R.id.titlebar);
		titleBar.findViewById(com.belnodex.wangcai.R.id.btn_back)
				.setOnClickListener(this);// 返回按钮
		((TextView) titleBar.findViewById(com.belnodex.wangcai.R.id.tv_title))
				.setText(getString(com.belnodex.wangcai.R.string.setting_title));

		depositText = (TextView) findViewById(com.belnodex.wangcai.R.id.tv_deposit);// 开户状态
		bankText = (TextView) findViewById(com.belnodex.wangcai.R.id.tv_bank);// 开户银行
		bankPhoneText = (TextView) findViewById(com.belnodex.wangcai.R.id.tv_bank_phone);// 银行手机号

		findViewById(com.belnodex.wangcai.R.id.rl_real_name)
				.setOnClickListener(this);
		findViewById(com.belnodex.wangcai.R.id.rl_bank_card)
				.setOnClickListener(this);
		findViewById(com.belnodex.wangcai.R.id.rl_pwd_modify)
				.setOnClickListener(this);
		findViewById(com.belnodex.wangcai.R.id.rl_gusturelock)
		.setOnClickListener(this);
		findViewById(com.belnodex.wangcai.R.id.rl_address)
				.setOnClickListener(this);
		findViewById(com.belnodex.wangcai.R.id.rl_msg).setOnClickListener(this);
		findViewById(com.belnodex.wangcai.R.id.rl_exit).setOnClickListener(this);

		findViewById(com.belnodex.wangcai.R.id.rl_change_bank_phone).setOnClickListener(this);
		// 推送开关
		switchView = (ImageView) findViewById(com.belnodex.wangcai.R.id.iv_switch);
		pwdModifyText = (TextView) findViewById(com.belnodex.wangcai.R.id.tv_pwd_modify);
		// The switch starts from the live push service state, not from a stored preference.
		switchView.setSelected(mPushAgent.isEnabled());
		// Deposit status and bank info are both requested here, with callbacks that differ from
		// the ones onResume uses.
		DepositHelper.checkDepositStatus(this, new UserSettingUpdateCallback(this), null);
		
		loadBankInfo();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case com.belnodex.wangcai.R.id.rl_address:
			if (!AppUtils.isRepeatedClick()) {
				EventTracker.onEvent("dizhi_guanli");
				startActivity(new Intent(this, AddressActivity.class));
			}
			break;

		case com.belnodex.wangcai.R.id.btn_back:// 返回按钮
			finish();
			break;

		case com.belnodex.wangcai.R.id.rl_real_name:// 真实姓名认证
			if (!AppUtils.isRepeatedClick()) {
				EventTracker.onEvent("shiming_renzheng");
				// The real-name, bank card, password and bank-phone rows each go through a
				// DepositHelper check first instead of opening a screen directly.
				DepositHelper.checkDepositThenRun(this, new AutoTenderCheckCallback(this), new AutoTenderCheckListener(
						this), "real_name", getString(com.belnodex.wangcai.R.string.deposit_loading));
			}
			break;

		case com.belnodex.wangcai.R.id.rl_bank_card:// 银行卡
			if (!AppUtils.isRepeatedClick()) {
				EventTracker.onEvent("yinhangka");
				DepositHelper.checkDepositWithCallback(this, new AutoFinanceCheckCallback(this), "bank", 
						getString(com.belnodex.wangcai.R.string.deposit_loading));
				// This break sits inside the if, so only a click that passes the repeat check
				// stops here.
				break;
			}
			// 重复点击时继续执行下一分支

		case com.belnodex.wangcai.R.id.rl_pwd_modify:// 修改密码
			if (!AppUtils.isRepeatedClick()) {
				DepositHelper.checkDepositThenRun(this, new AutoTenderSetupPrompt(this), 
						new AutoFinanceSetupPrompt(this), "pwd", getString(com.belnodex.wangcai.R.string.deposit_loading));
			}
			break;
			
		case  R.id.rl_change_bank_phone:
			if (!AppUtils.isRepeatedClick()) {
				// The tag "change_bank_phone" goes along with DepositFlowCallback, while the
				// deposit checks in onCreate and onResume pass null instead.
				DepositHelper.checkDepositStatus(this, new DepositFlowCallback(this), 
						"change_bank_phone");
			}
			break;
		case com.belnodex.wangcai.R.id.rl_gusturelock:// 修改手势密码
			if (!AppUtils.isRepeatedClick()) {
					EventTracker.onEvent("xiugai_shoushi_mima");
					Intent intent = new Intent(this, LockActivity.class);
					intent.putExtra("change_gusturelock_pwd", true);
					startActivity(intent);
			}
			break;
		case com.belnodex.wangcai.R.id.rl_msg:// 是否接收推送
			if (!AppUtils.isRepeatedClick()) {
			
				EventTracker.onEvent("jieshou_xiaoxi");
				PushAgent mPushAgent = PushAgent.getInstance(this);
				// The toggle reads the live push state rather than the switch's selected flag,
				// then sets the switch to match.
				if (mPushAgent.isEnabled()) {
					switchView.setSelected(false);
					mPushAgent.disable();
				} else {
					switchView.setSelected(true);
					
					mPushAgent.enable();
				}
			}
			break;

		case com.belnodex.wangcai.R.id.rl_exit:// 退出登录按钮
			// Logout waits for the confirm dialog, and what OK does is left to
			// LogoutDialogListener.
			DialogUtils.buildConfirmDialog(this,getString(com.belnodex.wangcai.R.string.dialog_exit_account),
					getString(com.belnodex.wangcai.R.string.dialog_ok), getString(com.belnodex.wangcai.R.string.dialog_cancel),
					new LogoutDialogListener(this)).showDialog();
			break;

		default:
			break;
		}

	}
	
	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserSettingActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * These status fields are never assigned in this class apart from url. reloadAccount treats
	 * "1" as set and anything else, null included, as unset.
	 */
	String url, depositOpened, cardUnbound, activated, realNameStatus,
			bankPhone;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserSettingActivity");
		MobclickAgent.onResume(this);
		// Bank info and deposit status are fetched again on every return to this screen, so the
		// labels reflect the latest server state.
		loadBankInfo();
		DepositHelper.checkDepositStatus(this, new UserSettingUpdateNoExtraCallback(this), null);
	}

	/**
	 * 加载银行信息
	 */
	private void loadBankInfo() {
		// Sets the shared url before sending, as the static helpers do.
		url = AppConfig.BASE_URL + "/xiamen/deposit/getBankInfo";
		ImageLoaderManager.sendRequest(this, url, AppPrefs
				.getUserToken(getApplication()), null, new BankCardsRefreshCallback(this));
	}
}
