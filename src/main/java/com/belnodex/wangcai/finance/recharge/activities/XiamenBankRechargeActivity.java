/*
 * Shows the user's balance, collects a recharge amount, and then starts the recharge chain. The
 * chain runs from the button press to a deposit status check (RechargeVerifyListener), then a
 * recharge POST, then RechargeUrlCallback opening the web page. The package-private fields are
 * state written by those helper classes: the balance callback fills balanceModel and balanceView,
 * onClick stores amount for the POST, and RechargeUrlCallback stores fromActivity.
 */
package com.belnodex.wangcai.finance.recharge.activities;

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
import com.belnodex.wangcai.common.utils.ToastUtil;

import unnamed.AmountInputWatcher;
import unnamed.BalanceModel;
import unnamed.DepositHelper;

public class XiamenBankRechargeActivity extends BaseActivity implements View.OnClickListener {

    private EditText amountInput;
    private Button submitButton;
    /**
     * Holds the last URL requested; it is reused for both the balance GET and the recharge POST.
     */
    String requestUrl;
    BalanceModel balanceModel;
    TextView balanceView;
    String amount;
    String fromActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_recharge_xiamen);

        //init title bar
        LinearLayout titleBar = (LinearLayout) findViewById(R.id.title_recharge);
        TextView titleView = (TextView) titleBar.findViewById(R.id.tv_title);
        titleView.setText("充值");
        Button backButton = (Button) titleBar.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        amountInput = (EditText) findViewById(R.id.et_recharge_value);
        amountInput.addTextChangedListener(new AmountInputWatcher(amountInput));
        balanceView = (TextView) findViewById(R.id.tv_balance_value);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

    }//onCreate

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus change, gained or lost, so each return to this screen, for
        // example back from the recharge web page, replaces balanceModel and fetches the balance
        // again. The model must exist before RechargeBalanceCallback writes into it.
        balanceModel = new BalanceModel();
        requestUrl = AppConfig.baseUrl + AppConfig.balancePath;
        ImageLoaderManager.sendRequest(this, requestUrl, AppPrefs.getUserToken(getApplicationContext()), null, new RechargeBalanceCallback(this));
    }//onWindowFocusChanged

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // A tap rejected by AppUtils.isRepeatedClickLong leaves amount unchanged and
                // starts nothing.
                if (AppUtils.isRepeatedClickLong()) {
                    return;
                }
                // The text is kept unparsed and only an empty field is rejected here, so "0"
                // passes on to the status check.
                amount = String.valueOf(amountInput.getText());
                if (TextUtils.isEmpty(amount)) {
                    ToastUtil.showToast(XiamenBankRechargeActivity.this, getString(R.string.enter_amount), Toast.LENGTH_LONG);
                    return;
                }
                // The recharge request itself is sent later, from RechargeVerifyListener, once the
                // deposit status arrives.
                DepositHelper.checkDepositStatus(this, new RechargeVerifyListener(this), "recharge");
                break;
            case R.id.btn_back:
                this.finish();
                break;
            default:
                break;
        }
    }//onClick
}
