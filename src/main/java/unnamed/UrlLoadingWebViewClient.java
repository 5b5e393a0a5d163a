package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlLoadingWebViewClient extends WebViewClient {
    private WebView webView;
    private String initialUrl;

    public UrlLoadingWebViewClient(WebView webView, String initialUrl) {
        this.webView = webView;
        this.initialUrl = initialUrl;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // TextUtils.equals is null-safe. The URL given at construction is left to the WebView;
        // every other URL is passed to loadUrl, and true keeps the WebView from loading it again.
        if (!TextUtils.equals(initialUrl, url)) {
            webView.loadUrl(url);
            return true;
        }

        return false;
    }
}
