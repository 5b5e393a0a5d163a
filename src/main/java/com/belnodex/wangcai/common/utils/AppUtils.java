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

    /**
     * "##0.00" always gives two decimals and at least one integer digit, for example 0.5 → "0.50".
     * DecimalFormat rounds HALF_EVEN by default. The float is widened to double first.
     */
    public static String formatAmount(float paramFloat) {
        return new DecimalFormat("##0.00").format(paramFloat);
    }

    public static String formatAmount(double paramDouble) {
        return new DecimalFormat("##0.00").format(paramDouble);
    }

    public static boolean isMobileNumber(String paramString) {
        // Eleven digits: a 1, then 3, 5, 7 or 8, then nine more. "13812345678" matches,
        // "14812345678" does not. Null input throws.
        return Pattern.compile("^1[3578][0-9]{9}$").matcher(paramString).matches();
    }

    public static boolean isNetworkAvailable(Context paramContext) {
        if (paramContext != null) {
            ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
            // A null context, or no active network, gives false.
            return (localNetworkInfo != null) && (localNetworkInfo.isAvailable());
        }
        return false;
    }

    private static CryptLib getCryptLib() {
        // Called on every encrypt and decrypt. Repeat loads of the same library are ignored by
        // System.loadLibrary.
        System.loadLibrary("cryptlib");
        return new CryptLib();
    }

    public static String encryptText(String paramString) {
        // Null in gives null out. decryptText has no such check and passes null to the library.
        if (paramString != null)
            return getCryptLib().encrypt(paramString);
        return null;
    }

    public static String decryptText(String paramString) {

        return getCryptLib().decrypt(paramString);

    }

    public static void showExitDialog(Context paramContext) {
        // OK restarts the app through ExitDialogListener. Cancel has no action.
        DialogUtils.buildConfirmDialog(paramContext, paramContext.getString(R.string.dialog_exit), paramContext.getString(R.string.dialog_ok), paramContext.getString(R.string.dialog_cancel), new ExitDialogListener()).show();
    }

    public static void showMessageDialog(Context paramContext, String paramString) {
        DialogUtils.buildConfirmDialog(paramContext, paramString, paramContext.getString(R.string.dialog_ok), "", new EmptyDialogListener()).show();
    }

    /** The bank card's binding is in an abnormal state: the user is told to call the hotline. */
    public static void showCardBindingDialog(Activity activity) {
        showMessageDialog(activity, activity.getString(R.string.message_card_binding_abnormal));
    }

    public static void shakeView(View paramView) {
        // Offsets are relative to the view itself, as fractions of its width. The
        // path runs 0 → +25% → -25% → +25% → -25% → 0 over 30+60+60+60+30 = 240 ms. fillAfter
        // holds each end point until the next leg starts.
        TranslateAnimation localTranslateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.25F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        localTranslateAnimation1.setDuration(30L);
        localTranslateAnimation1.setFillAfter(true);
        TranslateAnimation localTranslateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.25F, Animation.RELATIVE_TO_SELF, -0.25F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        localTranslateAnimation2.setDuration(60L);
        localTranslateAnimation2.setFillAfter(true);
        TranslateAnimation localTranslateAnimation3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.25F, Animation.RELATIVE_TO_SELF, 0.25F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        localTranslateAnimation3.setDuration(60L);
        localTranslateAnimation3.setFillAfter(true);
        TranslateAnimation localTranslateAnimation4 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.25F, Animation.RELATIVE_TO_SELF, -0.25F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        localTranslateAnimation4.setDuration(60L);
        localTranslateAnimation4.setFillAfter(true);
        TranslateAnimation localTranslateAnimation5 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.25F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        localTranslateAnimation5.setDuration(30L);
        localTranslateAnimation5.setFillAfter(true);
        // each step's listener is handed the next step of the shake
        localTranslateAnimation1.setAnimationListener(new FirstShakeStepListener(paramView, localTranslateAnimation2));
        localTranslateAnimation2.setAnimationListener(new SecondShakeStepListener(paramView, localTranslateAnimation3));
        localTranslateAnimation3.setAnimationListener(new ThirdShakeStepListener(paramView, localTranslateAnimation4));
        localTranslateAnimation4.setAnimationListener(new FourthShakeStepListener(paramView, localTranslateAnimation5));
        paramView.startAnimation(localTranslateAnimation1);
    }

    public static void loadVerifyCode(Context paramContext, ImageView paramImageView) {
        // The random query makes each URL unique, so neither the bitmap cache, keyed by URL, nor
        // an HTTP cache returns an old code.
        ImageLoaderManager.getInstance(paramContext).loadImage(AppConfig.baseUrl + "/common/verifycode?" + Math.random(), paramImageView);
    }

    public static void loadCaptcha(Context paramContext, ImageView paramImageView) {
        ImageLoaderManager.getInstance(paramContext).loadImage(AppConfig.captchaUrl + "?" + Math.random(), paramImageView);
    }

    public static void loadSecondCaptcha(Context paramContext, ImageView paramImageView) {
        ImageLoaderManager.getInstance(paramContext).loadImage(AppConfig.secondCaptchaUrl + "?" + Math.random(), paramImageView);
    }

    public static void loadWebPage(WebView paramWebView, String paramString1, String paramString2) {
        // An empty body loads with GET. Otherwise the page is POSTed with that body.
        if (TextUtils.isEmpty(paramString2))
            paramWebView.loadUrl(paramString1);
        else
            paramWebView.postUrl(paramString1, EncodingUtils.getBytes(paramString2, "BASE64"));
        paramWebView.getSettings().setJavaScriptEnabled(true);
        paramWebView.setWebViewClient(new UrlLoadingWebViewClient(paramWebView, paramString1));
    }

    private static Timer countdownTimer;

    public static void startCountdown(Activity activity, Button button) {
        // The static timer is replaced on each call. The first tick comes after 1 s, then one each
        // second for 61 ticks.
        countdownTimer = new Timer();
        TimerTask timerTask = new CountdownTask(activity, countdownTimer, button);
        countdownTimer.schedule(timerTask, 1000, 1000);
        // The button stays unclickable until CountdownTick re-enables it when the count passes 0.
        button.setClickable(false);
        button.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_verif_code_bg));
    }

    public static String formatTwoDecimals(String paramString) {
        // Non-numeric or null input throws. For example "3.456" → "3.46" and "5" → "5.00".
        return new DecimalFormat("0.00").format(Double.valueOf(paramString));
    }

    public static void logout(Context paramContext, Activity paramActivity) {
        // Clears the online flag before LoginActivity opens. FLAG_ACTIVITY_NEW_TASK lets a
        // non-Activity context start it.
        AppPrefs.setOnline(MainApplication.getInstance(), false);
        Intent localIntent = new Intent(paramActivity, LoginActivity.class);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        paramContext.startActivity(localIntent);
    }

    public static void goHome(Context paramContext) {
        Intent localIntent = new Intent(paramContext, HomeActivity.class);
        localIntent.putExtra("tab_tag", "index_activity");
        // Brings an existing HomeActivity forward instead of stacking a new one. The extra selects
        // the index tab.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        paramContext.startActivity(localIntent);
    }

    public static String getChannelName(Context paramContext) {
        String str = null;
        try {
            PackageManager localPackageManager = paramContext.getPackageManager();
            // Without GET_META_DATA metaData is not filled in. Returns
            // null if the package lookup fails.
            ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(paramContext.getPackageName(), PackageManager.GET_META_DATA);
            str = localApplicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
        }
        return str;
    }

    public static void copyToClipboard(String paramString, Context paramContext) {
        ClipboardManager localClipboardManager = (ClipboardManager) paramContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData localClipData = ClipData.newPlainText(null, paramString);
        localClipboardManager.setPrimaryClip(localClipData);

        if (localClipboardManager.hasPrimaryClip()) {
            localClipboardManager.getPrimaryClip().getItemAt(0).getText();
        }
    }


    /**
     * Masks the middle of a string. Length over 10 keeps the first and last 4, so
     * "6222021234567890" → "6222********7890". Length 6 to 10 keeps the first 4 and the last 1, so
     * "12345678" → "1234***8". Length 5 or less is returned unchanged. Null throws.
     */
    public static String maskText(String paramString) {
        int i = paramString.length();
        StringBuffer localStringBuffer1 = new StringBuffer();
        StringBuffer localStringBuffer2 = new StringBuffer();
        if (i > 10) {
            for (int j = 0; j < i - 8; j++)
                localStringBuffer2.append("*");
            localStringBuffer1.append(paramString.substring(0, 4)).append(localStringBuffer2).append(paramString.substring(i - 4));
        } else if (i <= 5) {
            localStringBuffer1 = new StringBuffer(paramString);
        }
        else {
            for (int k = 0; k < i - 5; k++)
                localStringBuffer2.append("*");
            localStringBuffer1.append(paramString.substring(0, 4)).append(localStringBuffer2).append(paramString.substring(i - 1));
        }
        return localStringBuffer1.toString();
    }

    public static void openH5Page(Context paramContext, String paramString1, String paramString2) {
        Intent localIntent = new Intent(paramContext, H5Activity.class);
        localIntent.putExtra("h5_title", paramString1);
        localIntent.putExtra("h5_url", paramString2);
        paramContext.startActivity(localIntent);
    }

    public static String getVersionName(Context paramContext) {
        String str = null;
        try {
            PackageManager pm = paramContext.getPackageManager();
            PackageInfo info = pm.getPackageInfo(paramContext.getPackageName(), 0);
            str = info.versionName;
        } catch (Exception localException) {
        }
        // Null on any failure. Callers that concatenate it get the text "null".
        return str;
    }

    public static boolean isRepeatedClick() {
        long timeInterval = System.currentTimeMillis();
        // Shares lastClickTime with isRepeatedClickLong. A rejected click does not move the
        // timestamp, so the 1500 ms window runs from the last accepted click. A zero or negative
        // gap, such as a clock moved back, counts as a new click.
        boolean isRepeated = (0 < timeInterval - lastClickTime) && (timeInterval - lastClickTime < 1500);
        if (isRepeated) {

        } else {
            lastClickTime = timeInterval;
        }

        return isRepeated;
    }

    public static boolean isRepeatedClickLong() {
        long timeInterval = System.currentTimeMillis();
        // Same rule with a 2000 ms window and the same shared timestamp.
        boolean isRepeated = (0 < timeInterval - lastClickTime) && (timeInterval - lastClickTime < 2000);

        if (isRepeated) {

        } else {
            lastClickTime = timeInterval;
        }

        return isRepeated;
    }

    /**
     * Builds {"user": name, "appList": [{"appName", "versionName"}]} from non-system packages
     * only. An entry that fails to serialize is skipped.
     */
    public static String getInstalledAppsJson(Context paramContext) {
        List<PackageInfo> packages = paramContext.getPackageManager().getInstalledPackages(0);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonAppArray = new JSONArray();

        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            AppInfo tmpInfo = new AppInfo();


            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                //非系统应用
                tmpInfo.appName = packageInfo.applicationInfo.loadLabel(paramContext.getPackageManager()).toString();
                tmpInfo.versionName = packageInfo.versionName;


                JSONObject obj = new JSONObject();
                try {
                    obj.put("appName", tmpInfo.appName);
                    obj.put("versionName", tmpInfo.versionName);
                    jsonAppArray.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        try {
            jsonObject.put("user", AppPrefs.getUserName(paramContext));
            jsonObject.put("appList", jsonAppArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }

    public static NumberFormat getNumberFormat() {
        NumberFormat localNumberFormat = NumberFormat.getNumberInstance();
        // Uses the default locale's grouping with at most two decimals. In a US locale 1234.5 →
        // "1,234.5".
        localNumberFormat.setMaximumFractionDigits(2);
        return localNumberFormat;
    }
}
