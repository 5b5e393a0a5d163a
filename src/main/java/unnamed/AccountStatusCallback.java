/*
 * Handles a JSON account-status reply. Status "300" opens LoginActivity. Status "0" with a "data"
 * field copies each flag it finds into DepositHelper's static fields, mirrors the auto-tender flag
 * into a per-user preference, then picks a follow-up. A static field keeps its earlier value for
 * any key the reply leaves out. Any JSONException shows a data_exception toast.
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

final class AccountStatusCallback implements com.belnodex.wangcai.common.utils.ImageLoaderManager.JsonCallback {
    /**
     * Runs when isDepositStatus is "1", activateStatus is not "0" and unbindCardStatus is "1". It
     * may be null; if so, nothing runs for that case.
     */
    final DepositHelper.ConfirmCallback unbindCallback;
    final DepositHelper.DialogCallback fallbackCallback;
    final Activity activity;

    AccountStatusCallback(Activity activity, DepositHelper.ConfirmCallback unbindCallback,
                          DepositHelper.DialogCallback fallbackCallback) {
        super();
        this.activity = activity;
        this.unbindCallback = unbindCallback;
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
                    // "data" is read as a string and parsed into its own JSONObject, so malformed
                    // text throws JSONException and ends in the toast below.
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

                        // The preference key is the current user name. A stored "2" is kept, and
                        // any other stored value is replaced by the reply's value. Example: stored
                        // "1" with reply "0" leaves "0"; stored "2" with reply "0" keeps "2".
                        String authorizedOnCell = AppPrefs.getRawPref(this.activity,
                                AppPrefs.getUserName(this.activity));
                        if (!TextUtils.equals(authorizedOnCell, "2")) {
                            AppPrefs.setRawPref(this.activity, AppPrefs.getUserName(this.activity),
                                    DepositHelper.autoTenderStatus);
                        }
                    }

                    // These checks read the static fields, not the reply. With isDeposit "1":
                    // activate "0" shows the activation dialog, else unbind "1" runs
                    // unbindCallback, else fallbackCallback.onDone runs.
                    if (TextUtils.equals(DepositHelper.isDepositStatus, "1")) {
                        if (TextUtils.equals(DepositHelper.activateStatus, "0")) {
                            DepositHelper.showActivateDialog(this.activity);
                        } else if (TextUtils.equals(DepositHelper.unbindCardStatus, "1")) {
                            if (unbindCallback != null) {
                                unbindCallback.onConfirmed();
                            }
                        } else {
                            fallbackCallback.onDone();
                        }
                    }

                    // Runs after the branch above, whatever it chose, for every status "0" reply
                    // that carries data.
                    DepositHelper.showOpenAccountDialog(this.activity);
                }
            }
        } catch (JSONException e) {
            ToastUtil.showToast(this.activity,
                    this.activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
        }
    }
}
