/*
 * Fills AddressActivity's fields and edit boxes from a loaded address reply, then sets the
 * screen's mode from the result. Status "0" copies each present key into the activity and picks
 * editing mode when the address box is empty, view mode otherwise. Status "2" only switches to
 * editing. The editing flag and the submit button label are always set together so they agree.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.text.TextUtils;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class AddressLoadCallback implements ImageLoaderManager.JsonCallback {
	final AddressActivity activity;

	AddressLoadCallback(AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(JSONObject response) {
		try {
			if (TextUtils.equals(response.getString("status"), "0")) {
				// The data value is read as a string and parsed again into an object.
				final JSONObject data = NBSJSONObjectInstrumentation.init(response
						.getString("data"));
				// Keys absent from data leave the activity's earlier values in place.
				if (data.has("province")) {
					activity.province = data.getString("province");
				}
				if (data.has("city")) {
					activity.city = data.getString("city");
				}
				if (data.has("phone")) {
					activity.phone = data.getString("phone");
				}
				if (data.has("consignee")) {
					activity.consignee = data.getString("consignee");
				}
				if (data.has("address")) {
					activity.details = data.getString("address");
				}

				activity.nameEdit.setText(activity.consignee);
				activity.phoneEdit.setText(activity.phone);
				// addressEdit is filled only when province and city both differ from the two fixed
				// strings compared here; otherwise it keeps its text, and the emptiness check
				// below reads that text.
				if (!TextUtils.equals(activity.province, "\u7701\u4efd") && !TextUtils.equals(activity.city, "\u57ce\u5e02")) {
					activity.addressEdit.setText(activity.province + " "
							+ activity.city);
				}
				// A details value equal to the literal text "null" is shown as an empty box.
				if (TextUtils.equals(activity.details, "null")) {
					activity.detailsEdit.setText("");
				} else {
					activity.detailsEdit.setText(activity.details);
				}

				// An empty address box opens the form for input with the save label; a filled one
				// locks it with the change label.
				if (TextUtils.isEmpty(activity.addressEdit.getText().toString())) {
					activity.setEditable(true);
					activity.editing = true;
					activity.submitButton.setText(activity.getString(R.string.address_save));
				} else {
					activity.setEditable(false);
					activity.editing = false;
					activity.submitButton.setText(activity.getString(R.string.address_change));
				}
			} else if (TextUtils.equals(
					response.getString("status"),
					"2")) {
				activity.editing = true;
				activity.submitButton.setText(activity.getString(R.string.address_save));
			}
		} catch (JSONException e) {
			ToastUtil.showToast(activity, activity.getString(R.string.http_exception), Toast.LENGTH_LONG);
		}
	}
}
