/*
 * Handles the isDeposit response: it copies the returned flags into DepositHelper's static fields,
 * keeps a per-user preference in step with the auto-tender flag, and then passes all four statuses
 * to the caller's callback. Status "300" opens the login screen instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.login.activities.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class DepositStatusCallback implements ImageLoaderManager.JsonCallback {
    final Activity activity;
    final DepositHelper.DepositInfoCallback callback;

    DepositStatusCallback(Activity activity, DepositHelper.DepositInfoCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onResponse(JSONObject response) {
        if (response.has("status")) {
            JSONObject jsonObjectInfo = null;
            try {
                String status = response.getString("status");
                // "300" sends the user to LoginActivity and skips all parsing.
                if (TextUtils.equals(status, "300")) {
                    this.activity.startActivity(new Intent(this.activity, 
                            LoginActivity.class));
                } else {
                    // Any status other than "0", or a "0" without data, returns silently and
                    // leaves the static fields unchanged.
                    if (!TextUtils.equals(status, "0") || !response.has("data")) {
                        return;
                    }
                    // The data field is read as a string and then turned into an object, so a
                    // non-object value lands in the JSONException branch.
                    jsonObjectInfo = NBSJSONObjectInstrumentation.init(response.getString("data"));
                    // Each flag is stored only when present. A missing key leaves the earlier
                    // value in place rather than clearing it.
                    if (jsonObjectInfo.has("isDeposit")) {
                        DepositHelper.isDepositStatus = jsonObjectInfo.getString("isDeposit");
                    }
                    if (jsonObjectInfo.has("isUnBindCard")) {
                        DepositHelper.unbindCardStatus = jsonObjectInfo.getString("isUnBindCard");
                    }
                    if (jsonObjectInfo.has("isActivate")) {
                        DepositHelper.activateStatus = jsonObjectInfo.getString("isActivate");
                    }
                    if (jsonObjectInfo.has("authenticationFlag")) {
                        DepositHelper.authenticationStatus = jsonObjectInfo.getString("authenticationFlag");
                    }
                    if (jsonObjectInfo.has("autoTenderDialog")) {
                        DepositHelper.autoTenderStatus = jsonObjectInfo.getString("autoTenderDialog");
                        // A stored "2", set by setAutoTenderDialogFlag, is sticky. Any other
                        // stored value is replaced by the server's value.
                        if (!TextUtils.equals(AppPrefs.getRawPref(this.activity, 
                                AppPrefs.getUserName(this.activity)), "2")) {
                            AppPrefs.setRawPref(this.activity, 
                                    AppPrefs.getUserName(this.activity), DepositHelper.autoTenderStatus);
                        }
                    }
                    // checkDepositStatus callers may pass null, so a refresh of the static fields
                    // can happen without a listener.
                    if (this.callback != null) {
                        this.callback.onDepositInfo(DepositHelper.isDepositStatus, 
                                DepositHelper.unbindCardStatus, DepositHelper.activateStatus, 
                                DepositHelper.authenticationStatus);
                    }
                }
            } catch (JSONException e) {
                // Any malformed field shows a long data-exception toast. Fields parsed before the
                // failure keep their new values.
                ToastUtil.showToast(this.activity, this.activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
            }
        }
    }
}
