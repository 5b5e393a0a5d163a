/*
 * Confirmation dialog for a withdrawal. It reads the amount, the credited amount and two fee
 * strings from intent extras. It shows the amount, the credited sum and the combined fee, each
 * formatted by AppUtils.formatTwoDecimals, and puts both raw fees into a tips text. The close icon
 * finishes without a result, while submit returns result code 1.
 */
package com.belnodex.wangcai.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.MainApplication;

public class WithdrawalDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * All four values arrive as strings from the "withdraw_money", "withdraw_fee",
     * "withdraw_drawfee" and "withdraw_credited" extras.
     */
    private String withdrawMoney;
    private String withdrawFee;
    private String withdrawDrawFee;
    private String withdrawCredited;

    private TextView amountView;
    private TextView actualView;
    private TextView feeView;
    private TextView tipsView;
    private ImageView closeIcon;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_withdrawal);

        MainApplication.addActivity(this);

        // 接收Activity传参
        Intent intent = getIntent();
        withdrawMoney = intent.getStringExtra("withdraw_money");
        withdrawCredited = intent.getStringExtra("withdraw_credited");
        withdrawDrawFee = intent.getStringExtra("withdraw_drawfee");
        withdrawFee = intent.getStringExtra("withdraw_fee");

        // 初始化控件
        amountView = (TextView) findViewById(R.id.tv_amount_value);
        actualView = (TextView) findViewById(R.id.tv_actual_value);
        feeView = (TextView) findViewById(R.id.tv_fee_value);
        tipsView = (TextView) findViewById(R.id.tv_tips2);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        // 设置页面数据
        amountView.setText(AppUtils.formatTwoDecimals(withdrawMoney));
        actualView.setText(AppUtils.formatTwoDecimals(withdrawCredited));
        // The shown fee is the sum of the two fee strings parsed as doubles. For example, "2" and
        // "0.5" give 2.5, which becomes "2.5" before formatting. A missing or non-numeric fee
        // extra makes Double.valueOf throw here, during onCreate.
        feeView.setText(AppUtils.formatTwoDecimals(String.valueOf(Double.valueOf(withdrawFee) + Double.valueOf(withdrawDrawFee))));
        // The template gets the two fee strings unformatted, withdraw_fee as the first argument
        // and withdraw_drawfee as the second.
        tipsView.setText(String.format(getString(R.string.dialog_withdraw_tips2), withdrawFee, withdrawDrawFee));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_close:
                // Finishing without setResult leaves the caller with RESULT_CANCELED, which is how
                // it can tell closing apart from confirming.
                finish();
                break;
            case R.id.btn_submit:
                // Result code 1 with an empty intent signals confirmation. No values are sent
                // back.
                setResult(1, new Intent());
                finish();
                break;
        }

    }
}
