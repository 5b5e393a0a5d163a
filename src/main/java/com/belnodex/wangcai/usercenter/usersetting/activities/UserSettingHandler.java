/*
 * Carries out UserSettingActivity's posted work by message code. Code 0 reloads the account, 1
 * redraws the bank phone text from the deposit state, and other codes are ignored.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

final class UserSettingHandler extends Handler {
	final UserSettingActivity activity;

	UserSettingHandler(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			UserSettingActivity.reloadAccount(activity);
			break;
		case 1:
			// The checks run in order and the first match wins: deposit not opened, not activated
			// or card unbound each blank the text, and only a bound card goes on to the real-name
			// check.
			if (TextUtils.equals(activity.depositOpened, "0")) {
				activity.bankPhoneText.setText("");
			} else if (TextUtils.equals(activity.activated, "0")) {
				activity.bankPhoneText.setText("");
			} else if (TextUtils.equals(activity.cardUnbound, "1")) {
				activity.bankPhoneText.setText("");
			} else if (TextUtils.equals(activity.cardUnbound, "0")) {
				// With a bound card, real-name status "0" or "2" shows a change prompt; any other
				// status shows the masked bankPhone when it is not empty. A cardUnbound value
				// other than "0" or "1" leaves the text as it was.
				if (TextUtils.equals(activity.realNameStatus, "0")) {
					activity.bankPhoneText.setText("请修改");
				} else if (TextUtils.equals(activity.realNameStatus, "2")) {
					activity.bankPhoneText.setText("请修改");
				} else if (activity.bankPhone.length() != 0) {
					// show only the last four digits
					activity.bankPhone = "尾号" + activity.bankPhone
							.substring(activity.bankPhone.length() - 4, activity.bankPhone.length());
					// bankPhone is overwritten in place, so "12345678" becomes "尾号5678". A repeat
					// yields the same text, since its last four characters are unchanged.
					activity.bankPhoneText.setText(activity.bankPhone);
				}
			}
			break;
		default:
			break;
		}
	}
}
