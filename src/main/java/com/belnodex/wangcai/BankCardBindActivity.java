/*
 * Lets a user bind a bank card in two round trips: one request sends an SMS code and returns an
 * order number, and a second submits that order number with the code. onCreate fills the form from
 * intent extras and locks the fields whose values are already known. onClick checks the input,
 * copies it into the shared fields cardNo, phone and verifyCode, then starts SendCodeTask or
 * BindCardTask. Both tasks build a similar JSON body, encrypt and sign it, post it with the user
 * token, and read the returned Message on the UI thread. A bind only carries an order number after
 * a send-code call has succeeded.
 */
package com.belnodex.wangcai;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.PasswordEncoder;
import unnamed.EventTracker;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.widgets.DialogFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡绑定
 */
public class BankCardBindActivity extends BaseActivity implements View.OnClickListener {

    private TextView rechargeAmountDesc;
    private TextView issuingBankDesc;
    private ImageView issuingBankArrow;
    private EditText cardNumberEdit;
    private EditText phoneNumberEdit;
    private EditText verificationCodeEdit;
    private EditText bankUserNameEdit;
    private EditText bankIdNumberEdit;
    private RelativeLayout issuingBankLayout;


    private TextView titleView;

    private String amount;
    private String bankIndex; //银行的ID
    /**
     * These request values are shared by onClick and both tasks. cardNo comes from the bank_code
     * extra when one was given, and otherwise from the edit text at click time. orderNo is set
     * only when SendCodeTask gets a successful response.
     */
    private String cardNo, phone, verifyCode, cardId, realName, orderNo, bank, bankCode;
    /**
     * When true, a successful bind only shows a toast and finishes, and the success screen is not
     * opened.
     */
    private boolean fromBankcardManager;
    private RelativeLayout bankWithdrawalLayout;
    Button verificationCodeButton;
    int countdownSeconds = 60;
    Timer countdownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_bind);
        // A fixed amount that is shown on screen and sent as "amount" in both requests.
        amount = "1.00";
        MainApplication.init(this);
        Intent intent = getIntent();
        realName = intent.getStringExtra("bank_realname");
        cardId = intent.getStringExtra("bank_card_id");
        bank = intent.getStringExtra("bank");
        bankCode = intent.getStringExtra("bank_code");
        bankIndex = intent.getStringExtra("bank_index");
        fromBankcardManager = intent.getBooleanExtra("is_from_bankcard_manager", false);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        verificationCodeButton = (Button) findViewById(R.id.btn_verification_code);
        verificationCodeButton.setText("发送验证码");
        verificationCodeButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.bank_bind_title));

        rechargeAmountDesc = (TextView) findViewById(R.id.tv_bank_recharge_amount_desc);
        rechargeAmountDesc.setText(amount);
        /*银行*/
        issuingBankArrow = (ImageView) findViewById(R.id.iv_issuing_bank_arrow);
        issuingBankLayout = (RelativeLayout) findViewById(R.id.rl_issuing_bank);
        issuingBankLayout.setOnClickListener(this);
        issuingBankDesc = (TextView) findViewById(R.id.tv_issuing_bank_desc);
        // A bank passed in disables the picker row and hides its arrow, so the user can't open the
        // picker and replace it.
        if (!TextUtils.isEmpty(bank)) {
            issuingBankLayout.setClickable(false);
            issuingBankDesc.setText(bank);
            issuingBankDesc.setTextColor(getResources().getColor(R.color.color_51));
            issuingBankArrow.setVisibility(View.INVISIBLE);
        }
        /*银行卡号*/
        cardNumberEdit = (EditText) findViewById(R.id.et_card_number);
        // With a known card number the field is locked and shows a masked form. cardNo keeps the
        // full value for the requests, and onClick never reads the edit text again because
        // bankCode is non-empty.
        if (!TextUtils.isEmpty(bankCode)) {
            cardNumberEdit.setFocusable(false);
            cardNo = bankCode.toString();
            cardNumberEdit.setText(AppUtils.maskText(bankCode));
        }
        phoneNumberEdit = (EditText) findViewById(R.id.et_phone_number);
        verificationCodeEdit = (EditText) findViewById(R.id.et_verification_code);
        bankUserNameEdit = (EditText) findViewById(R.id.et_bank_user_name_desc);
        // The name and ID number fields are always read-only and come only from extras.
        bankUserNameEdit.setFocusable(false);
        bankUserNameEdit.setText(realName);
        bankIdNumberEdit = (EditText) findViewById(R.id.et_bank_id_number_desc);
        bankIdNumberEdit.setFocusable(false);
        // Only the display is masked; the full cardId is sent as icNo.
        if (!TextUtils.isEmpty(cardId)) {
            bankIdNumberEdit.setText(AppUtils.maskText(cardId));
        }
        /*取现*/
        bankWithdrawalLayout = (RelativeLayout) findViewById(R.id.rl_bank_withdrawal);
        bankWithdrawalLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent updates the bank, whatever the resultCode. The picker's bank_code
        // extra becomes bankIndex, which the requests send as bankId. A result with no data keeps
        // the earlier choice.
        if (data != null) {
            issuingBankDesc.setTextColor(getResources().getColor(R.color.color_51));
            issuingBankDesc.setText(data.getStringExtra("bank"));
            bankIndex = data.getStringExtra("bank_code");
            bank = data.getStringExtra("bank");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session that onResume starts.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_issuing_bank:
                // onActivityResult does not check this request code.
                startActivityForResult(new Intent(BankCardBindActivity.this, BankChooseActivity.class), 1);
                break;
            case R.id.btn_verification_code:
                // The card field is read again only when it was not locked from bankCode.
                if (TextUtils.isEmpty(bankCode))
                    cardNo = cardNumberEdit.getText().toString();
                phone = phoneNumberEdit.getText().toString();
                // The checks run in order, and only the first one that fails shows a toast. For
                // example, with no bank and no phone, only the bank prompt appears.
                if (TextUtils.isEmpty(bank)) {
                    ToastUtil.show(this, getString(R.string.enter_bankname), Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(cardNo)) {
                    ToastUtil.show(this, getString(R.string.enter_bankcard), Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(this, getString(R.string.enter_phonenumber), Toast.LENGTH_LONG);
                } else if (!AppUtils.isMobileNumber(phone)) {
                    ToastUtil.show(this, getString(R.string.enter_right_format_phonenumber), Toast.LENGTH_LONG);
                } else {
                    new SendCodeTask().execute();
                }
                break;
            case R.id.btn_submit:
                if (TextUtils.isEmpty(bankCode))
                    cardNo = cardNumberEdit.getText().toString();
                phone = phoneNumberEdit.getText().toString();
                verifyCode = verificationCodeEdit.getText().toString();
                if (TextUtils.isEmpty(bank)) {
                    ToastUtil.show(this, getString(R.string.enter_bankname), Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(cardNo)) {
                    ToastUtil.show(this, getString(R.string.enter_bankcard), Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(this, getString(R.string.enter_phonenumber), Toast.LENGTH_LONG);
                } else if (!AppUtils.isMobileNumber(phone)) {
                    ToastUtil.show(this, getString(R.string.enter_right_format_phonenumber), Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtil.show(this, getString(R.string.prompt_code_null), Toast.LENGTH_LONG);
                } else {
                    // orderNo is not checked here. If no code was sent successfully it is still
                    // null, and JSONObject.put with a null value leaves the key out of the body.
                    new BindCardTask().execute();
                }
                break;
            case R.id.rl_bank_withdrawal:
                AppUtils.openH5Page(BankCardBindActivity.this, getString(R.string.bank_info_tip2), "http://ued.example/page/explain/card.html");
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Runs sendBindRequest off the UI thread behind a loading dialog. A status of "0" counts as
     * success; any other status clears the code field; a body with no status does nothing.
     */
    private final class BindCardTask extends AsyncTask<Object, Object, Object> {

        Dialog progressDialog;

        @Override
        protected final Object doInBackground(Object... params) {
            return sendBindRequest();
        }

        @Override
        protected final void onPostExecute(Object result) {
            // The result is the Message from sendBindRequest, or null when building the JSON
            // failed. A null result only dismisses the dialog.
            Message msg = (Message) result;
            super.onPostExecute(msg);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (msg != null) {
                // As handled here, an arg1 of 1 means obj holds the response body, 0 means a
                // timeout, and any other value means an HTTP failure.
                if (msg.arg1 == 1) {
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        if (json.has("status")) {
                            String status = json.getString("status");
                            if (TextUtils.equals(status, "0")) { //接口返回0，说明绑定成功
                                EventTracker.onEvent("bindcard_success");
                                if (fromBankcardManager) { //如果是从银行卡管理界面过来的，则提示已绑定即可，无需提醒进行充值
                                    ToastUtil.show(BankCardBindActivity.this, "银行卡已绑定", Toast.LENGTH_LONG);
                                } else {
                                    ToastUtil.show(BankCardBindActivity.this, "银行卡已绑定，请进行充值", Toast.LENGTH_LONG);
                                    Intent intent = new Intent(BankCardBindActivity.this, BankCardBindSuccessActivity.class);
                                    intent.putExtra("bank_realname", realName);
                                    intent.putExtra("bank_card_id", cardId);
                                    intent.putExtra("bank", bank);
                                    // The full card number is forwarded, not the masked text.
                                    intent.putExtra("bank_code", cardNo);
                                    startActivity(intent);
                                }
                                // Both branches finish this screen, so going back never returns to
                                // the filled form.
                                finish();
                            } else {
                                // Clears the rejected code. Submitting again is blocked until a
                                // new code is typed.
                                verificationCodeEdit.setText("");
                                EventTracker.onEvent("bindcard_failure");
                                ToastUtil.show(BankCardBindActivity.this, "验证码错误,请重新获取验证码", Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (JSONException e) {
                        ToastUtil.show(BankCardBindActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
                    }
                } else if (msg.arg1 == 0) {
                    ToastUtil.show(BankCardBindActivity.this, getString(R.string.timeout), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.show(BankCardBindActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
                }
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // The dialog is created here on the UI thread before doInBackground runs, so
            // onPostExecute can always dismiss it.
            progressDialog = DialogFactory.createLoadingDialog(BankCardBindActivity.this, "银行卡绑定中...");
            progressDialog.show();
        }

        /**
         * 银行卡绑定
         */
        private Message sendBindRequest() {
            Message msg = null;
            try {
                // busiId is fixed at 2. orderNo and verifyCode are what set this body apart from
                // the send-code body.
                JSONObject json = new JSONObject();
                json.put("amount", amount);
                json.put("bankId", bankIndex);
                json.put("busiId", 2);
                json.put("cardNo", cardNo);
                json.put("icNo", cardId);
                json.put("orderNo", orderNo);
                json.put("realName", realName);
                json.put("userPhone", phone);
                json.put("verifyCode", verifyCode);
                // data is the encrypted JSON text. sign is PasswordEncoder.encode applied to that
                // same text with a fixed suffix and then uppercased, so the signature covers
                // exactly what data carries.
                String data = AppUtils.encryptText(json.toString());
                String sign = PasswordEncoder.encode(json.toString() + "SIGN_SALT");
                Map<String, String> pairs = new HashMap<String, String>();
                pairs.put("data", data);
                pairs.put("sign", sign.toUpperCase());
                String url = AppConfig.baseUrl + "/mobile/doPay";
                // The stored user token goes with the post. The returned Message follows the arg1
                // convention read in onPostExecute.
                msg = HttpUtil.post(MainApplication.getInstance().getHttpClient(), url, pairs, AppPrefs.getUserToken(getApplication()));
            } catch (JSONException e) {
                // a null message is returned
            }
            return msg;
        }
    }

    /**
     * Requests the SMS code off the UI thread behind a loading dialog. On success it saves the
     * order number that BindCardTask later sends.
     */
    private final class SendCodeTask extends AsyncTask<Object, Object, Object> {

        Dialog progressDialog;

        @Override
        protected final Object doInBackground(Object... params) {
            return sendCodeRequest();
        }

        @Override
        protected final void onPostExecute(Object result) {
            Message msg = (Message) result;
            super.onPostExecute(msg);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (msg != null) {
                if (msg.arg1 == 1) {
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        if (json.has("status")) {
                            String status = json.getString("status");
                            // On success the button countdown starts, the button is made
                            // unclickable, and orderNo is taken from "data". If "data" is missing,
                            // getString throws after the countdown has started: the error toast
                            // shows and orderNo stays unchanged.
                            if (TextUtils.equals(status, "0")) {
                                ToastUtil.show(BankCardBindActivity.this, "验证码已发送，请注意查收", Toast.LENGTH_LONG);
                                countdownSeconds = 60;
                                AppUtils.startCountdown(BankCardBindActivity.this, verificationCodeButton);
                                verificationCodeButton.setClickable(false);
                                orderNo = json.getString("data");
                            } else if (TextUtils.equals(status, "1")) {
                                if (json.has("type")) {
                                    String type = json.getString("type");
                                    if (TextUtils.equals(type, "fail")) {
                                        AppUtils.showCardBindingDialog(BankCardBindActivity.this);
                                    }
                                } else {
                                    AppUtils.showCardBindingDialog(BankCardBindActivity.this);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        ToastUtil.show(BankCardBindActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
                    }
                } else if (msg.arg1 == 0) {
                    ToastUtil.show(BankCardBindActivity.this, getString(R.string.timeout), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.show(BankCardBindActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
                }
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogFactory.createLoadingDialog(BankCardBindActivity.this, "发送验证码中...");
            progressDialog.show();
        }

        /**
         * 发送验证码
         */
        private Message sendCodeRequest() {
            String url;
            Message msg = null;
            String sign;
            String data;
            try {
                JSONObject json = new JSONObject();
                json.put("amount", amount);
                json.put("bankId", bankIndex);
                json.put("busiId", 2);
                json.put("cardNo", cardNo);
                json.put("icNo", cardId);
                json.put("realName", realName);
                // Only this request sends "type"; the bind request leaves it out and adds orderNo
                // and verifyCode.
                json.put("type", "b");
                json.put("userPhone", phone);
                json.toString();
                data = AppUtils.encryptText(json.toString());
                sign = PasswordEncoder.encode(json.toString() + "SIGN_SALT");
                Map<String, String> pairs = new HashMap<String, String>();
                pairs.put("data", data);
                pairs.put("sign", sign.toUpperCase());
                url = AppConfig.baseUrl + "/mobile/getPayCode";
                msg = HttpUtil.post(MainApplication.getInstance().getHttpClient(), url, pairs, AppPrefs.getUserToken(getApplication()));
            } catch (JSONException e) {
                // a null message is returned
            }
            // null when the JSON could not be built, and onPostExecute then shows nothing.
            return msg;
        }
    }
}
