/*
 * General web screen whose launching intent picks the URL, an optional POST body, the title,
 * whether the token cookie is set, and where leaving leads. The URL comes from load_url if
 * present. Otherwise it is the url extra itself (is_from_activity and from both true) or a report
 * detail path built on BASE_URL with url as media_id. Pages can call CustomJsInterface, whose
 * toOpenDeposit posts message 0 to handler to replace the title and hide the close button, then
 * leaves after three seconds according to from_code. After a login started from a page, onStart
 * reloads the page with a fresh cookie.
 */
package com.belnodex.wangcai.common.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;
import com.belnodex.wangcai.homepage.activities.ShareActivity;
import com.belnodex.wangcai.homepage.buynow.activities.RechargeActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5展示页
 */
public class ShowWebViewActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    JSInterface jsInterface;
    /**
     * False means no calling screen was recorded, so leaving this one also starts HomeActivity; a
     * load_url extra forces it to true.
     */
    private boolean isFromActivity;
    /**
     * From the toCunGuan extra: it swaps the back icon for a close icon and makes the back button
     * close the screen instead of walking page history.
     */
    private boolean cunGuanFlag;
    private String fromActivity;
    /**
     * Chooses where toOpenDeposit goes after its delay; the default 0 and any code not listed
     * there just finish.
     */
    int fromCode;
    private boolean needToken;

    TextView titleView;
    Button closeButton;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_webview);
        PushAgent.getInstance(this).onAppStart();
        MainApplication.pushActivity(this);
        // Without a network the user is warned, but both dialog buttons do nothing and the page
        // load below still goes ahead.
        if (!AppUtils.isNetworkAvailable(this)) {
            DialogUtils.buildConfirmDialog(this, getString(R.string.deposit_no_network_alert),
                    "确定", "", new ConfirmDialogListener() {
                        @Override
                        public void onOKClick() {
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    }).showDialog();
        }
        webView = (WebView) findViewById(R.id.webview_showprotocol);
        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        userAgent += ";-91WCAPPapp_version";
        settings.setUserAgentString(userAgent);
        settings.setJavaScriptEnabled(false);
        // Stays empty unless the caller posts; only the from branch replaces it with url_param.
        String postData = "";
        jsInterface = new CustomJsInterface(this);
        isFromActivity = getIntent().getBooleanExtra("is_from_activity", false);
        String url = "";
        cunGuanFlag = getIntent().getBooleanExtra("toCunGuan", false);
        fromActivity = getIntent().getStringExtra("from_activity");
        fromCode = getIntent().getIntExtra("from_code", 0);
        needToken = getIntent().getBooleanExtra("webview_need_token", false);
        // Example: with is_from_activity true, from false and url 42, the page is BASE_URL +
        // /mobile/report_detail?media_id=42; with from true, the url extra is used as it is and
        // url_param becomes the POST body.
        if (isFromActivity) {
            boolean userPost = getIntent().getBooleanExtra("from", false);
            if (userPost) {
                url = getIntent().getStringExtra("url");
                postData = getIntent().getStringExtra("url_param");
            } else {
                url = AppConfig.BASE_URL + "/mobile/report_detail?media_id=" + getIntent().getStringExtra("url");
            }
            // The fallback address can only apply in the from branch, because the built report URL
            // is never empty.
            if (TextUtils.isEmpty(url)) {
                url = "http://www.wallet-portal.example/";
            }
        } else {
            // In this branch from and url_param are ignored, and a missing url extra becomes
            // media_id=null through string concatenation.
            url = AppConfig.BASE_URL + "/mobile/report_detail?media_id=" + getIntent().getStringExtra("url");
        }
        // Rule pages (ShareActivity, ShowInviteWebActivity) pass the page as load_url and the title
        // as title_name; back leaves them like any page opened from a screen.
        if (getIntent().hasExtra("load_url")) {
            url = getIntent().getStringExtra("load_url");
            isFromActivity = true;
        }
        //自定义接口的一些方法
        webView.addJavascriptInterface(jsInterface, JSInterface.JS_INTERFACE_NAME);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(new TitleChromeClient());
        // The cookie is synced only when the caller asks for the token, and always before the load
        // so the first request carries it.
        if (needToken) {
            syncCookie(url);
        }
        AppUtils.loadWebPage(webView,url, postData);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.titelbar_show_webprotocol);
        closeButton = (Button) linearLayout.findViewById(R.id.btn_back);
        if (cunGuanFlag) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_close);
            closeButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        closeButton.setOnClickListener(this);
        // title takes priority over title_name; with neither, the fixed text 详情 is shown until the
        // page reports a non-empty title through TitleChromeClient.
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("title_name");
        }
        titleView = (TextView) linearLayout.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("详情");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is set by toLogin or toOpenInvite before login and is cleared here first, so
        // each login causes one reload. A stored load_url is used once and then reset to empty;
        // without one, the intent's url extra is reloaded as it is.
        if (AppPrefs.isLoginFromWeb(this)) {
            AppPrefs.setLoginFromWeb(this, false);
            String loadUrl = AppPrefs.getPref(this, "load_url");
            if (TextUtils.isEmpty(loadUrl)) {
                loadUrl = getIntent().getStringExtra("url");
            } else {
                AppPrefs.setPref(this, "load_url", "");
            }
            syncCookie(loadUrl);
            webView.loadUrl(loadUrl);
        }
    }

    private void syncCookie(String url) {
        if (!TextUtils.isEmpty(url)) {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            String token = AppPrefs.getUserToken(getApplication());
            cookieManager.setCookie(url, "wallet_token=" + token + ";domain=.finance-portal.example;path=/");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // With page history, back goes back in the page and is consumed, so onBackPressed is not
        // reached; with an empty history the key goes to the default handling, which leads to
        // onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        // The screen finishes first; then, when no calling screen is recorded, HomeActivity is
        // started to take its place.
        super.onBackPressed();
        if (!isFromActivity) {
            startActivity(new Intent(ShowWebViewActivity.this, HomeActivity.class));
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.btn_back:
                // Example: not opened from a screen, cunGuanFlag false, history present: home is
                // not started and the page goes back. With cunGuanFlag set, home starts (unless
                // opened from a screen), finish is called, and the history check below still runs.
                if (!isFromActivity && (cunGuanFlag || !webView.canGoBack())) {
                    Intent intent = new Intent(ShowWebViewActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
                if (cunGuanFlag) {
                    finish();
                }
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    class CustomJsInterface extends JSInterface {

        public CustomJsInterface(Context context) {
            super(context);
        }

        @JavascriptInterface
        public void toOpenInvite(boolean status) {
            if (!status) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("fromWebInvite", true);
                AppPrefs.setLoginFromWeb(mContext, true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(ShowWebViewActivity.this, ShareActivity.class);
                intent.putExtra("from_h5", true);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void toOpenDeposit(String webStatus) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(webStatus);
                if (json.has("app_title")) {
                    mStatus = json.getString("app_title");
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
                // after a short delay, leave the page according to the caller's from_code
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The three-second wait runs on its own thread, so the JavaScript
                            // bridge call returns at once.
                            Thread.sleep(3 * 1000);
                            if (fromCode != 0 && fromCode == 200) {
                                Intent intent = new Intent(ShowWebViewActivity.this, HomeActivity.class);
                                intent.putExtra("tab_tag", "user_center_activity");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ShowWebViewActivity.this.startActivity(intent);
                            } else if (fromCode != 0 && fromCode == 201) {
                                Intent intent = new Intent(ShowWebViewActivity.this, RechargeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ShowWebViewActivity.this.startActivity(intent);
                            } else if (fromCode != 0 && fromCode == 202) {
                                Intent intent = new Intent();
                                ShowWebViewActivity.this.setResult(202, intent);
                                finish();
                            } else if (fromCode != 0 && fromCode == 203) {
                                Intent intent = new Intent();
                                ShowWebViewActivity.this.setResult(203, intent);
                                finish();
                            } else if (fromCode != 0 && fromCode == 204) {
                                Intent intent = new Intent();
                                ShowWebViewActivity.this.setResult(204, intent);
                                finish();
                            } else if (fromCode != 0 && fromCode == 205) {
                                Intent intent = new Intent(ShowWebViewActivity.this, HomeActivity.class);
                                intent.putExtra("tab_tag", "user_center_activity");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ShowWebViewActivity.this.startActivity(intent);
                            } else if (fromCode != 0 && fromCode == 206) {
                                Intent intent = new Intent(ShowWebViewActivity.this, HomeActivity.class);
                                intent.putExtra("tab_tag", "user_center_activity");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ShowWebViewActivity.this.startActivity(intent);
                            } else if (fromCode != 0 && fromCode == 207) {
                                finish();
                            } else {
                                finish();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty titles are ignored, so the title from the intent, or 详情, stays until the page supplies
     * one.
     */
    private class TitleChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so messages sent from the
     * JavaScript bridge are handled there. Code 0 reads the static status through jsInterface; an
     * empty status leaves the title and the close button as they are.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String status = jsInterface.getStatus();
                    if (!TextUtils.isEmpty(status)) {
                        titleView.setText(status);
                        closeButton.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        // Page tracking under the fixed name ShowWebViewActivity is paired with session tracking:
        // onResume starts the page and then the session, and onPause ends the page and then the
        // session.
        super.onPause();
        MobclickAgent.onPageEnd("ShowWebViewActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShowWebViewActivity");
        MobclickAgent.onResume(this);
    }
}
