/*
 * Collects an investment amount for one borrowing project and, once it passes the checks, opens
 * RechargeActivity with the amount, the project's borrowNid and the text shown as expected
 * earnings. onCreate reads the project's annual rate, period and amount limits from the launching
 * Intent, derives expectedRate, attaches InputAmountWatcher to the amount field and starts
 * BalanceTask. BalanceTask loads the account balance in the background and fills balance and
 * balanceText only on a successful reply, and onClick will not move on until both hold text. Page
 * analytics start in onResume and end in onPause.
 */
package com.belnodex.wangcai;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 投资金额界面
 */
@SuppressWarnings({ "rawtypes"})
public class InputMoneyActivity extends BaseActivity implements View.OnClickListener{
	private EditText amountEdit;
	TextView willGetText;
	private String balance;//账户余额
	private TextView balanceText;
	private String borrowNid;//项目borrowNid
	private String borrowApr;//年利率
	private String borrowPeriod;//借款期限
	// Worked example: borrow_apr "12" and borrow_period "6" give 12/12*6/100 = 0.06.
	float expectedRate;//预期利率总和=(年利率/12*期限)/100
	private float minAmount;//最低投资额
	private float maxAmount;//最高投资额
	// Built at field initialisation with a reference to this activity, but only attached to the
	// field in onCreate, after amountEdit is found.
	private TextWatcher amountWatcher = new InputAmountWatcher(InputMoneyActivity.this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inputmoney);
		PushAgent.getInstance(this).onAppStart();
		MainApplication.init(this);
		
		borrowApr = getIntent().getStringExtra("borrow_apr");//年利率
		borrowNid = getIntent().getStringExtra("borrowNid");
		borrowPeriod = getIntent().getStringExtra("borrow_period");//借款期限
		// getFloatExtra falls back to 200000 here and to 100 on the next line when the launching
		// Intent lacks the key.
		maxAmount = getIntent().getFloatExtra("tender_account_max", 200000);//最高投资额
		minAmount = getIntent().getFloatExtra("tender_account_min", 100);//最低投资额

		new StringBuilder("mBrrowApr==").append(borrowApr).append("nidStr==").
		append(borrowNid).append("mBorrowPeriod").append(borrowPeriod);
		
		findViewById(R.id.btn_inputmoeny_pay).setOnClickListener(this);//立即投资
		amountEdit = (EditText)findViewById(R.id.et_inputmoney_money);//投资金额
		willGetText = (TextView)findViewById(R.id.tv_inputmoney_willget);//预计收益
		balanceText = (TextView)findViewById(R.id.tv_user_has_inputmoney);//账户余额
		//头部
		LinearLayout titlebar = (LinearLayout)findViewById(R.id.titlebar_inputmoney);
		((TextView)titlebar.findViewById(R.id.tv_title)).setText("投资金额");
		titlebar.findViewById(R.id.btn_back).setOnClickListener(this);
		
		amountEdit.addTextChangedListener(amountWatcher);
		// Both extras must be numeric text, since Float.valueOf throws on null or non-numeric
		// input and this runs inside onCreate.
		expectedRate = Float.valueOf(borrowApr)/12*Float.valueOf(borrowPeriod)/100;
		new BalanceTask().execute();
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_inputmoeny_pay){
			String amountStr = amountEdit.getText().toString().trim();
			// The checks run in this order: empty, a literal "0" or a lone ".", below the minimum,
			// above the maximum, then balance not loaded. Text such as "0.0" skips this branch and
			// is caught by the minimum check whenever minAmount is above zero.
			if(TextUtils.isEmpty(amountStr) || TextUtils.equals(amountStr , "0") || TextUtils.equals(amountStr , ".")){
				AppUtils.showMessageDialog(InputMoneyActivity.this, this.getString(R.string.dialog_input_amount));
			}else if(Float.valueOf(amountStr) < minAmount){
				AppUtils.showMessageDialog(InputMoneyActivity.this, String.format(this.getString(R.string.dialog_min_amount), String.valueOf(minAmount))) ;
			}else  if(Float.valueOf(amountStr) > maxAmount){
				AppUtils.showMessageDialog(InputMoneyActivity.this, String.format(this.getString(R.string.dialog_max_amount),String.valueOf(maxAmount)));
			}else if(TextUtils.isEmpty(balance) || TextUtils.isEmpty(balanceText.getText().toString().trim())){
				AppUtils.showMessageDialog(InputMoneyActivity.this, this.getString(R.string.dialog_get_amount_error));
			}else{
				Intent intent = new Intent(this , RechargeActivity.class);
	            intent.putExtra("money", amountStr);
	            intent.putExtra("borrowNid" , borrowNid);
	            // Passes on whatever earnings text is on screen rather than recomputing it from
	            // expectedRate.
	            intent.putExtra("willget" , willGetText.getText().toString().trim());
	            startActivity(intent);
	            
			}
			
		}else if(v.getId() == R.id.btn_back){
			this.finish();
		}
		
	}

	/**
	 * 账户余额
	 */
	final class BalanceTask extends AsyncTask{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	
		@Override
		protected Object doInBackground(Object...params) {
			String url = AppConfig.baseUrl + "/mobile/account/get";
			// Sends the stored user token to the account endpoint, and the result is consumed as a
			// Message in onPostExecute.
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(), url, AppPrefs.getUserToken(InputMoneyActivity.this.getApplication()));
		}
	
	
		@Override
		protected void onPostExecute(Object result) {
			// arg1 1 means a body arrived and obj is parsed as JSON, 0 shows the timeout string,
			// -1 shows the http_exception string, and any other value shows nothing.
			Message message = (Message) result;
			super.onPostExecute(message);
			if(InputMoneyActivity.this != null){
				if(message.arg1 == 1){
					try {
						JSONObject  jsonObject = new JSONObject(message.obj.toString());
						// Any status other than "0" shows the server message, marks the user
						// offline and opens LoginActivity, leaving balance unset.
						if(TextUtils.equals(jsonObject.getString("status"), "0")){//网络正常
							// data is read as a string and parsed again, so it works whether the
							// server sends it as a nested object or as JSON text.
							JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
							if(jsonData.has("balance")){
								balance = jsonData.getString("balance");
							}else{
								// A reply without a balance key shows "0.00", which is non-empty
								// and so lets onClick go past its balance check.
								balance  = "0.00";
							}
							balanceText.setText(balance);
						}else{
							ToastUtil.show(InputMoneyActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
							AppPrefs.setOnline(InputMoneyActivity.this.getApplication(), false);
							Intent intent = new Intent(InputMoneyActivity.this, LoginActivity.class);
							startActivity(intent);
						}
					} catch (JSONException e) {
						// Reached when status, message or data is missing or the body is not valid
						// JSON, and balance then stays unset.
						ToastUtil.show(InputMoneyActivity.this, InputMoneyActivity.this.getString(R.string.http_exception), Toast.LENGTH_SHORT);
					}
				}else if(message.arg1 == 0){
					ToastUtil.show(InputMoneyActivity.this, InputMoneyActivity.this.getString(R.string.timeout), Toast.LENGTH_SHORT);
				}else if(message.arg1 == -1){
					ToastUtil.show(InputMoneyActivity.this, InputMoneyActivity.this.getString(R.string.http_exception), Toast.LENGTH_SHORT);
				}
			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one given to onPageStart in onResume so the two calls pair
		// up.
		MobclickAgent.onPageEnd("InputMoneyActivity");
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("InputMoneyActivity");
	    MobclickAgent.onResume(this);
	}

}
