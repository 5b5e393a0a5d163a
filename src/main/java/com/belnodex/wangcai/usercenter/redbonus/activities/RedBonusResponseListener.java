/*
 * Handles the server reply to a code redemption, which carries two status levels: an outer one for
 * the request and an inner one inside the "data" string for the redemption itself. A successful
 * inner status refreshes the open red bonus tab and resets the form, while a failed one shows the
 * server message in a dialog driven by RedBonusDialogListener.
 */
package com.belnodex.wangcai.usercenter.redbonus.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.SessionUtils;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.login.activities.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RedBonusFragment;
import unnamed.RedBonusTabFragment;

/**
 * 红包兑换有礼码兑换
 * 
 */
final class RedBonusResponseListener implements ImageLoaderManager.JsonCallback {

	/**
	 * Package-private so RedBonusDialogListener can reach it as parent.activity.
	 */
	final UserCenterDetailActivity activity;

	RedBonusResponseListener(UserCenterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(JSONObject response) {
		try {
			String status = response.getString("status");
			String message = "";
			if (TextUtils.equals(status, "0")) {// 请求成功
				// "data" holds JSON as a string, so it is parsed a second time. A missing status
				// or message key throws JSONException, which ends in the data_exception toast
				// below.
				JSONObject result = NBSJSONObjectInstrumentation.init(response.getString("data"));
				status = result.getString("status");
				message = result.getString("message");
				if (TextUtils.equals(status, "0")) {
					ToastUtil.showToast(activity, message, Toast.LENGTH_LONG);
					// Only the tab named by tabTag is marked for refresh and reloaded. Any other
					// tag skips both steps but still runs the reset steps after.
					if (TextUtils.equals(activity.tabTag, "red")) {
						RedBonusFragment.needRefresh = true;
						activity.redBonusPage.refresh();
					} else if (TextUtils.equals(activity.tabTag, "red2")) {
						RedBonusTabFragment.needRefresh = true;
						activity.secondRedBonusPage.reload();
					}
					SessionUtils.refresh(activity);
					activity.codeEdit.setText("");
					activity.codeEdit.setHint(activity
							.getString(R.string.input_code_hint));
					activity.pager.setCurrentItem(0);
				} else {
					// On a rejected code the server's message is shown, and pressing OK clears the
					// entered code and refreshes the session.
					DialogUtils.buildConfirmCancelDialog(activity, message,
							"确定", "", new RedBonusDialogListener(this)).showDialog();
				}
			} else if (TextUtils.equals(status, "1")) {
				ToastUtil.showToast(activity,
						activity.getString(R.string.login_first), Toast.LENGTH_LONG);
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showToast(activity,
					activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
		} catch (WindowManager.BadTokenException e) {
			// 窗口已失效时忽略
		}
	}

}
