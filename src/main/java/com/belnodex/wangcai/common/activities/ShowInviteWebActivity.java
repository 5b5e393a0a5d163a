/*
 * Shows the invite-friend page in a WebView that is built in code from the application context and
 * added to a container, with a progress bar and a title that follows the page. The user token is
 * written as a cookie before each load. The loaded URL is saved under last_url so that after a
 * page calls toLogin through JSInterface, onStart can sync the cookie again and reload that page.
 * The title-bar back button steps through page history before closing. The option text opens the
 * planner rules page in ShowWebViewActivity.
 */
package com.belnodex.wangcai.common.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.MainApplication;

import java.util.ArrayList;
import java.util.List;

public class ShowInviteWebActivity extends BaseActivity implements View.OnClickListener {

    WebView webView;
    List<String> titles;
    String inviteUrl;
    private RelativeLayout webContainer;
    TextView titleView;
    TextView optionView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_webview_new);
        PushAgent.getInstance(this).onAppStart();
        MainApplication.pushActivity(this);
        // Every title the page reports is appended here in order; nothing in this class removes
        // entries.
        titles = new ArrayList<String>();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_title);
        Button closeButton = (Button) linearLayout.findViewById(R.id.btn_back);
        closeButton.setOnClickListener(this);
        titleView = (TextView) linearLayout.findViewById(R.id.tv_title);
        optionView = (TextView) linearLayout.findViewById(R.id.tv_option);
        optionView.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        progressBar.setMax(100);
        webContainer = (RelativeLayout) findViewById(R.id.ll_show_webview);
        // The view is built with the application context, not this activity, and added to the
        // container by hand; onDestroy therefore detaches it from the container before destroying
        // it.
        webView = new WebView(getApplicationContext());
        webContainer.addView(webView);
        WebSettings settings = webView.getSettings();
        webView.setWebChromeClient(new ProgressChromeClient());
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // A plain JSInterface is registered under the same name that JSInterface.JS_INTERFACE_NAME
        // holds, so pages here can call toLogin.
        webView.addJavascriptInterface(new JSInterface(this), "AppExternal");
        webView.setWebViewClient(new InviteWebViewClient(this));
        webView.setOnKeyListener(new InviteKeyListener(this));
        inviteUrl = AppConfig.INVITE_FRIEND_URL;
        // The cookie is set before loadUrl so the first request already carries the token.
        syncCookie(inviteUrl);
        webView.loadUrl(inviteUrl);
        // This saved address is what onStart reloads after a login started from the page.
        AppPrefs.setPref(this, "last_url", inviteUrl);
    }

    /**
     * Writes wallet_token=<token> for the given URL as a cookie for the whole domain with path /,
     * then persists it: flush on API 21 and later, CookieSyncManager.sync before that. An empty or
     * null URL skips the whole step, so no cookie is written.
     */
    private void syncCookie(String url) {
        if (!TextUtils.isEmpty(url)) {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            String token = AppPrefs.getUserToken(this);
            cookieManager.setCookie(url, "wallet_token=" + token + ";domain=.finance-portal.example;path=/");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared before reloading, so each login causes one reload and later starts
        // load nothing.
        if (AppPrefs.isLoginFromWeb(this)) {
            AppPrefs.setLoginFromWeb(this, false);
            String lastUrl = AppPrefs.getPref(this, "last_url");
            syncCookie(lastUrl);
            webView.loadUrl(lastUrl);
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.btn_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.tv_option:
                // The rules page opens only when the option text is exactly 规则; with any other
                // text the tap does nothing.
                if (TextUtils.equals(optionView.getText().toString(), "规则")) {
                    Intent intent = new Intent(this, ShowWebViewActivity.class);
                    intent.putExtra("webview_need_token", true);
                    intent.putExtra("title_name", "理财师计划");
                    intent.putExtra("load_url", AppConfig.PLANNER_RULE_URL);
                    intent.putExtra("show_bottom_button", false);
                    intent.putExtra("top_left_show_close", false);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: detach from the container, hide, drop child views, then destroy, so the
        // destroyed view is no longer attached anywhere.
        webContainer.removeView(webView);
        webView.setVisibility(View.GONE);
        webView.removeAllViews();
        webView.destroy();
    }

    private final class ProgressChromeClient extends WebChromeClient {

        @Override
        public final void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            titleView.setText(title);
            titles.add(title);
        }

        @Override
        public final void onProgressChanged(WebView webView, int newProgress) {
            progressBar.setProgress(newProgress);
            // Progress runs from 0 to 100, the maximum set in onCreate; the bar hides only at
            // exactly 100 and shows again as soon as a new load reports less.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(webView, newProgress);
        }
    }
}
