/*
 * Verifies the user before a trade password reset. The user enters an identity number and phone,
 * asks for an SMS code through SendCodeTask, then submits identity, phone and code through
 * SubmitCodeTask. On success it opens TradersNewPwdActivity and closes itself. onClick copies the
 * form into the identity, phone and code fields, which the tasks read on their background threads.
 * Both requests have the same shape: the values as JSON encrypted by AppUtils.encryptText, plus an
 * upper-cased PasswordEncoder sign over that JSON and a fixed suffix.
 */
package com.belnodex.wangcai.usersetting;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.widgets.DialogFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradersPwdFindActivity extends BaseActivity implements View.OnClickListener{

	private TextView title;
	private EditText identityEdit, phoneEdit, codeEdit;
	private Button sendCodeButton;

	/**
	 * Filled by onClick just before a task starts; the tasks read them, not the widgets.
	 */
	private String identity, phone, code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.registerActivity(this);
		setContentView(R.layout.activity_traders_pwd_find);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText(getString(R.string.traders_pwd_find_title));
		identityEdit = (EditText) findViewById(R.id.et_identity);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		sendCodeButton = (Button) findViewById(R.id.btn_code);
		sendCodeButton.setOnClickListener(this);
		codeEdit = (EditText) findViewById(R.id.et_verifcode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回上一页
		case R.id.btn_back:
			finish();
			break;
		// Sending a code needs only identity and phone to be non-empty. There is no format check
		// on either.
		case R.id.btn_code:
			identity = identityEdit.getText().toString();
	    	phone = phoneEdit.getText().toString();
	    	if(TextUtils.isEmpty(identity)){
	    		ToastUtil.show(this, getString(R.string.traders_pwd_find_identity_desc), Toast.LENGTH_LONG);
			}else if(TextUtils.isEmpty(phone)){
				ToastUtil.show(this, getString(R.string.traders_pwd_find_phone_desc), Toast.LENGTH_LONG);
			}else{
	    		new SendCodeTask().execute();
			}
			break;
		// All three fields must be non-empty. The screen does not require a code to have been
		// requested first.
		case R.id.btn_next:
			identity = identityEdit.getText().toString();
	    	phone = phoneEdit.getText().toString();
	    	code = codeEdit.getText().toString();
	    	if(TextUtils.isEmpty(identity)){
	    		ToastUtil.show(this, getString(R.string.traders_pwd_find_identity_desc), Toast.LENGTH_LONG);
			}else if(TextUtils.isEmpty(phone)){
				ToastUtil.show(this, getString(R.string.traders_pwd_find_phone_desc), Toast.LENGTH_LONG);
			}else if(TextUtils.isEmpty(code)){
				ToastUtil.show(this, getString(R.string.traders_pwd_find_verifcode_desc), Toast.LENGTH_LONG);
			}else{
				new SubmitCodeTask().execute();
			}
			break;
		default:
			break;
		}
	}
    /**
     * 提交手机验证码有效性
     */
	private final class SubmitCodeTask extends AsyncTask {
		/**
		 * Loading dialog shown for the whole request and dismissed when the result arrives.
		 */
		Dialog dialog;
		
		@Override
		protected final Object doInBackground(Object... params) {
			// Returns null if building the JSON fails, and onPostExecute then shows nothing after
			// dismissing the dialog.
			return submitCode();
		}
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			dialog = DialogFactory.createLoadingDialog(TradersPwdFindActivity.this, "校验中...");
			dialog.show();
		}
		@Override
		protected final void onPostExecute(Object result) {
			Message message = (Message) result;
			super.onPostExecute(message);
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			if (message != null) {
				if (message.arg1 == 1) {
					try {
						JSONObject object = new JSONObject(message.obj.toString());
						// A response without a status key returns silently.
						if(object.has("status")){
							String status = object.getString("status");
							if (TextUtils.equals(status, "0")) {
								// 提交成功,跳转至设置交易密码界面
								Intent nextIntent = new Intent(TradersPwdFindActivity.this, TradersNewPwdActivity.class);
								startActivity(nextIntent);
								finish();
							}else if(TextUtils.equals(status, "-100")){
								ToastUtil.show(TradersPwdFindActivity.this, object.getString("message"), Toast.LENGTH_SHORT);
								AppUtils.logout(MainApplication.getInstance(), TradersPwdFindActivity.this);
							}else{
								// A rejected code is cleared so the user can type a new one.
								codeEdit.setText("");
								ToastUtil.show(TradersPwdFindActivity.this, object.getString("message"), Toast.LENGTH_SHORT);
							}
						}
						// A JSONException skips this return and falls through to the generic HTTP
						// error toast.
						return;
					} catch (JSONException e) {}
					
				} else if (message.arg1 == 0) {
					ToastUtil.show(TradersPwdFindActivity.this, getString(R.string.timeout), Toast.LENGTH_SHORT);
					return;
				} 
				ToastUtil.show(TradersPwdFindActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
			}
		}
		
		private Message submitCode(){
			Message message = null;
	        try {
	            JSONObject object = new JSONObject();
	            // Server field names: ICNo for the identity number, plus phone and code.
	            object.put("ICNo", identity);
	            object.put("phone", phone);
	            object.put("code", code);
	            // data carries the encrypted JSON. The sign is computed over the same plain JSON
	            // text with the fixed suffix appended, then upper-cased when put in the map.
	            String data = AppUtils.encryptText(object.toString());
	            String sign = PasswordEncoder.encode(object.toString() + "SIGN_SALT_PLACEHOLDER");
	            Map<String, String> paramsMap = new HashMap<String, String>();
	            paramsMap.put("data", data);
	            paramsMap.put("sign", sign.toUpperCase());
	            String url = AppConfig.baseUrl + "/mobile/submit_code_for_paypassword";
	            message = HttpUtil.request(MainApplication.getInstance().getHttpClient(), url ,  
	                    paramsMap, AppPrefs.getUserToken(TradersPwdFindActivity.this.getApplication()));
	        } catch (JSONException e) {}
	        return message;
		}
	}
    /**
     * 发送手机验证码
     */
	private final class SendCodeTask extends AsyncTask {
		Dialog dialog;
		
		@Override
		protected final Object doInBackground(Object... params) {
			return requestCode();
		}
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// Dialog kept open until the send result arrives.
			dialog = DialogFactory.createLoadingDialog(TradersPwdFindActivity.this, "发送验证码中...");
			dialog.show();
		}
		@Override
		protected final void onPostExecute(Object result) {
			Message message = (Message) result;
			super.onPostExecute(message);
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			if (message != null) {
				if (message.arg1 == 1) {
					try {
						JSONObject object = new JSONObject(message.obj.toString());
						if(object.has("status")){
							String status = object.getString("status");
							if (TextUtils.equals(status, "0")) {
								ToastUtil.show(TradersPwdFindActivity.this, "验证码已发送，请注意查收", Toast.LENGTH_LONG);
								// The countdown on the send button starts only after a successful
								// send. Failures leave the button as it was.
								AppUtils.startCountdown(TradersPwdFindActivity.this, sendCodeButton);
							}else if(TextUtils.equals(status, "-100")){
								ToastUtil.show(TradersPwdFindActivity.this, object.getString("message"), Toast.LENGTH_SHORT);
								AppUtils.logout(MainApplication.getInstance(), TradersPwdFindActivity.this);
							}else{
								ToastUtil.show(TradersPwdFindActivity.this, object.getString("message"), Toast.LENGTH_SHORT);
							}
						}
						// Parse errors skip this return and end in the generic HTTP error toast.
						return;
					} catch (JSONException e) {}
					
				} else if (message.arg1 == 0) {
					ToastUtil.show(TradersPwdFindActivity.this, getString(R.string.timeout), Toast.LENGTH_SHORT);
					return;
				} 
				ToastUtil.show(TradersPwdFindActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
			}
		}
		
		/**
		 * Same encryption and signing as submitCode, but without the code key. Returns null when
		 * the JSON cannot be built.
		 */
		private Message requestCode(){
			Message message = null;
	        try {
	            JSONObject object = new JSONObject();
	            object.put("ICNo", identity);
	            object.put("phone", phone);
	            String data = AppUtils.encryptText(object.toString());
	            String sign = PasswordEncoder.encode(object.toString() + "SIGN_SALT_PLACEHOLDER");
	            Map<String, String> paramsMap = new HashMap<String, String>();
	            paramsMap.put("data", data);
	            paramsMap.put("sign", sign.toUpperCase());
	            String url = AppConfig.baseUrl + "/mobile/getcode_for_get_paypassword";
	            message = HttpUtil.request(MainApplication.getInstance().getHttpClient(), url ,  
	                    paramsMap, AppPrefs.getUserToken(TradersPwdFindActivity.this.getApplication()));
	        } catch (JSONException e) {}
	        return message;
		}
	}
}
