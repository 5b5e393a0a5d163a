/*
 * Withdraw screen that shows the balance, takes an amount and drives the withdrawal through a
 * chain of helper classes. Next step checks the deposit status (WithdrawVerifyListener), then
 * requests the fee (WithdrawFeeCallback), then opens WithdrawalDialogActivity for confirmation.
 * When that screen returns, onActivityResult posts the withdrawal and WithdrawResultCallback
 * handles the reply. The package-private fields are state shared with those classes: amount is set
 * on click, fee, drawFee, credited and csrfToken by the fee reply, and balanceModel and
 * balanceView by the balance reply.
 */
package com.belnodex.wangcai.finance.wirhdraw.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import java.util.Map;

import unnamed.AmountInputWatcher;
import unnamed.BalanceModel;
import unnamed.DepositHelper;
import unnamed.EventTracker;

public class XiamenWithdrawActivity extends BaseActivity implements
        View.OnClickListener {
    TextView balanceView;
    private EditText amountInput;
    private Button nextStepButton;
    private TextView openBankHelpView;

    BalanceModel balanceModel;

    /**
     * Reused for the balance GET and the withdrawal POST; the fee request builds its own local
     * URL.
     */
    private String requestUrl;
    String amount;
    String csrfToken;
    String fee;
    String drawFee;
    String credited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.pushActivity(this);
        setContentView(R.layout.activity_withdraw_xiamen);

        // init title bar
        LinearLayout titleBar = (LinearLayout) findViewById(R.id.titel_withdraw);
        Button backButton = (Button) titleBar.findViewById(R.id.btn_back);
        TextView titleView = (TextView) titleBar.findViewById(R.id.tv_title);
        titleView.setText("提现");
        backButton.setOnClickListener(this);

        // init balance
        balanceView = (TextView) findViewById(R.id.tv_balance_detail);

        // init amount
        amountInput = (EditText) findViewById(R.id.tv_amount_value);
        amountInput.addTextChangedListener(new AmountInputWatcher(amountInput));

        openBankHelpView = (TextView) findViewById(R.id.tv_open_bank_help);
        openBankHelpView.setOnClickListener(this);

        nextStepButton = (Button) findViewById(R.id.btn_next_step);
        nextStepButton.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        /**
         * get balance from server
         */

        balanceModel = new BalanceModel();
        // onWindowFocusChanged fires on both gaining and losing focus, so each call, for example
        // on returning from the confirmation screen, recreates balanceModel above and requests the
        // balance again.
        requestUrl = AppConfig.baseUrl + AppConfig.balancePath;

        ImageLoaderManager.sendRequest(this, requestUrl,
                AppPrefs.getUserToken(getApplicationContext
                        ()), null, new WithdrawBalanceCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither the request code nor the result code is checked. Any result carrying an Intent
        // posts the withdrawal, and WithdrawalDialogActivity supplies one only on submit; closing
        // it yields null data, so nothing is sent.
        if (data != null) {
            requestUrl = AppConfig.baseUrl + "/xiamen/deposit/withDraw";
            // post request
            Map<String, String> postParams = new HashMap<String, String>();
            // Uses the amount stored at the last next-step click, which is the same value the fee
            // was computed for.
            postParams.put("amount", amount);
            postParams.put("userDevice", "MOBILE");

            // Unlike the fee request, this POST passes no loading message (null).
            ImageLoaderManager.postWithCookie(XiamenWithdrawActivity.this,
                    requestUrl, postParams,
                    AppPrefs.getUserToken(getApplication()), null,
                    new WithdrawResultCallback(this));

        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;

            // Repeated taps are filtered with AppUtils.isRepeatedClick, not the Long variant the
            // recharge screen uses; a rejected tap leaves amount untouched.
            case R.id.btn_next_step:
                //防重复点击
                if (AppUtils.isRepeatedClick()) {
                    return;
                }
                amount = String.valueOf(amountInput.getText());

                // Only emptiness is checked; the text goes unparsed to the fee request, whose
                // failures come back as the server message toast.
                if (TextUtils.isEmpty(amount)) {
                    ToastUtil.showToast(XiamenWithdrawActivity.this,
                            getString(R.string.withdraw_amount_hint), Toast.LENGTH_LONG);
                    return;
                }

                // The withdraw flow passes the same "recharge" tag to checkDepositStatus as the
                // recharge screen does.
                DepositHelper.checkDepositStatus(XiamenWithdrawActivity.this,
                        new WithdrawVerifyListener(this), "recharge");
                break;

            case R.id.tv_open_bank_help:
                // The tracking event is logged before the help page opens under the withdraw
                // title.
                EventTracker.trackEvent("tixian_bidu");

                AppUtils.openH5Page(this, "提现须知",
                        AppConfig.withdrawHelpUrl);
                break;
            default:
                break;
        }
    }
}
