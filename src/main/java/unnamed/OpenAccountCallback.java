/*
 * Handles the register response by opening the returned account-opening page in
 * ShowWebViewActivity. It sends the user to login on "300" and shows the server's message on "1".
 * A response without status, or with any other status, does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.login.activities.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class OpenAccountCallback implements ImageLoaderManager.JsonCallback {
    final Activity activity;

    OpenAccountCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        if (response.has("status")) {
            JSONObject jsonObjectData = null;
            try {
                String status = response.getString("status");
                if (TextUtils.equals(status, "300")) {
                    this.activity.startActivity(new Intent(this.activity, 
                            LoginActivity.class));
                } else if (TextUtils.equals(status, "1")) {
                    if (response.has("message")) {
                        ToastUtil.showToast(this.activity, response.getString(
                                "message"), Toast.LENGTH_LONG);
                    }
                } else if (TextUtils.equals(status, "0") && response.has("data")) {
                    jsonObjectData = response.getJSONObject("data");
                    if (jsonObjectData.has("url")) {
                        // Backslash-quote pairs are stripped from the URL before use.
                        String openUrl = DepositHelper.unescapeQuotes(jsonObjectData.getString("url"));
                        // param defaults to an empty string, so the url_param extra is always set.
                        String openParam = "";
                        if (jsonObjectData.has("param")) {
                            openParam = jsonObjectData.getString("param");
                        }
                        Intent webIntent = new Intent(this.activity, 
                                ShowWebViewActivity.class);
                        // Besides url and url_param, the extras carry the page title and three
                        // boolean flags for ShowWebViewActivity.
                        webIntent.putExtra("url", openUrl);
                        webIntent.putExtra("url_param", openParam);
                        webIntent.putExtra("from", true);
                        webIntent.putExtra("title", "开户");
                        webIntent.putExtra("toCunGuan", true);
                        webIntent.putExtra("is_from_activity", true);
                        this.activity.startActivity(webIntent);
                    }
                }
            } catch (JSONException e) {
                // Also reached when data is present but is not a JSON object.
                ToastUtil.showToast(this.activity, this.activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
            }
        }
    }
}
