/*
 * Password-reset screen, run as two steps in one layout. First the user enters a phone number and
 * the image captcha and requests an SMS code from sendCodeUrl, sending the current step. Then the
 * SMS code and a new password of 6 to 16 characters go to resetPwdUrl through resetPassword.
 * codeVerified gates the second step. It starts false, and markCodeVerified is the only shown code
 * that sets it true. Intent extras can preset the step, the title, the phone number and whether
 * the phone can be edited.
 */
package com.belnodex.wangcai.login.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.belnodex.wangcai.common.utils.PasswordEncoder;
import com.belnodex.wangcai.common.utils.ToastUtil;

import unnamed.ArrayMap;
import unnamed.DecisionDialog;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Comes from the "can_change" extra and defaults to true. When false, the phone field is made
     * unfocusable.
     */
    public boolean canChangePhone;
    EditText imgCodeInput;
    ImageView codeImageView;
    Button getPhoneCodeButton;
    String phone;
    /**
     * Must be true before the next-step button does anything beyond checking phone and captcha.
     * Otherwise the user sees the get-code-first toast.
     */
    boolean codeVerified;
    private EditText phoneInput;
    private EditText phoneCodeInput;
    private String imgCode;
    private String phoneCode;
    private EditText passwordInput;
    private String newPassword;
    private Button nextButton;
    private TextView titleView;
    private ImageView seePasswordView;
    private boolean passwordVisible;
    /**
     * Sent as the "step" field of the send-code request. It starts as "forget_req" unless the
     * intent supplies a non-empty value.
     */
    private String step;

    public ForgetPwdActivity() {
        this.passwordVisible = false;
        this.step = "forget_req";
        this.codeVerified = false;
    }

    /**
     * Shows a two-button DecisionDialog with the close text and the reset text, and hands the
     * choice to ResetDialogListener.
     */
    static void showResetDialog(ForgetPwdActivity activity, String message) {
        new DecisionDialog(activity, message, activity.getString(R.string.close_text), activity.getString(R.string.reset_psd_btn_text),
                new ResetDialogListener(activity)).show();
    }

    /**
     * Static entry point that sets codeVerified on the given activity. It always returns true.
     */
    static boolean markCodeVerified(ForgetPwdActivity activity) {
        activity.codeVerified = true;
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // An empty or missing extra keeps the constructor default, so callers only pass "step" to
        // override it.
        String step = getIntent().getStringExtra("step");
        if (!TextUtils.isEmpty(step)) {
            this.step = step;
        }
        this.canChangePhone = getIntent().getBooleanExtra("can_change", true);
        findViewById(R.id.btn_back).setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            this.titleView.setText(getString(R.string.forget_pwd_title));
        } else {
            this.titleView.setText(title);
        }
        this.codeImageView = (ImageView) findViewById(R.id.iv_codeimage);
        this.codeImageView.setOnClickListener(this);
        findViewById(R.id.tv_refresh).setOnClickListener(this);
        this.phoneInput = (EditText) findViewById(R.id.et_phone);
        // An explicit phone extra wins. Without one, the field is prefilled with the stored login
        // name.
        String phoneNumber = getIntent().getStringExtra("phone_number");
        if (TextUtils.isEmpty(phoneNumber)) {
            this.phoneInput.setText(AppPrefs.getLoginName(this));
        } else {
            this.phoneInput.setText(phoneNumber);
        }
        if (!this.canChangePhone) {
            this.phoneInput.setFocusable(false);
        }
        this.imgCodeInput = (EditText) findViewById(R.id.et_img_code);
        this.phoneCodeInput = (EditText) findViewById(R.id.et_phone_code);
        this.passwordInput = (EditText) findViewById(R.id.et_pwd);
        this.nextButton = (Button) findViewById(R.id.btn_next_step);
        this.nextButton.setOnClickListener(this);
        this.getPhoneCodeButton = (Button) findViewById(R.id.btn_get_phone_code);
        this.getPhoneCodeButton.setOnClickListener(this);
        this.seePasswordView = (ImageView) findViewById(R.id.iv_see_password);
        this.seePasswordView.setOnClickListener(this);
        // The captcha loads once on create. Tapping the image or the refresh label reloads it.
        AppUtils.loadSecondCaptcha(this, this.codeImageView);
        MainApplication.pushActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the tracing agent before dispatch.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                return;
            case R.id.iv_codeimage:
            case R.id.tv_refresh:
                AppUtils.loadSecondCaptcha(this, this.codeImageView);
                return;
            // Reads and trims the phone and captcha text, then requires both to be non-empty
            // before posting. An empty phone shows its own hint and stops before the captcha
            // check.
            case R.id.btn_get_phone_code:
                this.phone = this.phoneInput.getText().toString().trim();
                this.imgCode = this.imgCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(this.phone)) {
                    ToastUtil.showToast(this, getString(R.string.forget_pwd_phone_hint), Toast.LENGTH_LONG);
                    return;
                } else if (TextUtils.isEmpty(this.imgCode)) {
                    ToastUtil.showToast(this, getString(R.string.forget_pwd_verify_code_hint), Toast.LENGTH_LONG);
                    return;
                } else {
                    String url = AppConfig.sendCodeUrl;
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("mobile", this.phone);
                    map.put("code", this.imgCode);
                    // The fixed "forget" type goes with the configurable step, so the same request
                    // serves whichever step the intent chose.
                    map.put("type", "forget");
                    map.put("step", this.step);
                    for (int i = 0; i < map.size(); i++) {
                        new StringBuilder(" key = ").append(map.keyAt(i));
                        new StringBuilder(" value = ").append(map.get(map.keyAt(i)));
                    }
                    ImageLoaderManager.postWithCookie(this, url, map, "", getString(R.string.setting_verifcode_push), new SendCodeResponseCallback(this));
                    return;
                }
            case R.id.iv_see_password:
                // Flips between masked and plain text. HideReturnsTransformationMethod shows the
                // characters, and the eye icon is switched to match before the flag is toggled.
                if (this.passwordVisible) {
                    this.seePasswordView.setImageResource(R.drawable.ic_pwd_close);
                    this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    this.seePasswordView.setImageResource(R.drawable.ic_pwd_open);
                    this.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                this.passwordVisible = !this.passwordVisible;
                return;
            // Rereads all four fields. The checks run in order: phone, captcha, codeVerified, SMS
            // code, then password length, and the first failure shows its toast and returns.
            case R.id.btn_next_step:
                this.phone = this.phoneInput.getText().toString().trim();
                this.imgCode = this.imgCodeInput.getText().toString().trim();
                this.phoneCode = this.phoneCodeInput.getText().toString().trim();
                this.newPassword = this.passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(this.phone)) {
                    ToastUtil.showToast(this, getString(R.string.forget_pwd_phone_hint), Toast.LENGTH_LONG);
                    return;
                } else if (TextUtils.isEmpty(this.imgCode)) {
                    ToastUtil.showToast(this, getString(R.string.forget_pwd_verify_code_hint), Toast.LENGTH_LONG);
                    return;
                } else if (this.codeVerified) {
                    if (TextUtils.isEmpty(this.phoneCode)) {
                        ToastUtil.showToast(this, getString(R.string.notice_input_phone_code), Toast.LENGTH_LONG);
                        return;
                    } else if (TextUtils.isEmpty(this.newPassword)) {
                        ToastUtil.showToast(this, getString(R.string.regist_pwd_hint), Toast.LENGTH_LONG);
                        return;
                    } else if (this.newPassword.length() < 6) {
                        ToastUtil.showToast(this, getString(R.string.regist_pwd_min), Toast.LENGTH_LONG);
                        return;
                    } else if (this.newPassword.length() > 16) {
                        ToastUtil.showToast(this, getString(R.string.regist_pwd_max), Toast.LENGTH_LONG);
                        return;
                    } else {
                        resetPassword();
                        return;
                    }
                } else {
                    ToastUtil.showToast(this, getString(R.string.get_code_first), Toast.LENGTH_LONG);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Builds the reset request from the trimmed phone, SMS code and new password. The password is
     * passed through PasswordEncoder for both the new and confirm fields, so the two always match.
     * Client credential fields, the grant type and type_code "0" are added, and the map is posted
     * with cookies to resetPwdUrl. ResetPwdResponseCallback receives the reply.
     */
    private void resetPassword() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("mobile", this.phone);
        map.put("code", this.phoneCode);
        map.put("newpassword", PasswordEncoder.encode(this.newPassword));
        map.put("confirmpassword", PasswordEncoder.encode(this.newPassword));
        map.put("grant_type", "client_credentials");
        map.put("client_secret", "YOUR_CLIENT_SECRET");
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("type_code", "0");
        for (int i = 0; i < map.size(); i++) {
            new StringBuilder(" key = ").append(map.keyAt(i));
            new StringBuilder(" value = ").append(map.get(map.keyAt(i)));
        }
        ImageLoaderManager.postWithCookie(this, AppConfig.resetPwdUrl, map, "", "", new ResetPwdResponseCallback(this));
    }
}
