/*
 * Confirmation screen launched by WithdrawFeeCallback that shows the withdrawal amount, the
 * credited amount and the total fee before the withdrawal is sent. It reads four string extras in
 * onCreate and reports back only through its result. Submit returns result code 1 with an empty
 * Intent, while close finishes without setting a result. XiamenWithdrawActivity sends the
 * withdrawal only when that result Intent is non-null, so closing here cancels it.
 */
package com.belnodex.wangcai.finance.wirhdraw.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.MainApplication;

public class WithdrawalDialogActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView closeButton;
    private Button submitButton;

    private TextView amountView;
    private TextView actualView;
    private TextView feeView;
    private TextView tipsView;

    private String withdrawMoney;
    private String credited;
    private String drawFee;
    private String fee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_withdrawal);

        MainApplication.pushActivity(this);

        Intent intent = getIntent();

        withdrawMoney = intent.getStringExtra("withdraw_money");
        credited = intent.getStringExtra("withdraw_credited");
        drawFee = intent.getStringExtra("withdraw_drawfee");
        fee = intent.getStringExtra("withdraw_fee");

        amountView = (TextView) findViewById(R.id.tv_amount_value);
        actualView = (TextView) findViewById(R.id.tv_actual_value);
        feeView = (TextView) findViewById(R.id.tv_fee_value);
        tipsView = (TextView) findViewById(R.id.tv_tips2);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        amountView.setText(AppUtils.formatTwoDecimals(withdrawMoney));
        actualView.setText(AppUtils.formatTwoDecimals(credited));

        // The total fee is the sum of both parts: fee "2" and drawFee "1.5" give 3.5, formatted to
        // two decimals. A non-numeric extra throws NumberFormatException here.
        feeView.setText(AppUtils.formatTwoDecimals(String.valueOf(Double
                .valueOf(fee) + Double.valueOf(drawFee))));
        // The tip shows the two fee parts as received, without the two-decimal formatting.
        tipsView.setText(String.format(getString(R.string.dialog_withdraw_tips2), fee, drawFee));


    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.iv_close:
                this.finish();
                break;
            case R.id.btn_submit:
                // The Intent's content is never read; only its non-null presence triggers the
                // withdrawal.
                setResult(1, new Intent());
                this.finish();
                break;
            default:
                break;
        }
    }
}
