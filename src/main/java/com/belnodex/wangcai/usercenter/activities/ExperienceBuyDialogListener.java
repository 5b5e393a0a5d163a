/*
 * Handles the trial-fund purchase prompt. onOKClick opens ShowWebViewActivity on the host's
 * activity, passing the stored url and url_param along with fixed flag, title and from_code
 * extras. onCancelClick does nothing.
 */
package com.belnodex.wangcai.usercenter.activities;

import android.content.Intent;

import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

final class ExperienceBuyDialogListener implements ConfirmDialogListener {

    final ExperienceInvestConfirmListener host;
    /**
     * Both strings are kept as given and passed unchanged as the "url" and "url_param" extras.
     */
    final String url;
    final String urlParam;

    ExperienceBuyDialogListener(ExperienceInvestConfirmListener listener, String url, String param) {
        this.host = listener;
        this.url = url;
        this.urlParam = param;
    }

    @Override
    public void onOKClick() {

        Intent intent = new Intent(this.host.activity, ShowWebViewActivity.class);
        intent.putExtra("url", this.url);
        intent.putExtra("url_param", this.urlParam);
        intent.putExtra("from", true);
        intent.putExtra("toCunGuan", true);
        intent.putExtra("title", "体验金购买");
        intent.putExtra("is_from_activity", true);
        intent.putExtra("from_code", 206);
        this.host.activity.startActivity(intent);
    }

    @Override
    public void onCancelClick() {
    }
}
