/*
 * Handles the JSON reply with bank card details and opens BankCardsManagerActivity with them. On
 * status "0" with a nested "data" object, the bank name and card number are saved through AppPrefs
 * and passed as extras, along with the phone number. Status "300" shows a fixed re-login toast and
 * opens LoginActivity. Other statuses or a missing "status" do nothing, and a JSONException shows
 * a data_exception toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.usercenter.bankcard.activities.BankCardsManagerActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class BankCardInfoCallback implements com.belnodex.wangcai.common.utils.ImageLoaderManager.JsonCallback {
    final Activity activity;

    BankCardInfoCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject jsonObj) {
        if (jsonObj.has("status")) {
            try {
                String mStatus = jsonObj.getString("status");

                if (TextUtils.equals(mStatus, "0")) {
                    if (jsonObj.has("data")) {
                        JSONObject data = jsonObj.getJSONObject("data");

                        // The intent is built first and started even when none of the fields below
                        // are present, so the screen can open with no extras.
                        Intent intent = new Intent(activity, BankCardsManagerActivity.class);
                        if (data.has("icno")) {
                            data.getString("icno");
                        }

                        if (data.has("bank")) {
                            String bank = data.getString("bank");
                            AppPrefs.setWithdrawBankName(activity, bank);
                            intent.putExtra("bank", bank);
                        }
                        if (data.has("branch")) {
                            data.getString("branch");
                        }
                        if (data.has("cardno")) {
                            // Saved to preferences before the screen opens, and passed under the
                            // extra key "bank_code".
                            String cardno = data.getString("cardno");
                            AppPrefs.setWithdrawCardNumber(activity, cardno);
                            intent.putExtra("bank_code", cardno);
                        }
                        if (data.has("province")) {
                            data.getString("province");
                        }
                        if (data.has("city")) {
                            data.getString("city");
                        }
                        if (data.has("area")) {
                            data.getString("area");
                        }
                        // The phone number goes only to the screen and is not saved to
                        // preferences.
                        if (data.has("userphone")) {
                            String userphone = data.getString("userphone");
                            intent.putExtra("bank_user_phone", userphone);
                        }
                        activity.startActivity(intent);
                    }
                } else if (TextUtils.equals(mStatus, "300")) {
                    // The toast text here is fixed, not taken from the reply.
                    ToastUtil.showToast(activity, "重新登陆", Toast.LENGTH_LONG);

                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            } catch (JSONException e) {
                ToastUtil.showToast(activity, activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
            }
        }
    }
}
