/*
 * Recharge screen for a wealth card. The user types the card password and an image verification
 * code, and submitting posts both to AppConfig.WEALTH_CARD_URL with the user token. The
 * verification image loads on every resume and again on taps of the image or the refresh text.
 * CardRechargeTask's reply decides the next step. A logged-out status sends the user to login, and
 * a redeemed card sets UserCenterDetailActivity.needRefresh and opens the success screen. Any
 * other status reloads the code image and clears its input.
 */
package com.belnodex.wangcai.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.widgets.DialogFactory;
import com.belnodex.wangcai.usercenter.redbonus.activities.UserCenterDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WealthCardActivity extends BaseActivity implements View.OnClickListener {

    private EditText cardPwdInput;
    private EditText verifyCodeInput;
    private Button submitButton;
    private ImageView codeImage;
    private TextView refreshView;
    private TextView title;

    /**
     * Both values are copied from the inputs on submit and then read by CardRechargeTask on its
     * background thread. The request therefore carries the trimmed text as it was at the click.
     */
    private String verifyCode;
    private String cardPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wealth_card);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_details).setOnClickListener(this);

        title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.wealth_card_title));
        codeImage = (ImageView) findViewById(R.id.iv_codeimage);
        codeImage.setOnClickListener(this);
        refreshView = (TextView) findViewById(R.id.tv_refresh);
        refreshView.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        cardPwdInput = (EditText) findViewById(R.id.et_card_pwd);
        verifyCodeInput = (EditText) findViewById(R.id.et_verify_code);

        MainApplication.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one after onCreate, so each return to
        // this screen shows a new image.
        AppUtils.loadVerifyCode(codeImage.getContext(), codeImage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: {
                cardPwd = cardPwdInput.getText().toString().trim();
                verifyCode = verifyCodeInput.getText().toString().trim();
                // Input is trimmed first, so a password made only of spaces counts as empty. The
                // checks run in order, only the first missing field is reported, and no request is
                // sent.
                if (TextUtils.isEmpty(cardPwd)) {
                    ToastUtil.show(this, getString(R.string.wealth_card_pwd_hint), Toast.LENGTH_LONG);
                    break;
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtil.show(this, getString(R.string.wealth_card_verify_code_hint), Toast.LENGTH_LONG);
                    break;
                }
                // Each valid submit starts a new task, so a second tap while one is running sends
                // a second request.
                CardRechargeTask cardRechargeTask = new CardRechargeTask();
                cardRechargeTask.execute();
                break;
            }
            case R.id.iv_codeimage:
            case R.id.tv_refresh:
                AppUtils.loadVerifyCode(codeImage.getContext(), codeImage);
                break;
            case R.id.tv_details:
                // The help page's title and address are fixed here rather than taken from
                // AppConfig.
                AppUtils.openH5Page(this, "理财卡使用说明", "http://help.example/page/explain/lc.html");
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    private final class CardRechargeTask extends AsyncTask<Object, Object, Object> {

        Dialog progressDialog;

        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogFactory.createLoadingDialog(WealthCardActivity.this, "充值中，请稍候...");
            progressDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            String url = AppConfig.WEALTH_CARD_URL;
            Map<String, String> args = new HashMap<String, String>();
            args.put("cardCode", cardPwd);
            args.put("verifyCode", verifyCode);
            return HttpUtil.post(MainApplication.getInstance().getHttpClient(), url, args,
                    AppPrefs.getUserToken(WealthCardActivity.this.getApplication()));
        }

        @Override
        protected final void onPostExecute(Object result) {
            // Only arg1 1 is acted on. For any other value the dialog closes and nothing else
            // happens.
            Message msg = (Message) result;
            super.onPostExecute(msg);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (msg.arg1 == 1) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(msg.obj.toString());
                    String status = jsonObject.getString("status");
                    // "-100" is handled as a logged-out session. The online flag is cleared,
                    // LoginActivity is started and this screen finishes, and the toast is shown
                    // after finish() has been called.
                    if (TextUtils.equals(status, "-100")) {
                        AppPrefs.setOnline(WealthCardActivity.this.getApplication(), false);
                        Intent intent = new Intent(WealthCardActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        ToastUtil.show(WealthCardActivity.this, "请先登录账号", Toast.LENGTH_LONG);
                    } else if (TextUtils.equals(status, "1")) {
                        // Status "1" only means the request was accepted; data.code says whether
                        // the card was redeemed. Example: {code:"0",reason:"…"} keeps the user on
                        // this screen and shows that reason.
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        String code = data.getString("code");
                        String reason = data.getString("reason");
                        if (TextUtils.equals(code, "1")) {
                            // This is set before leaving so that the detail list rebuilds its
                            // pages in its next onPostResume.
                            UserCenterDetailActivity.needRefresh = true;
                            Intent intent = new Intent(WealthCardActivity.this, WealthCardSuccessActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtil.show(WealthCardActivity.this, reason, Toast.LENGTH_LONG);
                        }
                    } else {
                        // The image is reloaded and the code field emptied, so the next submit
                        // needs a code for the new image. The card password field is kept.
                        AppUtils.loadVerifyCode(codeImage.getContext(), codeImage);
                        verifyCodeInput.setText("");
                        String message = jsonObject.getString("message");
                        ToastUtil.show(WealthCardActivity.this, message, Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    // Any reply that is not the expected JSON shape lands here, including one
                    // missing the data, code, reason or message key.
                    e.printStackTrace();
                    ToastUtil.show(WealthCardActivity.this, getString(R.string.data_exception), Toast.LENGTH_LONG);
                }
            }
        }
    }
}
