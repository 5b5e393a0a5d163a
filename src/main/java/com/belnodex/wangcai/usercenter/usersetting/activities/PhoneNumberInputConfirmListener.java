/*
 * Confirms the change-bank-phone dialog. An empty number shows a prompt and leaves the dialog
 * open; any other text is saved through UserSettingActivity.saveBankPhone, and then the dialog is
 * dismissed.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnodex.wangcai.common.utils.ToastUtil;

import unnamed.ChangeBankPhoneDialog;

final class PhoneNumberInputConfirmListener implements DialogInterface.OnClickListener {
	final UserSettingActivity activity;
	final ChangeBankPhoneDialog.Builder input;

	PhoneNumberInputConfirmListener(UserSettingActivity activity,
			ChangeBankPhoneDialog.Builder input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The text is taken as typed; only emptiness is checked here.
		final String phone = input.phoneEditText.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(activity, "请输入您的手机号", Toast.LENGTH_LONG);
		} else {
			UserSettingActivity.saveBankPhone(activity, phone);
			dialog.dismiss();
		}
	}
}
