/*
 * Account-settings screen that shows the stored user name and routes each row tap either straight
 * to another screen or through a server check that picks the destination. Tapping the real-name
 * row runs RealNameQueryTask; on a successful reply it opens RealNameAuthenActivity and tells it
 * whether the user is verified. Tapping the bank-card row runs RealNameCheckTask against the same
 * endpoint. Only a verified reply starts BankBindTask, which reads bindFlag and chooses between
 * the card manager, a binding dialog and a prompt to bind. The push row turns push delivery on or
 * off and keeps pushSwitch in step, and onPause/onResume report page timing to MobclickAgent.
 */
package com.belnodex.wangcai.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.BankCardsManagerActivity;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.RealNameAuthenActivity;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.gusturelock.LockActivity;
import com.belnodex.wangcai.usersetting.AddressActivity;
import com.belnodex.wangcai.usersetting.TradersPwdFindActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.widgets.DialogFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingActivity extends BaseActivity implements View.OnClickListener {

	private ImageView pushSwitch;
	/**
	 * realName and cardId are written only by RealNameCheckTask, from a reply whose inner status
	 * is "1". They keep the values of the last such reply.
	 */
	String realName;
	String cardId;
	/**
	 * bankInfo and bindFlag hold the data object, and its bindFlag string, from the last
	 * BankBindTask reply with status "0".
	 */
	JSONObject bankInfo;
    String bindFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting2);
		PushAgent.getInstance(this).onAppStart();
		
		MainApplication.addActivity(this);
		
		LinearLayout titlebar = (LinearLayout) findViewById(R.id.titlebar);
		titlebar.findViewById(R.id.btn_back).setOnClickListener(this);
		
		TextView titleView = (TextView) titlebar.findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.setting_title));

		TextView name = (TextView) findViewById(R.id.tv_name_value);
		name.setText(AppPrefs.getUserName(this.getApplication()));
		findViewById(R.id.rl_real_name).setOnClickListener(this);
		findViewById(R.id.rl_bank_card).setOnClickListener(this);
		findViewById(R.id.rl_pwd_modify).setOnClickListener(this);
		findViewById(R.id.rl_pwd_find).setOnClickListener(this);
		findViewById(R.id.rl_gusturelock).setOnClickListener(this);
		findViewById(R.id.rl_address).setOnClickListener(this);
		findViewById(R.id.rl_msg).setOnClickListener(this);
		findViewById(R.id.rl_exit).setOnClickListener(this);
		
		pushSwitch = (ImageView) findViewById(R.id.iv_switch);
		// The switch is read from PushAgent only here and changed only in onClick. A push setting
		// changed elsewhere shows up only after this screen is created again.
		pushSwitch.setSelected(PushAgent.getInstance(this).isEnabled());
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_real_name:
			// A new task is built per tap because an AsyncTask instance can run only once. Each
			// tap starts its own request and its own loading dialog.
			RealNameQueryTask queryTask = new RealNameQueryTask();
			queryTask.execute();
			break;
		case R.id.rl_bank_card:
			RealNameCheckTask checkTask = new RealNameCheckTask();
			checkTask.execute();
			break;
		case R.id.rl_pwd_modify:
			startActivity(new Intent(this, TransactionPasswordActivity.class));
			break;
		case R.id.rl_pwd_find:
			intent = new Intent(this, TradersPwdFindActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_gusturelock:
			intent = new Intent(this, LockActivity.class);
			intent.putExtra("change_gusturelock_pwd", true);
			startActivity(intent);
			break;
		case R.id.rl_address:
			startActivity(new Intent(this, AddressActivity.class));
			break;
		case R.id.rl_msg:
			//用友盟服务，设置是否接收推送消息
			if(PushAgent.getInstance(this).isEnabled()){
				// The icon is set before disable/enable is called, so it shows the requested state
				// without waiting on PushAgent.
				pushSwitch.setSelected(false);
				PushAgent.getInstance(this).disable();
			}else{
				pushSwitch.setSelected(true);
				PushAgent.getInstance(this).enable();
			}
			break;
		case R.id.rl_exit:
			// The confirm action is handed to ExitAccountListener, which is built with this
			// activity.
			DialogUtils.buildConfirmDialog(this, this.getString(R.string.dialog_exit_account), this.getString(R.string.dialog_ok),
					this.getString(R.string.dialog_cancel), new ExitAccountListener(this)).show();
			break;
		}
	}

	/**
	 * Fetches the real-name status and always ends in RealNameAuthenActivity once the outer status
	 * is "1". Unlike RealNameCheckTask, only the extras change with the result.
	 */
	final class RealNameQueryTask extends AsyncTask<Object, Object, Object> {

		Dialog progressDialog;

		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(UserSettingActivity.this, "获取信息中，请稍候");
			progressDialog.show();
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			// Runs off the main thread. The user token is sent with the GET, and the returned
			// value is the Message that onPostExecute casts back.
			String url = AppConfig.BASE_URL + "/user/checkRealName";
			return HttpUtil.get(MainApplication.getInstance().getHttpClient(), url,
					AppPrefs.getUserToken(UserSettingActivity.this.getApplication()));
		}

		@Override
		protected final void onPostExecute(Object result) {
			// arg1 1 means obj holds the response body, 0 shows the timeout string and -1 the
			// network-error string. Any other value only closes the dialog.
			Message msg = (Message) result;
			super.onPostExecute(msg);
			// The dialog is closed before any branch runs, so it also closes when parsing later
			// throws.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (msg.arg1 == 1) {
				try {
					String response = msg.obj.toString();
					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.getString("status");
					// Outer status "1" means the request succeeded, and data has its own status
					// where "1" means verified. Example:
					// {status:"1",data:{status:"1",realname:…,card_id:…}} sends isRealName true
					// plus both extras. An empty data string, or any inner status other than "1",
					// sends isRealName false with no extras.
					if (TextUtils.equals(status, "1")) {
						String dataJson = jsonObject.getString("data");
						boolean realNameAuthen = true;
						Intent intent = new Intent(UserSettingActivity.this, RealNameAuthenActivity.class);
						if (!TextUtils.isEmpty(dataJson)) {
							JSONObject data = new JSONObject(dataJson);
							String code = data.getString("status");
							if (TextUtils.equals(code, "1")) {
								String realname = data.getString("realname");
								String card_id = data.getString("card_id");
								intent.putExtra("realname", realname);
								intent.putExtra("card_id", card_id);
							} else {
								realNameAuthen = false;
							}
						} else {
							realNameAuthen = false;
						}

						intent.putExtra("isRealName", realNameAuthen);
						startActivity(intent);
					} else {
						// Any other outer status shows the server's message field. If message is
						// missing, a JSONException is thrown and the generic error toast appears
						// instead.
						ToastUtil.show(UserSettingActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					ToastUtil.show(UserSettingActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
				}
			} else if (msg.arg1 == 0) {
				ToastUtil.show(UserSettingActivity.this, getString(R.string.timeout), Toast.LENGTH_SHORT);
			} else if (msg.arg1 == -1) {
				ToastUtil.show(UserSettingActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Sends the same request as RealNameQueryTask but uses it as a gate for the bank-card row. A
	 * verified reply stores realName and cardId and chains BankBindTask. Any other successful
	 * reply offers a dialog whose confirm goes to NoRealNameListener.
	 */
	final class RealNameCheckTask extends AsyncTask<Object, Object, Object> {

		Dialog progressDialog;

		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(UserSettingActivity.this, "实名认证验证中，请稍候");
			progressDialog.show();
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			String url = AppConfig.BASE_URL + "/user/checkRealName";
			return HttpUtil.get(MainApplication.getInstance().getHttpClient(), url,
					AppPrefs.getUserToken(UserSettingActivity.this.getApplication()));
		}

		@Override
		protected final void onPostExecute(Object result) {
			Message msg = (Message) result;
			super.onPostExecute(msg);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (msg.arg1 == 1) {
				try {
					String response = msg.obj.toString();
					JSONObject jsonObject = new JSONObject(response);
					String status = jsonObject.getString("status");
					if (TextUtils.equals(status, "1")) {
						String dataJson = jsonObject.getString("data");
						boolean realNameAuthen = true;
						if (!TextUtils.isEmpty(dataJson)) {
							JSONObject data = new JSONObject(dataJson);
							String code = data.getString("status");
							if (TextUtils.equals(code, "1")) {
								realName = data.getString("realname");
								cardId = data.getString("card_id");
							} else if (TextUtils.equals(code, "0")) {
								realNameAuthen = false;
							} else {
								realNameAuthen = false;
							}
						} else {
							realNameAuthen = false;
						}

						if (realNameAuthen) {
                            //查询是否已绑定银行卡
                            BankBindTask bankBindTask = new BankBindTask();
                            // BankBindTask starts only here, after this task's dialog has already
                            // closed. The card lookup itself shows no loading dialog.
                            bankBindTask.execute();
						} else {
							DialogUtils.buildConfirmDialog(UserSettingActivity.this, UserSettingActivity.this
									.getString(R.string.message_no_real_name), UserSettingActivity.this
									.getString(R.string.dialog_ok), UserSettingActivity.this
									.getString(R.string.dialog_cancel), new NoRealNameListener(UserSettingActivity.this))
									.show();
						}
					} else {
						ToastUtil.show(UserSettingActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					ToastUtil.show(UserSettingActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
				}
			} else if (msg.arg1 == 0) {
				ToastUtil.show(UserSettingActivity.this, getString(R.string.timeout), Toast.LENGTH_SHORT);
			} else if (msg.arg1 == -1) {
				ToastUtil.show(UserSettingActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
			}
		}
	}
	
	/**
	 * Asks the recharge endpoint for the card-binding state. Unlike the real-name tasks, its
	 * success status is "0" rather than "1", and it shows no progress dialog.
	 */
	final class BankBindTask extends AsyncTask<Object, Object, Object> {

	        protected final void onPreExecute() {
	            super.onPreExecute();
	        }

	        @Override
	        protected final Object doInBackground(Object[] params) {
	            String url = AppConfig.BASE_URL + "/mobile/recharge/to";
	            return HttpUtil.get(MainApplication.getInstance().getHttpClient(), url,
	                    AppPrefs.getUserToken(UserSettingActivity.this.getApplication()));
	        }

	        @Override
	        protected final void onPostExecute(Object result) {
	            Message msg = (Message) result;
	            super.onPostExecute(msg);

	            if (msg.arg1 == 1) {
	                try {
	                    String response = msg.obj.toString();
	                    JSONObject jsonObject = new JSONObject(response);
	                    String status = jsonObject.getString("status");
	                    if (TextUtils.equals(status, "0")) {
	                        // data is parsed as a nested object. A missing data or bindFlag key
	                        // throws JSONException, which ends in the generic error toast.
	                        bankInfo = new JSONObject(jsonObject.getString("data").toString());
	                        if (!TextUtils.isEmpty(bankInfo.toString())) {
	                            bindFlag = bankInfo.getString("bindFlag");
	                            // bindFlag is parsed as an integer. A value of 0 or less prompts
	                            // the user to bind a card, 4 goes to
	                            // AppUtils.showCardBindingDialog, and any other positive value
	                            // opens the card manager.
	                            if (Integer.valueOf(bindFlag) > 0) {
	                                if (Integer.valueOf(bindFlag) == 4) {
	                                    AppUtils.showCardBindingDialog(UserSettingActivity.this);
	                                } else {
	                                    // Example: bindFlag "2" lands here and passes bank,
	                                    // account (as bank_code) and bankindex (as bank_index). If
	                                    // any of these keys is missing, JSONException is thrown
	                                    // before startActivity.
	                                    Intent intent = new Intent(UserSettingActivity.this, BankCardsManagerActivity.class);
	                                    intent.putExtra("bank", bankInfo.getString("bank"));
	                                    intent.putExtra("bank_code", bankInfo.getString("account"));
	                                    intent.putExtra("bank_index", bankInfo.getString("bankindex"));
	                                    startActivity(intent);
	                                }
	                            } else {
	                                DialogUtils.buildConfirmDialog(UserSettingActivity.this, getString(R.string.message_no_bind_bankcard),
	                                        getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new NoBankCardListener(UserSettingActivity.this)).show();
	                            }
	                        }
	                    } else {
	                        ToastUtil.show(UserSettingActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
	                    }
	                } catch (JSONException e) {
	                    ToastUtil.show(UserSettingActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
	                }
	            } else if (msg.arg1 == 0) {
	                ToastUtil.show(UserSettingActivity.this, getString(R.string.timeout), Toast.LENGTH_SHORT);
	            } else if (msg.arg1 == -1) {
	                ToastUtil.show(UserSettingActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
	            }
	        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPageEnd comes before onPause, and onPageStart after onResume. The named page interval
		// therefore sits inside the activity session, and both calls use the same page name.
		MobclickAgent.onPageEnd("UserSettingActivity");
		MobclickAgent.onPause(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserSettingActivity");
		MobclickAgent.onResume(this);
	}
}
