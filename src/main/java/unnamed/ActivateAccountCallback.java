/*
 * Handles the JSON reply to an account-activation request. Status "300" toasts the server message
 * and opens LoginActivity, and status "1" only toasts the message. Status "0" opens
 * ShowWebViewActivity on the URL in "data". A reply without "status" is ignored, and a
 * JSONException shows a data_exception toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.login.activities.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class ActivateAccountCallback implements com.belnodex.wangcai.common.utils.ImageLoaderManager.JsonCallback {
    final Activity activity;

    ActivateAccountCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject jsonObj) {
        if (jsonObj.has("status")) {
            try {
                String mStatus = jsonObj.getString("status");
                // Stays null when the reply has no "message"; the toast for status "300" or "1" is
                // then given null.
                String mErrorMessage = null;

                if (jsonObj.has("message")) {
                    mErrorMessage = jsonObj.getString("message");
                }

                if (TextUtils.equals(mStatus, "300")) {
                    ToastUtil.showToast(activity, mErrorMessage, Toast.LENGTH_LONG);

                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                } else if (TextUtils.equals(mStatus, "0")) {
                    if (jsonObj.has("data")) {
                        // Here "data" must be a nested JSON object. Any other value makes
                        // getJSONObject throw, which ends in the data_exception toast.
                        JSONObject data = jsonObj.getJSONObject("data");

                        if (data.has("url")) {
                            // The URL passes through DepositHelper.unescapeQuotes. param defaults
                            // to an empty string when absent, and no screen opens when "url" is
                            // missing.
                            String url = DepositHelper.unescapeQuotes(data.getString("url"));
                            String param = "";
                            if (data.has("param")) {
                                param = data.getString("param");
                            }

                            // The extras carry the URL, its parameter string, the fixed page title
                            // and three boolean flags set to true.
                            Intent intent = new Intent(activity, ShowWebViewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("url_param", param);
                            intent.putExtra("from", true);
                            intent.putExtra("title", "激活账户");
                            intent.putExtra("toCunGuan", true);
                            intent.putExtra("is_from_activity", true);

                            activity.startActivity(intent);
                        }
                    }
                } else if (TextUtils.equals(mStatus, "1")) {
                    ToastUtil.showToast(activity, mErrorMessage, Toast.LENGTH_LONG);
                }
            } catch (JSONException e) {
                ToastUtil.showToast(activity, activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
            }
        }
    }
}
