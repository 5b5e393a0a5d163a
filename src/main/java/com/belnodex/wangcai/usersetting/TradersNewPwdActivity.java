/*
 * Sets a new trade password. The user types a password, which is checked locally for presence and
 * a minimum length of six. It is then encoded with PasswordEncoder and posted by
 * ResetPayPasswordTask. onClick copies the text into newPwd before starting the task, and the task
 * reads that field on its background thread. A toggle button switches the input between masked and
 * plain text; TradersPwdFindActivity opens this screen after the code check.
 */
package com.belnodex.wangcai.usersetting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.PasswordEncoder;
import com.belnodex.wangcai.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradersNewPwdActivity extends BaseActivity implements View.OnClickListener{

	private TextView title;
	private EditText newPwdEdit;
	private Button switchButton;// 切换密码是否可视
	/**
	 * Kept in step with switchButton's selected state.
	 */
	private boolean passwordVisible;// 默认密码不可视
	
	/**
	 * Written by onClick just before ResetPayPasswordTask starts.
	 */
	private String newPwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.registerActivity(this);
		setContentView(R.layout.activity_traders_newpwd);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText(getString(R.string.traders_pwd_find_title));
		newPwdEdit = (EditText) findViewById(R.id.et_new_pwd);
		switchButton = (Button) findViewById(R.id.btn_switch);
		switchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回上一页
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			newPwd = newPwdEdit.getText().toString();
			if(TextUtils.isEmpty(newPwd)){
				ToastUtil.show(this, getString(R.string.traders_pwd_new_pwd_desc), Toast.LENGTH_LONG);
			}else if(newPwd.length() < 6){
				ToastUtil.show(this, getString(R.string.traders_pwd_new_pwd_tip), Toast.LENGTH_LONG);
			}else{
				new ResetPayPasswordTask().execute();
			}
			break;
		case R.id.btn_switch:
			// Each tap flips the state. A masking transformation hides the characters, and
			// HideReturnsTransformationMethod shows them as typed.
			if (passwordVisible) {
				passwordVisible = false;
				switchButton.setSelected(false);
				newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				passwordVisible = true;
				switchButton.setSelected(true);
				newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			break;
		default:
			break;
		}
	}
    /**
     * 提交新密码，重置交易密码
     */
	private final class ResetPayPasswordTask extends AsyncTask {
		
		@Override
		protected final Object doInBackground(Object... params) {
			Map<String, String> paramsMap = new HashMap<String, String>();
			// Only the encoded password is sent. The token argument is an empty string, where the
			// other requests in these screens pass the stored user token.
			paramsMap.put("payPassword", PasswordEncoder.encode(newPwd));
			String url = AppConfig.baseUrl + "/mobile/reset_paypassword";
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(), url,
					paramsMap, "");
		}
		@Override
		protected final void onPostExecute(Object result) {
			Message message = (Message) result;
			super.onPostExecute(message);
			// arg1 1 means obj holds the body, 0 means a timeout, and anything else gets the
			// generic HTTP error toast. A null message shows nothing.
			if (message != null) {
				if (message.arg1 == 1) {
					try {
						JSONObject object = new JSONObject(message.obj.toString());
						String status = object.getString("status");
						// Success shows the server message and closes the screen. Status -100 also
						// logs out. Any other status shows the message and keeps the screen open
						// for another try.
						if (TextUtils.equals(status, "0")) {
							ToastUtil.show(TradersNewPwdActivity.this, object.getString("message"), Toast.LENGTH_SHORT);
							finish();
						}else if(TextUtils.equals(object.getString("status"), "-100")){
							ToastUtil.show(TradersNewPwdActivity.this, object.getString("message"), Toast.LENGTH_SHORT);
							AppUtils.logout(MainApplication.getInstance(), TradersNewPwdActivity.this);
							finish();
						}else{
							ToastUtil.show(TradersNewPwdActivity.this, object.getString("message"), Toast.LENGTH_SHORT);
						}
						// A JSONException skips this return and reaches the generic HTTP error
						// toast.
						return;
					} catch (JSONException e) {}
				} else if (message.arg1 == 0) {
					ToastUtil.show(TradersNewPwdActivity.this, getString(R.string.timeout), Toast.LENGTH_SHORT);
					return;
				}
				ToastUtil.show(TradersNewPwdActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
			}
		}
	}
}
