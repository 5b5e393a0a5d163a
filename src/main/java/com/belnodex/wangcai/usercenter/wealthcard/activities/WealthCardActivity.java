/*
 * Redeems a wealth card. The user enters the card password and an image captcha, and submit posts
 * both with the session token to the exchangeVipCar endpoint. The captcha is reloaded on every
 * resume and whenever the image or the refresh text is tapped. WealthCardResultCallback handles
 * the reply and reads the package-private captchaImage and verifyCodeInput fields directly.
 */
package com.belnodex.wangcai.usercenter.wealthcard.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;

import java.util.HashMap;

public class WealthCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set from the trimmed inputs on each submit tap, even when validation then fails.
     */
    private String cardCode;
    ImageView captchaImage;
    private TextView refreshText;
    private Button submitButton;
    private EditText cardPwdInput;
    EditText verifyCodeInput;
    private String verifyCode;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wealth_card);
        this.findViewById(R.id.btn_back).setOnClickListener(this);
        this.findViewById(R.id.tv_details).setOnClickListener(this);
        this.titleView = (TextView) this.findViewById(R.id.tv_title);
        this.titleView.setText(this.getString(R.string.wealth_card_title));
        this.captchaImage = (ImageView) this.findViewById(R.id.iv_codeimage);
        this.captchaImage.setOnClickListener(this);
        this.refreshText = (TextView) this.findViewById(R.id.tv_refresh);
        this.refreshText.setOnClickListener(this);
        this.submitButton = (Button) this.findViewById(R.id.btn_submit);
        this.submitButton.setOnClickListener(this);
        this.cardPwdInput = (EditText) this.findViewById(R.id.et_card_pwd);
        this.verifyCodeInput = (EditText) this.findViewById(R.id.et_verify_code);
        MainApplication.pushActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than only in onCreate gives a fresh captcha each time the screen
        // returns to the foreground.
        AppUtils.loadVerifyCode(this, this.captchaImage);
    }

    public void onClick(View view) {
        // Reports the click to the NBS agent before any handling.
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.btn_submit: {
                // Because of the trim, input made only of spaces counts as empty.
                this.cardCode = this.cardPwdInput.getText().toString().trim();
                this.verifyCode = this.verifyCodeInput.getText().toString().trim();
                // The card password is checked before the captcha, so with both blank only the
                // password hint shows.
                if (!TextUtils.isEmpty(this.cardCode)) {
                    if (!TextUtils.isEmpty(this.verifyCode)) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("cardCode", this.cardCode);
                        params.put("verifyCode", this.verifyCode);
                        // Posts both values with the stored user token to baseUrl plus the
                        // exchange path; R.string.network_recharging is passed along with the
                        // request, and the reply goes to WealthCardResultCallback.
                        ImageLoaderManager.postWithCookie(this, AppConfig.baseUrl + "/xiamen/deposit/exchangeVipCar", params, AppPrefs.getUserToken(this.getApplication()), this.getString(R.string.network_recharging), new WealthCardResultCallback(this));
                        break;
                    }
                    ToastUtil.showToast(this, this.getString(R.string.wealth_card_verify_code_hint), Toast.LENGTH_LONG);
                    break;
                }
                ToastUtil.showToast(this, this.getString(R.string.wealth_card_pwd_hint), Toast.LENGTH_LONG);
                break;
            }
            // Tapping the captcha image and tapping the refresh text both load a new captcha.
            case R.id.iv_codeimage:
            case R.id.tv_refresh: {
                AppUtils.loadVerifyCode(this, this.captchaImage);
                break;
            }
            case R.id.btn_back: {
                // Back only finishes; no result is set.
                this.finish();
                break;
            }
            case R.id.tv_details: {
                // Opens the page at AppConfig.wealthCardGuideUrl through openH5Page, titled with
                // the given text.
                AppUtils.openH5Page(this, "理财卡使用说明", AppConfig.wealthCardGuideUrl);
                break;
            }
        }
    }
}
