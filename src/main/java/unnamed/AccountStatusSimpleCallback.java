/*
 * Handles the same JSON account-status reply as AccountStatusCallback, with the same updates to
 * DepositHelper's static flags and the per-user auto-tender preference, but a different follow-up.
 * Status "300" opens LoginActivity. Status "0" with "data" always shows the deposit prompt, which
 * may be followed by an activation dialog or the fallback callback. Other statuses, or a reply
 * with no "status", do nothing, and a JSONException shows a data_exception toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.login.activities.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class AccountStatusSimpleCallback implements com.belnodex.wangcai.common.utils.ImageLoaderManager.JsonCallback {
    final DepositHelper.DialogCallback fallbackCallback;
    final Activity activity;

    AccountStatusSimpleCallback(Activity activity, DepositHelper.DialogCallback fallbackCallback) {
        super();
        this.activity = activity;
        this.fallbackCallback = fallbackCallback;
    }

    @Override
    public final void onResponse(JSONObject jsonObj) {
        try {
            if (jsonObj.has("status")) {
                String mStatus = jsonObj.getString("status");

                if (TextUtils.equals(mStatus, "300")) {
                    this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
                } else if ((TextUtils.equals(mStatus, "0")) && (jsonObj.has("data"))) {
                    JSONObject data = NBSJSONObjectInstrumentation.init(jsonObj.getString("data"));
                    if (data.has("isDeposit")) {
                        DepositHelper.isDepositStatus = data.getString("isDeposit");
                    }

                    if (data.has("isUnBindCard")) {
                        DepositHelper.unbindCardStatus = data.getString("isUnBindCard");
                    }

                    if (data.has("isActivate")) {
                        DepositHelper.activateStatus = data.getString("isActivate");
                    }

                    if (data.has("authenticationFlag")) {
                        DepositHelper.authenticationStatus = data.getString("authenticationFlag");
                    }

                    if (data.has("autoTenderDialog")) {
                        DepositHelper.autoTenderStatus = data.getString("autoTenderDialog");

                        // The key is the current user name. A stored "2" is kept, and any other
                        // stored value is replaced by the reply's autoTenderDialog value.
                        String authorizedOnCell = AppPrefs.getRawPref(this.activity,
                                AppPrefs.getUserName(this.activity));
                        if (!TextUtils.equals(authorizedOnCell, "2")) {
                            AppPrefs.setRawPref(this.activity, AppPrefs.getUserName(this.activity),
                                    DepositHelper.autoTenderStatus);
                        }
                    }

                    // Shown before the flag checks, so it appears for every status "0" reply with
                    // data, even when a dialog or callback follows.
                    DepositHelper.showDepositPrompt(this.activity);

                    // Reads the static fields, so a missing key keeps its earlier value. With
                    // isDeposit "1": activate "0" shows the activation dialog, otherwise unbind
                    // "0" runs fallbackCallback.onDone. Any other unbind value, including "1",
                    // triggers nothing more here.
                    if (TextUtils.equals(DepositHelper.isDepositStatus, "1")) {
                        if (TextUtils.equals(DepositHelper.activateStatus, "0")) {
                            DepositHelper.showActivateDialog(this.activity);
                        } else if (TextUtils.equals(DepositHelper.unbindCardStatus, "0")) {
                            fallbackCallback.onDone();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            ToastUtil.showToast(this.activity, this.activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
        }
    }
}
