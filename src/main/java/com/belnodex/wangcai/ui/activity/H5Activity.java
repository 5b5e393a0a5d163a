/*
 * Shows a web page inside the app under a title bar. The title and address come in as intent
 * extras, and the page is loaded into the WebView in onCreate. Both the hardware back key and the
 * on-screen back button step back through the WebView's history before they leave the screen.
 */
package com.belnodex.wangcai.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppUtils;

public class H5Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the "h5_title" and "h5_url" extras; each is null when the caller did not put that
     * extra.
     */
    private String title;
    private String url;

    private TextView titleView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);

        // 获取传递过来的值
        Intent intent = getIntent();
        title = intent.getStringExtra("h5_title");
        url = intent.getStringExtra("h5_url");

        findViewById(R.id.btn_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);

        webView = (WebView) findViewById(R.id.webview);
        AppUtils.loadWebPage(webView, url, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 点击返回键，如果web有返回，则回到上一个页面，否则交给父类处理
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                // Follows the same rule as onKeyDown, but with no history left this button
                // finishes the activity itself rather than passing to the superclass.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }

    }
}
