/*
 * Collects the branch details of the user's withdrawal bank card and sends them to the server.
 * onCreate shows the bank stored in preferences by its numeric code, along with the last four
 * digits of the stored card number. The province and city come back from AddressDialogActivity
 * through onActivityResult, and the branch name is read from the input when the button is pressed.
 * All three are kept in fields that SetupBankTask reads on its background thread. On a successful
 * reply the bank is marked as set in preferences and WithdrawActivity replaces this screen; the
 * help link instead offers the bank's service number in a confirm dialog.
 */
package com.belnodex.wangcai.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.belnodex.wangcai.ui.dialog.AddressDialogActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.widgets.DialogFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开户行设置界面
 * 
 */
public class OpeningBankSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleView;
	private ImageView bankIconView;
	private TextView bankNameView;
	private TextView cardNumberView;
	private TextView locationDetailView;
	private EditText branchInput;
	private Button nextButton;
	/**
	 * Set only by onActivityResult. It stays null until an address has been chosen, which onClick
	 * checks through city.
	 */
	private String province;
	private String city;
	private TextView locationView;
	/**
	 * Copied from branchInput on each press of the next button, just before the task starts, so
	 * the task sends what was typed at that moment.
	 */
	private String branch;
	/**
	 * Set by the help case of onClick. It is null when the stored bank code is not one of the
	 * listed ones.
	 */
	Uri bankPhoneUri;
	private String bankName;
	private String bankPhoneLabel;
	/**
	 * Kept so onDestroy can cancel a request still in flight. It stays null until the first submit
	 * that passes the checks.
	 */
	private SetupBankTask setupBankTask;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opening_bank);
		MainApplication.init(this);

		findViewById(R.id.tv_open_bank_help).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.rl_location).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.open_bank_title));
		locationView = (TextView) findViewById(R.id.tv_location_detail);

		bankIconView = (ImageView) findViewById(R.id.iv_bank_icon);
		bankNameView = (TextView) findViewById(R.id.tv_bank_name);
		cardNumberView = (TextView) findViewById(R.id.tv_user_card_num);
		branchInput = (EditText) findViewById(R.id.tv_open_bank_detail);
		locationDetailView = (TextView) findViewById(R.id.tv_location_detail);
		nextButton = (Button) findViewById(R.id.btn_next_step);
		nextButton.setOnClickListener(this);

		// The code is matched as a string. A code outside the fourteen listed leaves the layout's
		// own icon and name in place.
		final String bankCode = AppPrefs
				.getWithdrawBankIndex(OpeningBankSettingActivity.this);

		if (TextUtils.equals(bankCode, "3")) {
			bankIconView.setImageResource(R.drawable.ic_bank_gongshang);
			bankNameView.setText(getString(R.string.bank_gongshang));
		} else if (TextUtils.equals(bankCode, "4")) {
			bankIconView.setImageResource(R.drawable.ic_bank_nongye);
			bankNameView.setText(getString(R.string.bank_nongye));
		} else if (TextUtils.equals(bankCode, "2")) {
			bankIconView.setImageResource(R.drawable.ic_bank_zhongguo);
			bankNameView.setText(getString(R.string.bank_zhongguo));
		} else if (TextUtils.equals(bankCode, "1")) {
			bankIconView.setImageResource(R.drawable.ic_bank_jianshe);
			bankNameView.setText(getString(R.string.bank_jianshe));
		} else if (TextUtils.equals(bankCode, "10")) {
			bankIconView.setImageResource(R.drawable.ic_bank_guangda);
			bankNameView.setText(getString(R.string.bank_guangda));
		} else if (TextUtils.equals(bankCode, "7")) {
			bankIconView.setImageResource(R.drawable.ic_bank_pingan);
			bankNameView.setText(getString(R.string.bank_pingan));
		} else if (TextUtils.equals(bankCode, "17")) {
			bankIconView.setImageResource(R.drawable.ic_bank_huaxia);
			bankNameView.setText(getString(R.string.bank_huaxia));
		} else if (TextUtils.equals(bankCode, "11")) {
			bankIconView.setImageResource(R.drawable.ic_bank_minsheng);
			bankNameView.setText(getString(R.string.bank_minsheng));
		} else if (TextUtils.equals(bankCode, "9")) {
			bankIconView.setImageResource(R.drawable.ic_bank_zhaoshang);
			bankNameView.setText(getString(R.string.bank_zhaoshang));
		} else if (TextUtils.equals(bankCode, "6")) {
			bankIconView.setImageResource(R.drawable.ic_bank_xingye);
			bankNameView.setText(getString(R.string.bank_xingye));
		} else if (TextUtils.equals(bankCode, "13")) {
			bankIconView.setImageResource(R.drawable.ic_bank_pufa);
			bankNameView.setText(getString(R.string.bank_pufa));
		} else if (TextUtils.equals(bankCode, "16")) {
			bankIconView.setImageResource(R.drawable.ic_bank_guangfa);
			bankNameView.setText(getString(R.string.bank_guangfa));
		} else if (TextUtils.equals(bankCode, "14")) {
			bankIconView.setImageResource(R.drawable.ic_bank_jiaotong);
			bankNameView.setText(getString(R.string.bank_jiaotong));
		} else if (TextUtils.equals(bankCode, "18")) {
			bankIconView.setImageResource(R.drawable.ic_bank_zhongxin);
			bankNameView.setText(getString(R.string.bank_zhongxin));
		}

		// 尾号
		final String cardNumber = AppPrefs
				.getWithdrawCardNumber(OpeningBankSettingActivity.this);
		// Takes the last four characters, so the stored number must have at least four; for
		// example, "12345678" shows as 尾号5678.
		cardNumberView.setText("尾号"
				+ cardNumber.substring(cardNumber.length() - 4,
						cardNumber.length()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent is taken as an address pick, since requestCode and resultCode are
		// not checked. A pick that returns no data keeps the earlier choice.
		if (data != null) {
			city = data.getStringExtra("address_city");
			province = data.getStringExtra("address_province");
			// Switches the text to black once a chosen location is shown.
			locationView.setTextColor(Color.BLACK);
			// Avoids repeating the province when the city name already contains it. For example,
			// 北京 with 北京市 shows 北京市, while 广东 with 广州 shows "广东  广州".
			if(city.contains(province)){
				locationView.setText(city);
			}else{
				locationView.setText(province + "  " + city);
			}
		}
	}

	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
		// 完成
		case R.id.btn_next_step:
			branch = branchInput.getText().toString();
			// The city is checked before the branch, so only one tip shows per press. The province
			// is not checked on its own, since it arrives in the same result as the city.
			if (TextUtils.isEmpty(city)) {
				ToastUtil.show(OpeningBankSettingActivity.this,
						getString(R.string.open_bank_location_tips),
						Toast.LENGTH_LONG);
				break;
			}
			if (TextUtils.isEmpty(branch)) {
				ToastUtil.show(OpeningBankSettingActivity.this,
						getString(R.string.open_bank_name_tips),
						Toast.LENGTH_LONG);
				break;
			}
			// A new task is made for each submit, because an AsyncTask can run only once.
			setupBankTask = new SetupBankTask();
			setupBankTask.execute();
			break;
		// 选择城市
		case R.id.rl_location:
			Intent intent = new Intent(this, AddressDialogActivity.class);
			// Request code 1 is not read back; onActivityResult treats any returned data as the
			// address.
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_open_bank_help:
			// Read again here rather than kept from onCreate, so the dialog follows the code
			// stored at the moment of the click.
			final String bankCode = AppPrefs
					.getWithdrawBankIndex(OpeningBankSettingActivity.this);
			// Reset so that a code not in the list cannot reuse the previous number. bankName and
			// bankPhoneLabel are set with it, so no dialog shows without a number.
			bankPhoneUri = null;
			if (TextUtils.equals(bankCode, "3")) {
				bankPhoneUri = Uri.parse("tel:95588");
				bankName = getString(R.string.bank_gongshang);
				bankPhoneLabel = "(95588)";
			} else if (TextUtils.equals(bankCode, "4")) {
				bankPhoneUri = Uri.parse("tel:95599");
				bankName = getString(R.string.bank_nongye);
				bankPhoneLabel = "(95599)";
			} else if (TextUtils.equals(bankCode, "2")) {
				bankPhoneUri = Uri.parse("tel:95566");
				bankName = getString(R.string.bank_zhongguo);
				bankPhoneLabel = "(95566)";
			} else if (TextUtils.equals(bankCode, "1")) {
				bankPhoneUri = Uri.parse("tel:95533");
				bankName = getString(R.string.bank_jianshe);
				bankPhoneLabel = "(95533)";
			} else if (TextUtils.equals(bankCode, "10")) {
				bankPhoneUri = Uri.parse("tel:95595");
				bankName = getString(R.string.bank_guangda);
				bankPhoneLabel = "(95595)";
			} else if (TextUtils.equals(bankCode, "7")) {
				bankPhoneUri = Uri.parse("tel:95511");
				bankName = getString(R.string.bank_pingan);
				bankPhoneLabel = "(95511)";
			} else if (TextUtils.equals(bankCode, "17")) {
				bankPhoneUri = Uri.parse("tel:95577");
				bankName = getString(R.string.bank_huaxia);
				bankPhoneLabel = "(95577)";
			} else if (TextUtils.equals(bankCode, "11")) {
				bankPhoneUri = Uri.parse("tel:95568");
				bankName = getString(R.string.bank_minsheng);
				bankPhoneLabel = "(95568)";
			} else if (TextUtils.equals(bankCode, "9")) {
				bankPhoneUri = Uri.parse("tel:95555");
				bankName = getString(R.string.bank_zhaoshang);
				bankPhoneLabel = "(95555)";
			} else if (TextUtils.equals(bankCode, "6")) {
				bankPhoneUri = Uri.parse("tel:95561");
				bankName = getString(R.string.bank_xingye);
				bankPhoneLabel = "(95561)";
			} else if (TextUtils.equals(bankCode, "13")) {
				bankPhoneUri = Uri.parse("tel:95528");
				bankName = getString(R.string.bank_pufa);
				bankPhoneLabel = "(95528)";
			} else if (TextUtils.equals(bankCode, "16")) {
				bankPhoneUri = Uri.parse("tel:400-830-8003");
				bankName = getString(R.string.bank_guangfa);
				bankPhoneLabel = "(400-830-8003)";
			} else if (TextUtils.equals(bankCode, "14")) {
				bankPhoneUri = Uri.parse("tel:95559");
				bankName = getString(R.string.bank_jiaotong);
				bankPhoneLabel = "(95559)";
			} else if (TextUtils.equals(bankCode, "18")) {
				bankPhoneUri = Uri.parse("tel:95558");
				bankName = getString(R.string.bank_zhongxin);
				bankPhoneLabel = "(95558)";
			}

			if (bankPhoneUri == null) {
				break;
			}
			// The dialog text fills the bank_phone string with the bank name and the bracketed
			// number; for example, code "3" gives the gongshang name and "(95588)". Confirming is
			// handled by PhoneCallListener.
			DialogUtils.buildConfirmDialog(
					this,
					String.format(getString(R.string.bank_phone), bankName,
							bankPhoneLabel), getString(R.string.dialog_ok),
					getString(R.string.dialog_cancel),
					new PhoneCallListener(this)).show();

			break;
		// 返回
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A bind request still running is dropped with its dialog, so its result never reaches
		// a screen that is gone.
		if (setupBankTask != null && setupBankTask.cancel(true)) {
			setupBankTask.progressDialog.dismiss();
		}
	}

	/**
	 * 异步任务类
	 * 
	 */
	private final class SetupBankTask extends AsyncTask<String, Void, Message> {
		/**
		 * Created and shown in onPreExecute; onPostExecute and onDestroy dismiss it.
		 */
		Dialog progressDialog;

		@Override
		protected final Message doInBackground(final String... params) {

			final String url = AppConfig.baseUrl
					+ "/mobile/setup_bank_detail";
			// branch, province and city are read from the activity's fields here, off the main
			// thread. They were set on the main thread before execute.
			final Map<String, String> parameter = new HashMap<String, String>();
			parameter.put("branch", branch);
			parameter.put("province", province);
			parameter.put("city", city);
			final HttpClient httpClient = MainApplication.getInstance().getHttpClient();
			final String token = AppPrefs
					.getUserToken(OpeningBankSettingActivity.this.getApplication());
			// The user token is sent along with the three values. onPostExecute inspects the arg1
			// and obj of the returned Message.
			return HttpUtil.request(httpClient, url, parameter, token);

		}

		@Override
		protected final void onPostExecute(final Message result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// arg1 of 1 means a body in obj, 0 a timeout and -1 an HTTP failure. Any other value
			// ends quietly once the dialog is dismissed.
			if (result.arg1 == 1) {
				final String json = result.obj.toString();
				try {
					final JSONObject object = new JSONObject(json);
					final String status = object.getString("status");
					if (TextUtils.equals(status, "1")) {
						// The flag is stored in preferences before the withdraw screen opens. This
						// screen then finishes, so going back from there does not return here.
						AppPrefs.setWithdrawOpeningBank(getApplication(), true);
						Intent intent = new Intent(
								OpeningBankSettingActivity.this,
								WithdrawActivity.class);
						OpeningBankSettingActivity.this.startActivity(intent);
						OpeningBankSettingActivity.this.finish();
					} else {
						// On a status other than "1", the server's message is shown as it is, even
						// if it is empty.
						final String message = object.getString("message");
						ToastUtil.show(OpeningBankSettingActivity.this,
								message, Toast.LENGTH_SHORT);
					}
				} catch (final JSONException e) {
					// A reply that is not valid JSON, or that lacks status or message, is reported
					// with the http_exception text.
					ToastUtil.show(OpeningBankSettingActivity.this,
							getString(R.string.http_exception),
							Toast.LENGTH_SHORT);
				}

			} else if (result.arg1 == 0) {
				ToastUtil.show(OpeningBankSettingActivity.this,
						getString(R.string.timeout), Toast.LENGTH_SHORT);
			} else if (result.arg1 == -1) {
				ToastUtil.show(OpeningBankSettingActivity.this,
						getString(R.string.http_exception), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogFactory.createLoadingDialog(
					OpeningBankSettingActivity.this, "设置中，请稍候");
			progressDialog.show();
		}

	}
}
