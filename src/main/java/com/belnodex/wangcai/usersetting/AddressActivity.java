/*
 * Shows and edits the user's shipping address. On creation it fetches the saved address and fills
 * the form, then the single submit button switches between a locked view and an edit mode. The
 * editable flag and the province, city, consignee, phone, regionText and detailAddress fields are
 * shared by the click handler, the region picker result and both background tasks. SaveAddressTask
 * sends whatever onClick last copied into those fields. The region is chosen through
 * AddressDialogActivity, opened by tapping the region field or its row.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.ui.dialog.AddressDialogActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.widgets.DialogFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity implements View.OnClickListener{

	private TextView title;
	private Button submitButton;
	private RelativeLayout addressLayout;
	private EditText nameEdit, phoneEdit, addressEdit, detailEdit;
	
	/**
	 * False means the form is locked and a submit tap only unlocks it; true means a submit tap
	 * validates and saves. It starts false until the fetch result or a tap changes it.
	 */
	private boolean editable;
	/**
	 * Last values from the server, the picker or the form. province and city change only through
	 * the fetch or the picker, never from the typed region text.
	 */
	private String province, city, consignee, phone, regionText, detailAddress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.registerActivity(this);
		setContentView(R.layout.activity_address);
		findViewById(R.id.btn_back).setOnClickListener(this);
		addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
		addressLayout.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.tv_title);
		title.setText(getString(R.string.address_title));
		
		addressEdit = (EditText) findViewById(R.id.et_address);
		addressEdit.setOnClickListener(this);
		
		nameEdit = (EditText) findViewById(R.id.et_name);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		detailEdit = (EditText) findViewById(R.id.et_details);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		// Runs once per creation. Until it returns, editable stays false, so a submit tap only
		// switches to edit mode.
		new AddressInfoTask().execute();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null result is taken as a picked region, whatever the request or result code,
		// and is shown as province, space, city. A result without data keeps the previous province
		// and city.
		if(data != null){
			province = data.getStringExtra("address_province");
			city = data.getStringExtra("address_city");
			addressEdit.setText(province + " " + city);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回上一页
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_address:
		case R.id.et_address:
			// Request code 1 is not checked when the result arrives.
			startActivityForResult(new Intent(this, AddressDialogActivity.class), 1);
			break;
		case R.id.btn_submit:
			// In edit mode the checks run in order: name, phone present, phone format, region,
			// detail. Only the first failure is shown, and the save starts only when all pass. In
			// locked mode the tap unlocks the fields and relabels the button without saving.
			if(editable){
				consignee = nameEdit.getText().toString();
				regionText = addressEdit.getText().toString();
		    	phone = phoneEdit.getText().toString();
				detailAddress = detailEdit.getText().toString();
				if(TextUtils.isEmpty(consignee)){
					ToastUtil.show(this, getString(R.string.address_consigner_hint), Toast.LENGTH_LONG);
				}else if(TextUtils.isEmpty(phone)){
					ToastUtil.show(this, getString(R.string.address_contact_hint), Toast.LENGTH_LONG);
				}else if(!AppUtils.isMobileNumber(phone)){
					ToastUtil.show(this, getString(R.string.enter_right_format_phonenumber), Toast.LENGTH_LONG);
				}else if(TextUtils.isEmpty(regionText)){
					ToastUtil.show(this, getString(R.string.address_city_hint), Toast.LENGTH_LONG);
				}else if(TextUtils.isEmpty(detailAddress)){
					ToastUtil.show(this, getString(R.string.address_detailed_hint), Toast.LENGTH_LONG);
				}else{
					new SaveAddressTask().execute();
				}
			}else{
				setFieldsEnabled(true);
				submitButton.setText(getString(R.string.address_save));
				editable = true;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Locks or unlocks every input, including the region row, so a locked form cannot open the
	 * picker. Text uses color_153 while editable and color_51 while locked.
	 */
	private void setFieldsEnabled(boolean enabled){
		//设置EditText可编辑
		nameEdit.setEnabled(enabled);
		phoneEdit.setEnabled(enabled);
		addressEdit.setEnabled(enabled);
		addressLayout.setEnabled(enabled);
		detailEdit.setEnabled(enabled);
		//设置文字颜色
		nameEdit.setTextColor(enabled ?  getResources().getColor(R.color.color_153) : getResources().getColor(R.color.color_51));
		phoneEdit.setTextColor(enabled ?  getResources().getColor(R.color.color_153) : getResources().getColor(R.color.color_51));
		addressEdit.setTextColor(enabled ?  getResources().getColor(R.color.color_153) : getResources().getColor(R.color.color_51));
		detailEdit.setTextColor(enabled ?  getResources().getColor(R.color.color_153) : getResources().getColor(R.color.color_51));
	}
    /**
     * 获取用户收货地址
     */
	private final class AddressInfoTask extends AsyncTask {
		/**
		 * Loading dialog, created in onPreExecute and dismissed in onPostExecute.
		 */
		Dialog dialog;
		@Override
		protected final Object doInBackground(Object... params) {
			// The request carries only the stored user token; no form values are sent.
			String url = AppConfig.baseUrl + "/mobile/get_user_addr_info";
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(), url, 
					AppPrefs.getUserToken(AddressActivity.this.getApplication()));
		}
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			dialog = DialogFactory.createLoadingDialog(AddressActivity.this, "获取地址信息");
			dialog.show();
		}
		@Override
		protected final void onPostExecute(Object result) {
			// arg1 1 means obj holds the response body, 0 means a timeout, and any other value
			// gets the generic HTTP error toast. A null message shows nothing.
			Message message = (Message) result;
			super.onPostExecute(message);
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			if (message != null) {
				if (message.arg1 == 1) {
					try {
						JSONObject object = new JSONObject(message.obj.toString());
						String status = object.getString("status");
						// Only keys present in data overwrite the fields, so a missing key keeps
						// the value from before.
						if (TextUtils.equals(status, "0")) {
							JSONObject data = new JSONObject(object.getString("data"));
							if(data.has("province")) province = data.getString("province");
							if(data.has("city")) city = data.getString("city");
							if(data.has("phone")) phone = data.getString("phone");
							if(data.has("consignee")) consignee = data.getString("consignee");
							if(data.has("address")) detailAddress = data.getString("address");
							nameEdit.setText(consignee);
							phoneEdit.setText(phone);
							// The literal values 省份 and 城市 are treated as "no region chosen", so
							// the region field is left as it was.
							if(!TextUtils.equals(province, "省份") && !TextUtils.equals(city, "城市")){
								addressEdit.setText(province + " " + city);
							}
							// The text "null" from the server counts as no detail and clears the
							// field.
							if(TextUtils.equals(detailAddress, "null")){
								detailEdit.setText("");
							}else{
								detailEdit.setText(detailAddress);
							}
							// The region text picks the mode. If it is empty, the form opens
							// editable with the save label; otherwise it opens locked with the
							// change label. For example, province 省份 with city 城市 leaves the field
							// empty, so the user starts in edit mode.
							if(TextUtils.isEmpty(addressEdit.getText().toString())){
								setFieldsEnabled(true);
								editable = true;
								submitButton.setText(getString(R.string.address_save));
							}else{
								setFieldsEnabled(false);
								editable = false;
								submitButton.setText(getString(R.string.address_change));
							}
						}else if(TextUtils.equals(object.getString("status"), "2")){
							editable = true;
							submitButton.setText(getString(R.string.address_save));
						}
						// Every parsed response returns here. A JSONException skips this return
						// and falls through to the generic HTTP error toast.
						return;
					} catch (JSONException e) {}
					
				} else if (message.arg1 == 0) {
					ToastUtil.show(AddressActivity.this, getString(R.string.timeout), Toast.LENGTH_SHORT);
					return;
				} 
				ToastUtil.show(AddressActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
			}
		}
	}
    /**
     * 保存用户收货地址
     */
	private final class SaveAddressTask extends AsyncTask {
		
		@Override
		protected final Object doInBackground(Object... params) {
			// province and city are sent from the fields set by the fetch or the picker;
			// regionText is only checked for emptiness.
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("province", province);
			paramsMap.put("city", city);
			paramsMap.put("phone", phone);
			paramsMap.put("consignee", consignee);
			paramsMap.put("address", detailAddress);
			String url = AppConfig.baseUrl + "/mobile/set_user_addr_info";
			return HttpUtil.request(MainApplication.getInstance().getHttpClient(), url,  
					paramsMap, AppPrefs.getUserToken(AddressActivity.this.getApplication()));
		}
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected final void onPostExecute(Object result) {
			Message message = (Message) result;
			super.onPostExecute(message);
			if (message != null) {
				if (message.arg1 == 1) {
					try {
						JSONObject object = new JSONObject(message.obj.toString());
						String status = object.getString("status");
						// On success the form goes back to locked mode with the change label.
						// Status 1 only shows the server message and stays editable.
						if (TextUtils.equals(status, "0")) {
							ToastUtil.show(AddressActivity.this, object.getString("message"), Toast.LENGTH_LONG);
							setFieldsEnabled(false);
							submitButton.setText(getString(R.string.address_change));
							editable = false;
						}else if(TextUtils.equals(object.getString("status"), "1")){
							ToastUtil.show(AddressActivity.this, object.getString("message"), Toast.LENGTH_LONG);
						}else if(TextUtils.equals(object.getString("status"), "-100")){
							ToastUtil.show(AddressActivity.this, object.getString("message"), Toast.LENGTH_SHORT);
							AppUtils.logout(MainApplication.getInstance(), AddressActivity.this);
							finish();
						}
						return;
					} catch (JSONException e) {}
				} else if (message.arg1 == 0) {
					ToastUtil.show(AddressActivity.this, getString(R.string.timeout), Toast.LENGTH_SHORT);
					return;
				}
				ToastUtil.show(AddressActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
			}
		}
	}
}
