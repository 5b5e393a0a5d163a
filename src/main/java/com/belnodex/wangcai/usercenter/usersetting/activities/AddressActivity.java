/*
 * Shows and edits the user's delivery address. onCreate asks the server for the stored address.
 * The submit button works in two steps tracked by editing: the first press unlocks the fields, and
 * the second validates them and posts them. Province and city come back from AddressDialogActivity
 * through onActivityResult, while consignee, phone and details are read from the text fields at
 * submit time.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置地址页面
 * 
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout addressLayout;

	private TextView titleView;

	/**
	 * Package-private rather than private, so other classes in this package, such as the callbacks
	 * given this activity, can reach these views and fields.
	 */
	EditText nameEdit, addressEdit, phoneEdit, detailsEdit;

	Button submitButton;

	/**
	 * False until the first submit press, and while it is false the submit button only switches
	 * the form into edit mode.
	 */
	boolean editing;

	String consignee;

	private String addressText;

	/**
	 * province and city are assigned in this class only by onActivityResult, and those fields, not
	 * the address text, are what gets posted.
	 */
	String province, city, phone, details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MainApplication.pushActivity(this);
		setContentView(R.layout.activity_address);

		// 注册点击事件监听
		findViewById(R.id.btn_back).setOnClickListener(this);

		// 地址的布局
		addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
		addressLayout.setOnClickListener(this);

		// 设置标题
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.address_title));

		// 城市选择地址
		addressEdit = (EditText) findViewById(R.id.et_address);
		addressEdit.setOnClickListener(this);

		nameEdit = (EditText) findViewById(R.id.et_name);// 收货人
		phoneEdit = (EditText) findViewById(R.id.et_phone);// 联系方式
		detailsEdit = (EditText) findViewById(R.id.et_details);// 详细地址
		submitButton = (Button) findViewById(R.id.btn_submit);// 确认按钮
		submitButton.setOnClickListener(this);

		// 加载数据
		ImageLoaderManager.sendRequest(this, AppConfig.BASE_URL
				+ "/mobile/get_user_addr_info", AppPrefs
				.getUserToken(getApplication()), getString(R.string.address_get), new AddressLoadCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode and resultCode are ignored. A null data, as when the picker is closed with
		// back, leaves the earlier choice unchanged.
		if (data != null) {
			province = data.getStringExtra("address_province");
			city = data.getStringExtra("address_city");
			// Shown as province and city joined by one space, for example "A B" for province A and
			// city B.
			addressEdit.setText(province + " " + city);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.btn_back:// 返回按钮
			finish();
			break;

		case R.id.rl_address:
		case R.id.et_address:// 城市选择
			// The address row and the address field both open the same picker, using request code
			// 1.
			if (!AppUtils.isRepeatedClick()) {
				startActivityForResult(new Intent(this,
						AddressDialogActivity.class), 1);
			}
			break;

		case R.id.btn_submit:// 确认按钮
			// The checks run in a fixed order and stop at the first failure with a toast:
			// consignee, empty phone, phone format, address text, then details.
			if (editing) {
				consignee = nameEdit.getText().toString();
				addressText = addressEdit.getText().toString();
				phone = phoneEdit.getText().toString();
				details = detailsEdit.getText().toString();
				if (TextUtils.isEmpty(consignee)) {
					ToastUtil.showToast(this, getString(
							R.string.address_consigner_hint), Toast.LENGTH_LONG);
				} else if (TextUtils.isEmpty(phone)) {
					ToastUtil.showToast(this, getString(
							R.string.address_contact_hint), Toast.LENGTH_LONG);
				} else if (!AppUtils.isMobileNumber(phone)) {
					ToastUtil
					.showToast(
							this,
							getString(R.string.enter_right_format_phonenumber),
							Toast.LENGTH_LONG);
				} else if (TextUtils.isEmpty(addressText)) {
					ToastUtil.showToast(this, getString(
							R.string.address_city_hint), Toast.LENGTH_LONG);
				} else if (TextUtils.isEmpty(details)) {
					ToastUtil.showToast(this, getString(
							R.string.address_detailed_hint), Toast.LENGTH_LONG);
				} else {
					// 构建参数
					Map<String, String> params = new HashMap<String, String>();
					params.put("province", province);
					params.put("city", city);
					params.put("phone", phone);
					params.put("consignee", consignee);
					params.put("address", details);
					ImageLoaderManager.postWithCookie(this, AppConfig.BASE_URL
							+ "/mobile/set_user_addr_info", params,
							AppPrefs.getUserToken(getApplication()), "",
							new AddressSaveCallback(this));
				}
			} else {
				// On the first press the fields are unlocked and the button is relabelled; the
				// request is sent only on a later press.
				setEditable(true);
				submitButton.setText(getString(R.string.address_save));
				editing = true;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 设置可编辑的表项
	 * 
	 * @param flag
	 *            <code>true</code>表示可编辑
	 */
	final void setEditable(boolean flag) {
		// addressLayout is toggled too, so the row cannot open the picker while the form is
		// locked, since disabled views do not fire click listeners.
		nameEdit.setEnabled(flag);
		phoneEdit.setEnabled(flag);
		addressEdit.setEnabled(flag);
		addressLayout.setEnabled(flag);
		detailsEdit.setEnabled(flag);
		// The text colour follows flag: color_153 for editable fields and color_51 for locked
		// ones.
		nameEdit.setTextColor(flag ? getResources().getColor(R.color.color_153) : getResources().getColor(R.color.color_51));
		phoneEdit.setTextColor(flag ? getResources().getColor(R.color.color_153) : getResources().getColor(R.color.color_51));
		addressEdit.setTextColor(flag ? getResources().getColor(R.color.color_153) : getResources().getColor(R.color.color_51));
		detailsEdit.setTextColor(flag ? getResources().getColor(R.color.color_153) : getResources().getColor(R.color.color_51));
	}
}
