/*
 * Static helpers used across the app's screens: money and number formatting, phone-number checks,
 * network checks, text encryption through a native library, confirm dialogs, a horizontal shake
 * animation, captcha image loading, web page loading, a resend-code countdown, navigation,
 * clipboard, masking of long numbers, a double-click guard and a JSON list of installed apps. Two
 * pieces of static state are shared. lastClickTime is read and written by both repeat-click
 * checks. countdownTimer is replaced on every call to startCountdown.
 */
package com.belnodex.wangcai.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.xianzhi.cryptlib.CryptLib;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.H5Activity;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppInfo;
import unnamed.UrlLoadingWebViewClient;

public final class AppUtils {
    private static long lastClickTime;

    public static String formatAmount(float amount) {
        // The pattern always prints two decimals and at least one integer digit, with no grouping:
        // 0.5 becomes "0.50" and 12345.6 becomes "12345.60". DecimalFormat uses the default
        // locale's symbols, so the decimal mark can be a comma.
        return new DecimalFormat("##0.00").format(amount);
    }

    public static String formatAmount(double amount) {
        return new DecimalFormat("##0.00").format(amount);
    }

    public static boolean isMobileNumber(String number) {
        // Accepts exactly 11 digits, starting with 1 followed by 3, 5, 7 or 8. For example,
        // "13812345678" matches, while "14812345678" and "1381234567" (10 digits) do not.
        return Pattern.compile("^1[3578][0-9]{9}$").matcher(number).matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null Context, or no active network, gives false.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return (networkInfo != null) && (networkInfo.isAvailable());
        }
        return false;
    }

    private static CryptLib getCryptLib() {
        // Each call loads the native library and then builds a new CryptLib. The encrypt and
        // decrypt helpers below go through this.
        System.loadLibrary("cryptlib");
        return new CryptLib();
    }

    public static String encryptText(String text) {
        // Null input returns null without loading the library.
        if (text != null)
            return getCryptLib().encrypt(text);
        return null;
    }

    public static String decryptText(String text) {

        return getCryptLib().decrypt(text);

    }

    public static void showExitDialog(Context context) {
        // Pressing OK runs ExitDialogListener, which restarts the app. Cancel does nothing.
        DialogUtils.buildConfirmDialog(context, context.getString(R.string.dialog_exit), context.getString(R.string.dialog_ok), context.getString(R.string.dialog_cancel), new ExitDialogListener()).show();
    }

    public static void showMessageDialog(Context context, String message) {
        // The cancel label is passed as "", and both buttons use the no-op EmptyDialogListener.
        DialogUtils.buildConfirmDialog(context, message, context.getString(R.string.dialog_ok), "", new EmptyDialogListener()).show();
    }

    /** The bank card's binding is in an abnormal state: the user is told to call the hotline. */
    public static void showCardBindingDialog(Activity activity) {
        showMessageDialog(activity, activity.getString(R.string.message_card_binding_abnormal));
    }

    public static void shakeView(View view) {
        // Offsets are relative to the view itself, as fractions of its width. The
        // path runs 0 → +25% → -25% → +25% → -25% → 0 over 30+60+60+60+30 = 240 ms. fillAfter
        // holds each end point until the next leg starts.
        TranslateAnimation step1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.25F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        step1.setDuration(30L);
        step1.setFillAfter(true);
        TranslateAnimation step2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.25F, Animation.RELATIVE_TO_SELF, -0.25F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        step2.setDuration(60L);
        step2.setFillAfter(true);
        TranslateAnimation step3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.25F, Animation.RELATIVE_TO_SELF, 0.25F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        step3.setDuration(60L);
        step3.setFillAfter(true);
        TranslateAnimation step4 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.25F, Animation.RELATIVE_TO_SELF, -0.25F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        step4.setDuration(60L);
        step4.setFillAfter(true);
        TranslateAnimation step5 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.25F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        step5.setDuration(30L);
        step5.setFillAfter(true);
        // each step's listener is handed the next step of the shake
        step1.setAnimationListener(new FirstShakeStepListener(view, step2));
        step2.setAnimationListener(new SecondShakeStepListener(view, step3));
        step3.setAnimationListener(new ThirdShakeStepListener(view, step4));
        step4.setAnimationListener(new FourthShakeStepListener(view, step5));
        view.startAnimation(step1);
    }

    public static void loadVerifyCode(Context context, ImageView imageView) {
        // Math.random() makes each URL unique, so a new code image is fetched instead of an image
        // cached for an earlier URL. The two captcha loaders below use the same trick.
        ImageLoaderManager.getInstance(context).loadImage(AppConfig.baseUrl + "/common/verifycode?" + Math.random(), imageView);
    }

    public static void loadCaptcha(Context context, ImageView imageView) {
        ImageLoaderManager.getInstance(context).loadImage(AppConfig.captchaUrl + "?" + Math.random(), imageView);
    }

    public static void loadSecondCaptcha(Context context, ImageView imageView) {
        ImageLoaderManager.getInstance(context).loadImage(AppConfig.secondCaptchaUrl + "?" + Math.random(), imageView);
    }

    public static void loadWebPage(WebView webView, String url, String postData) {
        // A null or empty postData loads the page with GET. Anything else is sent as the POST
        // body.
        if (TextUtils.isEmpty(postData))
            webView.loadUrl(url);
        else
            webView.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new UrlLoadingWebViewClient(webView, url));
    }

    /**
     * Holds only the timer from the latest startCountdown call.
     */
    private static Timer countdownTimer;

    public static void startCountdown(Activity activity, Button button) {
        countdownTimer = new Timer();
        TimerTask timerTask = new CountdownTask(activity, countdownTimer, button);
        // The first tick runs 1 s after the call, then one runs every second. CountdownTask sends
        // each tick to the UI thread, and CountdownTick cancels this timer and makes the button
        // clickable again once the count drops below zero.
        countdownTimer.schedule(timerTask, 1000, 1000);
        button.setClickable(false);
        button.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_verif_code_bg));
    }

    public static String formatTwoDecimals(String value) {
        // The string is parsed with Double.valueOf, so non-numeric text throws
        // NumberFormatException. For example, "2.5" becomes "2.50".
        return new DecimalFormat("0.00").format(Double.valueOf(value));
    }

    public static void logout(Context context, Activity activity) {
        // The online flag is cleared before the login screen opens. The intent is built from the
        // activity but started from context, and FLAG_ACTIVITY_NEW_TASK lets that work when
        // context is not an Activity.
        AppPrefs.setOnline(MainApplication.getInstance(), false);
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void goHome(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("tab_tag", "index_activity");
        // REORDER_TO_FRONT brings an existing HomeActivity to the front instead of stacking a new
        // one. The "tab_tag" extra names which tab to show.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    public static String getChannelName(Context context) {
        String str = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Without GET_META_DATA metaData is not filled in. Returns
            // null if the package lookup fails.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            str = applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);

        if (clipboard.hasPrimaryClip()) {
            clipboard.getPrimaryClip().getItemAt(0).getText();
        }
    }


    /**
     * Keeps the ends of the text and stars out the middle. For more than 10 characters it keeps
     * the first 4 and the last 4: "6222021234567890" becomes "6222********7890". For 6 to 10
     * characters it keeps the first 4 and the last 1: "1234567" becomes "1234**7". Text of 5 or
     * fewer characters comes back unchanged.
     */
    public static String maskText(String text) {
        int length = text.length();
        StringBuffer result = new StringBuffer();
        StringBuffer stars = new StringBuffer();
        if (length > 10) {
            for (int j = 0; j < length - 8; j++)
                stars.append("*");
            result.append(text.substring(0, 4)).append(stars).append(text.substring(length - 4));
        } else if (length <= 5) {
            result = new StringBuffer(text);
        }
        else {
            for (int k = 0; k < length - 5; k++)
                stars.append("*");
            result.append(text.substring(0, 4)).append(stars).append(text.substring(length - 1));
        }
        return result.toString();
    }

    public static void openH5Page(Context context, String title, String url) {
        Intent intent = new Intent(context, H5Activity.class);
        // H5Activity reads the title and URL from these two extras.
        intent.putExtra("h5_title", title);
        intent.putExtra("h5_url", url);
        context.startActivity(intent);
    }

    public static String getVersionName(Context context) {
        String str = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            str = info.versionName;
        } catch (Exception e) {
        }
        // Null if the package lookup throws.
        return str;
    }

    public static boolean isRepeatedClick() {
        long now = System.currentTimeMillis();
        // A click counts as repeated only if the last accepted click was less than 1500 ms earlier
        // and strictly in the past. For example, with lastClickTime at 10000, a click at 11000
        // gives true; a click at 11600 gives false and sets lastClickTime to 11600. Repeated
        // clicks do not move the timestamp, so the window is always measured from the last
        // accepted click.
        boolean isRepeated = (0 < now - lastClickTime) && (now - lastClickTime < 1500);
        if (isRepeated) {

        } else {
            lastClickTime = now;
        }

        return isRepeated;
    }

    public static boolean isRepeatedClickLong() {
        long now = System.currentTimeMillis();
        // Same rule with a 2000 ms window. Both checks share lastClickTime, so a click accepted by
        // one starts the window for the other.
        boolean isRepeated = (0 < now - lastClickTime) && (now - lastClickTime < 2000);

        if (isRepeated) {

        } else {
            lastClickTime = now;
        }

        return isRepeated;
    }

    public static String getInstalledAppsJson(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonAppArray = new JSONArray();

        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            AppInfo appInfo = new AppInfo();


            // Only packages without FLAG_SYSTEM are listed.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                //非系统应用
                appInfo.appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                appInfo.versionName = packageInfo.versionName;


                JSONObject appJson = new JSONObject();
                try {
                    appJson.put("appName", appInfo.appName);
                    // If versionName is null, JSONObject.put removes the key, so that entry has no
                    // "versionName".
                    appJson.put("versionName", appInfo.versionName);
                    jsonAppArray.put(appJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        try {
            // The result has the form {"user": <stored user name>, "appList": [{"appName",
            // "versionName"}, …]}.
            jsonObject.put("user", AppPrefs.getUserName(context));
            jsonObject.put("appList", jsonAppArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }

    public static NumberFormat getNumberFormat() {
        // Uses the default locale, with grouping and at most two decimals. For example, 1234.567
        // becomes "1,234.57" in an English locale.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(2);
        return format;
    }
}
