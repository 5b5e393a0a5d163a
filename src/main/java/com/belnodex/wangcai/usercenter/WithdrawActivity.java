/*
 * Runs a bank withdrawal in three steps. First, onCreate shows the stored balance, the bank and
 * the card's last four digits, all read from AppPrefs. Second, tapping next step stores the amount
 * in money, and FeeQueryTask asks the server for fees. FeeQueryTask saves fee, drawFee and
 * credited in fields and opens WithdrawalDialogActivity for a result. Third, any non-null result
 * opens a PayConfirmDialog showing credited. SubmitWithdrawTask then posts money and the encoded
 * payPassword, and on success moves to WithdrawSuccessActivity. The tasks and the dialog share
 * state only through these activity fields, so each step depends on the one before it.
 */
package com.belnodex.wangcai.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.ui.dialog.WithdrawalDialogActivity;
import unnamed.AmountInputWatcher;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.PasswordEncoder;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.widgets.DialogFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PayConfirmDialog;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;

	private EditText amountEdit;

	private Button nextButton;

	private TextView balanceView;

	// 银行图标
	private ImageView bankIcon;

	// 银行名字
	private TextView bankNameView;

	// 银行卡号
	private TextView cardNumView;

	// 提现金额
	private String money;

	/**
	 * Filled only by FeeQueryTask from the server's data object. Only credited is shown to the
	 * user, in the password dialog.
	 */
	private String fee;
	private String drawFee;
	private String credited;

	/**
	 * Created in onActivityResult. SubmitWithdrawTask.onPostExecute dismisses or resets it, so a
	 * submit must not finish before this dialog exists.
	 */
	private PayConfirmDialog passwordDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_withdraw);

		MainApplication.addActivity(this);

		findViewById(R.id.tv_open_bank_help).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.withdraw_title));

		balanceView = (TextView) findViewById(R.id.tv_balance_detail);
		balanceView.setText(AppPrefs.getWithdrawBalance(this));

		bankIcon = (ImageView) findViewById(R.id.iv_bank_icon);
		bankNameView = (TextView) findViewById(R.id.tv_bank_name);
		cardNumView = (TextView) findViewById(R.id.tv_user_card_num);

		nextButton = (Button) findViewById(R.id.btn_next_step);
		nextButton.setOnClickListener(this);

		amountEdit = (EditText) findViewById(R.id.tv_amount_value);
		amountEdit.addTextChangedListener(new AmountInputWatcher(amountEdit));
		// The bank code is a string compared with TextUtils.equals. For example, "10" selects the
		// guangda icon and name. A code that matches no branch leaves the icon and name as the
		// layout set them.
		String bankCode = AppPrefs.getWithdrawBankIndex(this);
		if (TextUtils.equals(bankCode, "3")) {
			bankIcon.setImageResource(R.drawable.ic_bank_gongshang);
			bankNameView.setText(getString(R.string.bank_gongshang));
		} else if (TextUtils.equals(bankCode, "4")) {
			bankIcon.setImageResource(R.drawable.ic_bank_nongye);
			bankNameView.setText(getString(R.string.bank_nongye));
		} else if (TextUtils.equals(bankCode, "2")) {
			bankIcon.setImageResource(R.drawable.ic_bank_zhongguo);
			bankNameView.setText(getString(R.string.bank_zhongguo));
		} else if (TextUtils.equals(bankCode, "1")) {
			bankIcon.setImageResource(R.drawable.ic_bank_jianshe);
			bankNameView.setText(getString(R.string.bank_jianshe));
		} else if (TextUtils.equals(bankCode, "10")) { // 光大
			bankIcon.setImageResource(R.drawable.ic_bank_guangda);
			bankNameView.setText(getString(R.string.bank_guangda));
		} else if (TextUtils.equals(bankCode, "7")) { // 平安
			bankIcon.setImageResource(R.drawable.ic_bank_pingan);
			bankNameView.setText(getString(R.string.bank_pingan));
		} else if (TextUtils.equals(bankCode, "17")) { // 华夏
			bankIcon.setImageResource(R.drawable.ic_bank_huaxia);
			bankNameView.setText(getString(R.string.bank_huaxia));
		} else if (TextUtils.equals(bankCode, "11")) { // 民生
			bankIcon.setImageResource(R.drawable.ic_bank_minsheng);
			bankNameView.setText(getString(R.string.bank_minsheng));
		} else if (TextUtils.equals(bankCode, "9")) { // 招商
			bankIcon.setImageResource(R.drawable.ic_bank_zhaoshang);
			bankNameView.setText(getString(R.string.bank_zhaoshang));
		} else if (TextUtils.equals(bankCode, "6")) { // 兴业
			bankIcon.setImageResource(R.drawable.ic_bank_xingye);
			bankNameView.setText(getString(R.string.bank_xingye));
		} else if (TextUtils.equals(bankCode, "13")) { // 浦发
			bankIcon.setImageResource(R.drawable.ic_bank_pufa);
			bankNameView.setText(getString(R.string.bank_pufa));
		} else if (TextUtils.equals(bankCode, "16")) { // 广发
			bankIcon.setImageResource(R.drawable.ic_bank_guangfa);
			bankNameView.setText(getString(R.string.bank_guangfa));
		} else if (TextUtils.equals(bankCode, "14")) { // 交通
			bankIcon.setImageResource(R.drawable.ic_bank_jiaotong);
			bankNameView.setText(getString(R.string.bank_jiaotong));
		} else if (TextUtils.equals(bankCode, "18")) { // 中信
			bankIcon.setImageResource(R.drawable.ic_bank_zhongxin);
			bankNameView.setText(getString(R.string.bank_zhongxin));
		} 
		String card = AppPrefs.getWithdrawCardNumber(this);
		// Shows only the last four characters. For example, "6222000012345678" becomes "尾号5678".
		// The stored number needs at least four characters, or substring throws.
		cardNumView.setText("尾号" + card.substring(card.length() - 4, card.length()));

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next_step:
			// Kept in a field because both tasks read money later. Only an empty string is
			// rejected here; the amount is sent as typed.
			money = amountEdit.getText().toString();
			if (TextUtils.isEmpty(money)) {
				ToastUtil.show(this, getString(R.string.withdraw_amount_hint),
						Toast.LENGTH_LONG);
				return;
			}
			// Each tap starts a new query task with its own loading dialog.
			new FeeQueryTask().execute();
			break;
		case R.id.tv_open_bank_help:
			AppUtils.openH5Page(this, "提现说明", "http://ued.company.example/app/page/explain/withdraw.html");
			break;
		default:
			break;
		}
	}

	/**
	 * Read by SubmitWithdrawTask.doInBackground and passed through PasswordEncoder before it is
	 * sent. No code in this class assigns it.
	 */
	String payPassword; // 支付密码

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The password dialog opens for any non-null result data, whatever requestCode or
		// resultCode is. A return without data leaves the screen as it was.
		if (data != null) {
			passwordDialog = new PayConfirmDialog(WithdrawActivity.this);
			// setContent is called on the class, not on the new instance. It shows the credited
			// amount with a "元" suffix, so "99.00" becomes "99.00元".
			PayConfirmDialog.setContent(getString(R.string.dialog_paypwd_desc),
					credited + "元");
			passwordDialog.setListener(new PayConfirmListener(this));
			passwordDialog.show();
		}
	}

	/**
	 * Sends the actual withdrawal request. onPreExecute shows a loading dialog, doInBackground
	 * posts to /mobile/cash/new, and onPostExecute reads the Message that HttpUtil returns.
	 */
	final class SubmitWithdrawTask extends AsyncTask<Object, Object, Object> {

		Dialog progressDialog;

		@Override
		protected void onPostExecute(Object result) {

			// arg1 gives the outcome. A value of 1 means obj holds the response body, 0 shows the
			// timeout toast, and -1 shows the HTTP error toast. Any other value only closes the
			// loading dialog.
			Message msg = (Message) result;
			super.onPostExecute(msg);

			// Dismissed before the branches, so the loading dialog closes on every outcome.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (msg.arg1 == 1) {
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					String status = json.getString("status");
					// Only status "1" counts as success. The password dialog is dismissed before
					// this screen finishes.
					if (TextUtils.equals(status, "1")) {
						passwordDialog.dismiss();
						Intent i = new Intent(
								WithdrawActivity.this,
								WithdrawSuccessActivity.class);
						startActivity(i);
						finish();
					} else {
						// On failure the password dialog is reset but stays open, so the user can
						// try again, and the server's message is shown.
						passwordDialog.reset();
						ToastUtil.show(WithdrawActivity.this, json.getString("message"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					ToastUtil.show(WithdrawActivity.this, getString(R.string.http_exception),
							Toast.LENGTH_SHORT);
				}
			} else if (msg.arg1 == 0) {
				ToastUtil.show(WithdrawActivity.this, getString(R.string.timeout),
						Toast.LENGTH_SHORT);
			} else if (msg.arg1 == -1) {
				ToastUtil.show(WithdrawActivity.this, getString(R.string.http_exception),
						Toast.LENGTH_SHORT);
			}

		}

		@Override
		protected Object doInBackground(Object... params) {
			String url = AppConfig.SERVER_URL + "/mobile/cash/new";

			Map<String, String> param = new HashMap<String, String>();
			// money holds the value read when next step was tapped, the same value that was sent
			// to the fee query.
			param.put("money", money);
			param.put("payPassword", PasswordEncoder.encode(payPassword));

			// Sent with the user token from AppPrefs. The returned Object is the Message that
			// onPostExecute casts.
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(),
					url, param, AppPrefs.getUserToken(getApplication()));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(
					WithdrawActivity.this, "提现申请中，请稍候");
			progressDialog.show();
		}

	}

	/**
	 * Asks the server for withdrawal fees on money, then opens the confirmation dialog activity
	 * with those fees.
	 */
	private final class FeeQueryTask extends AsyncTask<Object, Object, Object> {

		Dialog progressDialog;

		@Override
		protected void onPostExecute(Object result) {

			Message msg = (Message) result;
			super.onPostExecute(msg);

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (msg.arg1 == 1) {
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					String status = json.getString("status");
					if (TextUtils.equals(status, "1")) {
						// "data" is read as a string and parsed again. This works whether the
						// server sends it as a nested object or as a JSON-encoded string.
						JSONObject data = new JSONObject(json.getString("data").toString());
						if (!TextUtils.isEmpty(data.toString())) {
							// If any of the three keys is missing, getString throws and the catch
							// shows the HTTP error toast.
							fee = data.getString("fee");
							drawFee = data.getString("drawFee");
							credited = data.getString("credited");
							Intent i = new Intent(WithdrawActivity.this, WithdrawalDialogActivity.class);
							i.putExtra("withdraw_money", money);
							i.putExtra("withdraw_fee", fee);
							i.putExtra("withdraw_credited", credited);
							i.putExtra("withdraw_drawfee", drawFee);
							// Request code 1. onActivityResult does not check it and reacts only
							// to whether data is null.
							startActivityForResult(i, 1);
						}
					} else {
						ToastUtil.show(WithdrawActivity.this,
								json.getString("message"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					ToastUtil.show(WithdrawActivity.this,
							getString(R.string.http_exception), Toast.LENGTH_SHORT);
				}
			} else if (msg.arg1 == 0) {
				ToastUtil.show(WithdrawActivity.this,
						getString(R.string.timeout), Toast.LENGTH_SHORT);
			} else if (msg.arg1 == -1) {
				ToastUtil.show(WithdrawActivity.this,
						getString(R.string.http_exception), Toast.LENGTH_SHORT);
			}

		}

		@Override
		protected Object doInBackground(Object... arg0) {
			String url = AppConfig.SERVER_URL + "/mobile/cash/calc/fee";

			Map<String, String> param = new HashMap<String, String>();
			param.put("money", money);

			return HttpUtil.request(
					MainApplication.getInstance().getHttpClient(), url, param,
					AppPrefs.getUserToken(getApplication()));

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Uses the same loading text as the submit step.
			progressDialog = DialogFactory.createLoadingDialog(WithdrawActivity.this, "提现申请中，请稍候");
			progressDialog.show();

		}

	}
}
