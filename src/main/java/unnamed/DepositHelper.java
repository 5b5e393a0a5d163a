/*
 * Sends deposit-account requests (status check, register, bind card, activate, reset password,
 * bank info) to paths under AppConfig.baseUrl with the stored user token, each answered by its own
 * callback object. The static status fields are shared state: DepositStatusCallback writes them
 * from an isDeposit response, and showOpenAccountDialog and showDepositPrompt read them. So the
 * prompts act only after a checkDepositStatus response has been handled; until then the fields are
 * null and TextUtils.equals against "0" or "1" is false, so no dialog appears. Dialogs are built
 * only while the activity is not finishing.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;

import java.util.HashMap;
import java.util.Map;

public final class DepositHelper {
    /**
     * Overwritten by every request method just before posting, so it holds the URL of the latest
     * call made from any screen.
     */
    private static String currentUrl;
    /**
     * Written only by DepositStatusCallback, and only when the response carries the matching key.
     * A value therefore survives later responses that omit that key.
     */
    static String isDepositStatus;
    static String unbindCardStatus;
    static String autoTenderStatus;
    static String activateStatus;
    static String authenticationStatus;

    /**
     * Fire-and-forget. The result reaches depositInfoCallback through DepositStatusCallback, which
     * also refreshes the static status fields. The fifth argument is null here, while the other
     * two isDeposit calls pass a caller-supplied message.
     */
    public static void checkDepositStatus(Activity activity, DepositInfoCallback depositInfoCallback, String flag) {
        DepositHelper.currentUrl = AppConfig.baseUrl + "/xiamen/deposit/isDeposit";
        Map<String, String> paramMap = new HashMap<String, String>();
        // Null and empty flags both send type as an empty string, so the "type" key is always in
        // the request.
        if (TextUtils.isEmpty(flag)) {
           paramMap.put("type", "");
        } else {
            paramMap.put("type", flag);
        }

        ImageLoaderManager.postWithCookie(activity, DepositHelper.currentUrl, paramMap, 
                AppPrefs.getUserToken(activity.getApplicationContext()), null, 
                new DepositStatusCallback(activity, depositInfoCallback));
    }

    /**
     * Same isDeposit request as checkDepositStatus, but the response goes to AccountStatusCallback
     * with both caller callbacks.
     */
    public static void checkDepositThenRun(Activity activity, DialogCallback callback, ConfirmCallback confirmCallback, 
            String flag, String loadingMessage) {
        DepositHelper.currentUrl = AppConfig.baseUrl + "/xiamen/deposit/isDeposit";
        Map<String, String> paramMap = new HashMap<String, String>();
        if (TextUtils.isEmpty(flag)) {
            paramMap.put("type", "");
        } else {
            paramMap.put("type", flag);
        }

        ImageLoaderManager.postWithCookie(activity, DepositHelper.currentUrl, paramMap, 
                AppPrefs.getUserToken(activity.getApplicationContext()), loadingMessage, 
                new AccountStatusCallback(activity, confirmCallback, callback));
    }

    /**
     * Third isDeposit variant. The response goes to AccountStatusSimpleCallback with only the
     * dialog callback.
     */
    public static void checkDepositWithCallback(Activity activity, DialogCallback callback, String flag, String loadingMessage) {
        DepositHelper.currentUrl = AppConfig.baseUrl + "/xiamen/deposit/isDeposit";
        Map<String, String> paramMap = new HashMap<String, String>();
        if (TextUtils.isEmpty(flag)) {
            paramMap.put("type", "");
        } else {
            paramMap.put("type", flag);
        }

        ImageLoaderManager.postWithCookie(activity, DepositHelper.currentUrl, paramMap, 
                AppPrefs.getUserToken(activity.getApplicationContext()), loadingMessage, 
                new AccountStatusSimpleCallback(activity, callback));
    }

    /**
     * Only "2" and "0" show a dialog, each with its own message resource and listener. Any other
     * value, including null, shows nothing.
     */
    public static void showSpecialUserAlert(Activity activity, String status) {
        if (!activity.isFinishing()) {
            if (TextUtils.equals(status, "2")) {
                DialogUtils.buildConfirmCancelDialog(activity, 
                        activity.getString(R.string.deposit_special_user_alert), 
                        "取消", "去解绑", 
                        new UnbindOriginalCardListener(activity)).show();
            } else if (TextUtils.equals(status, "0")) {
                DialogUtils.buildConfirmCancelDialog(activity, 
                        activity.getString(R.string.deposit_special_user_alert_unall), 
                        "取消", "去解绑", 
                        new UnbindRemainingCardListener(activity)).show();
            }
        }
    }

    /**
     * The form posts only userDevice=MOBILE, and the loading text comes from
     * R.string.deposit_loading.
     */
    public static void activateAccount(Activity activity) {
        DepositHelper.currentUrl = AppConfig.baseUrl + "/xiamen/deposit/activate_account";
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userDevice", "MOBILE");
        ImageLoaderManager.postWithCookie(activity, DepositHelper.currentUrl, paramMap, 
                AppPrefs.getUserToken(activity.getApplicationContext()), 
                activity.getString(R.string.deposit_loading), 
                new ActivateAccountCallback(activity));
    }

    public static void showActivateDialog(Activity activity) {
        if (!activity.isFinishing()) {
            DialogUtils.buildConfirmCancelDialog(activity, 
                    activity.getString(R.string.deposit_activate_dialog), "确定", 
                    "", new ConfirmActionListener(activity)).show();
        }
    }

    public static void showOpenAccountDialog(Activity activity) {
        // Shows nothing before a status check has stored isDeposit as "0".
        if (!activity.isFinishing() && TextUtils.equals(DepositHelper.isDepositStatus, "0")) {
            DialogUtils.buildConfirmCancelDialog(activity, 
                    activity.getString(R.string.deposit_dialog), "暂不开通", 
                    "立即开通", new OpenAccountPromptListener(activity)).show();
        }
    }

    /**
     * Open-account takes priority. The rebind prompt needs isActivate and isUnBindCard both equal
     * to "1", and it is reached only when isDeposit is not "0".
     */
    public static void showDepositPrompt(Activity activity) {
        if (!activity.isFinishing()) {
            if (TextUtils.equals(DepositHelper.isDepositStatus, "0")) {
                DepositHelper.showOpenAccountDialog(activity);
            } else if (TextUtils.equals(DepositHelper.activateStatus, "1") && TextUtils.equals(DepositHelper.unbindCardStatus, "1")) {
                DialogUtils.buildConfirmCancelDialog(activity, 
                        activity.getString(R.string.deposit_reBindCard_dialog), 
                        "我再想想", "立即绑定", 
                        new RebindCardPromptListener(activity)).show();
            }
        }
    }

    /**
     * Unlike activation, registering and card binding also send checkType=LIMIT.
     * OpenAccountCallback opens the returned URL in a web view.
     */
    public static void registerDeposit(Activity activity) {
        DepositHelper.currentUrl = AppConfig.baseUrl + "/xiamen/deposit/register";
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("checkType", "LIMIT");
        paramMap.put("userDevice", "MOBILE");
        ImageLoaderManager.postWithCookie(activity, DepositHelper.currentUrl, paramMap, 
                AppPrefs.getUserToken(activity.getApplicationContext()), 
                activity.getString(R.string.deposit_loading), 
                new OpenAccountCallback(activity));
    }

    public static void bindBankCard(Activity activity) {
        DepositHelper.currentUrl = AppConfig.baseUrl + "/xiamen/deposit/personal_bind_bankcard";
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("checkType", "LIMIT");
        paramMap.put("userDevice", "MOBILE");
        ImageLoaderManager.postWithCookie(activity, DepositHelper.currentUrl, paramMap, 
                AppPrefs.getUserToken(activity.getApplicationContext()), 
                activity.getString(R.string.deposit_loading), 
                new RebindCardCallback(activity));
    }

    public static void resetPassword(Activity activity) {
        DepositHelper.currentUrl = AppConfig.baseUrl + "/xiamen/deposit/reset_password";
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userDevice", "MOBILE");
        ImageLoaderManager.postWithCookie(activity, DepositHelper.currentUrl, paramMap, 
                AppPrefs.getUserToken(activity.getApplicationContext()), 
                activity.getString(R.string.deposit_loading), 
                new ResetPasswordCallback(activity));
    }

    /**
     * Uses sendRequest with no parameter map, not postWithCookie.
     */
    public static void fetchBankInfo(Activity activity) {
        DepositHelper.currentUrl = AppConfig.baseUrl + "/xiamen/deposit/getBankInfo";
        ImageLoaderManager.sendRequest(activity, DepositHelper.currentUrl, 
                AppPrefs.getUserToken(activity.getApplicationContext()), 
                activity.getString(R.string.deposit_loading), 
                new BankCardInfoCallback(activity));
    }

    /**
     * Stores "2" under a preference key equal to the user name. DepositStatusCallback never
     * overwrites a stored "2", so this value outlasts later server values.
     */
    public static void setAutoTenderDialogFlag(Activity activity) {
        AppPrefs.setRawPref(activity, AppPrefs.getUserName(activity), "2");
    }

    /**
     * Deletes every backslash-quote pair, e.g. a\"b becomes ab. Bare quotes and lone backslashes
     * are kept.
     */
    public static String unescapeQuotes(String s) {
        return s.replace("\\\"", "");
    }

    public interface ConfirmCallback {
        void onConfirmed();
    }

    public interface DepositInfoCallback {
        /**
         * Arguments arrive in this order from the static fields. Any of them is null if no
         * response has carried its key yet.
         */
        void onDepositInfo(String isDeposit, String isUnbindCard, String isActivate, String authenticationFlag);
    }

    public interface DialogCallback {
        void onDone();
    }
}
