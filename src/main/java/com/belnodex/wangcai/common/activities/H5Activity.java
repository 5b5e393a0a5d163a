/*
 * Shows one web page in a WebView under a title bar, with the page and the title taken from the
 * h5_url and h5_title extras of the launching intent. The hardware back key and the title-bar back
 * button both walk back through the WebView's history first, and leave the screen only when there
 * is no page to go back to.
 */
package com.belnodex.wangcai.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppUtils;

public class H5Activity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private TextView titleView;
    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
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
        // flag starts true so that a back press the WebView uses for its history counts as handled
        // and the activity stays open; every other key, and a back press with an empty history,
        // goes to the default handling.
        boolean flag = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.btn_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    // Reached only when the page history is empty, so the button then acts as a
                    // close.
                    finish();
                }
                break;
        }
    }
}
