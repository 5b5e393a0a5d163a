/*
 * Confirms a successful card bind and offers two choices: return home, or go on to recharge.
 * Choosing recharge passes on the same four bank extras this screen received.
 */
package com.belnodex.wangcai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.MainApplication;

/**
 * 银行卡绑定成功
 */
public class BankCardBindSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private String bankCode, cardId, realName, bank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.init(this);
        setContentView(R.layout.activity_bind_card_success);
        Intent intent = getIntent();
        realName = intent.getStringExtra("bank_realname");
        cardId = intent.getStringExtra("bank_card_id");
        bank = intent.getStringExtra("bank");
        bankCode = intent.getStringExtra("bank_code");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_continue).setOnClickListener(this);
        findViewById(R.id.btn_recharge).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.bind_card_success_title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_continue:
                AppUtils.goHome(BankCardBindSuccessActivity.this);
                break;
            case R.id.btn_recharge:
                // The bank extras are passed through unchanged, and bank_code holds the full card
                // number sent by the bind screen.
                Intent i = new Intent(BankCardBindSuccessActivity.this, BankRechargeActivity.class);
                i.putExtra("bank_realname", realName);
                i.putExtra("bank_card_id", cardId);
                i.putExtra("bank", bank);
                i.putExtra("bank_code", bankCode);
                startActivity(i);
                // Finishing here means going back from the recharge screen skips this
                // confirmation.
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
