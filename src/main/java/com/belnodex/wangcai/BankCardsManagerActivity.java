/*
 * Shows the user's bound card as a styled card view built only from intent extras. The card number
 * is masked and split into groups, and bankIndex selects both the bank logo and a background
 * color. It also records page analytics and starts a phone call from the help row.
 */
package com.belnodex.wangcai;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.MainApplication;
import unnamed.EventTracker;

/**
 * 银行卡管理
 */
public class BankCardsManagerActivity extends BaseActivity implements View.OnClickListener {


    private TextView titleView, bankLogoView, cardNumberView;
    private RelativeLayout bankCardLayout;
    private String bankIndex, bank, bankCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcards_manager);
        PushAgent mPushAgent = PushAgent.getInstance(BankCardsManagerActivity.this);
        // Tells the push agent that the app has started.
        mPushAgent.onAppStart();
        MainApplication.init(this);
        Intent intent = getIntent();
        bank = intent.getStringExtra("bank");
        bankCode = intent.getStringExtra("bank_code");
        bankIndex = intent.getStringExtra("bank_index");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_phone).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.bind_card_title));
        cardNumberView = (TextView) findViewById(R.id.tv_card_number);
        String cardNumber = null;
        // With a null or empty bankCode the number view keeps its layout text.
        if (!TextUtils.isEmpty(bankCode)) {
            cardNumber = AppUtils.maskText(bankCode);
            // Masked numbers of at least 12 characters are shown as three groups of four plus the
            // rest, each separated by two spaces. For example, "1234567890123456" becomes "1234
            // 5678  9012  3456". Shorter values leave the view blank.
            if (cardNumber.length() >= 12) {
                cardNumberView.setText(cardNumber.substring(0, 4) + "  " + cardNumber.substring(4, 8) + "  " + cardNumber.substring(8, 12) + "  " + cardNumber.substring(12, cardNumber.length()));
            } else {
                cardNumberView.setText(null);
            }
        }
        bankLogoView = (TextView) findViewById(R.id.tv_bank_logo);
        Drawable bankLogoDrawable = null;
        // Each bankIndex string maps to one logo. An unknown or null index leaves the drawable
        // null, so the view shows the bank name with no icon.
        if (TextUtils.equals(bankIndex, "3")) {
            bankLogoDrawable = getResources().getDrawable(R.drawable.ic_card_gongshang);//工商银行
        } else if (TextUtils.equals(bankIndex, "9")) {
            bankLogoDrawable = getResources().getDrawable(R.drawable.ic_card_zhaoshang); //招商银行
        } else if (TextUtils.equals(bankIndex, "4")) {
            bankLogoDrawable = getResources().getDrawable(R.drawable.ic_card_nongye); //农业银行
        } else if (TextUtils.equals(bankIndex, "1")) {
            bankLogoDrawable = getResources().getDrawable(R.drawable.ic_card_jianshe); //建设银行
        } else if (TextUtils.equals(bankIndex, "2")) {
            bankLogoDrawable = getResources().getDrawable(R.drawable.ic_card_zhongguo); //中国银行
        } else if (TextUtils.equals(bankIndex, "11")) {
            bankLogoDrawable = getResources().getDrawable(R.drawable.ic_card_minsheng);//民生银行
        } else if (TextUtils.equals(bankIndex, "14")) {
            bankLogoDrawable = getResources().getDrawable(R.drawable.ic_card_jiaotong); //交通银行
        } else if (TextUtils.equals(bankIndex, "10")) {
            bankLogoDrawable = getResources().getDrawable(R.drawable.ic_card_guangda); //光大银行
        } else if (TextUtils.equals(bankIndex, "17")) {
            bankLogoDrawable = getResources().getDrawable(R.drawable.ic_card_huaxia);//华夏银行
        } else if (TextUtils.equals(bankIndex, "18")) {
            bankLogoDrawable = getResources().getDrawable(R.drawable.ic_card_zhongxin); //中信银行
        } else if (TextUtils.equals(bankIndex, "16")) {
            bankLogoDrawable = getResources().getDrawable(R.drawable.ic_card_guangfa);//广发银行
        } else if (TextUtils.equals(bankIndex, "13")) {
            bankLogoDrawable = getResources().getDrawable(R.drawable.ic_card_pufa); //浦发银行
        } else if (TextUtils.equals(bankIndex, "7")) {
            bankLogoDrawable = getResources().getDrawable(R.drawable.ic_card_pingan); //平安银行
        } else if (TextUtils.equals(bankIndex, "6")) {
            bankLogoDrawable = getResources().getDrawable(R.drawable.ic_card_xingye); //兴业银行
        }
        // The drawable goes on the left side, at its intrinsic size.
        bankLogoView.setCompoundDrawablesWithIntrinsicBounds(bankLogoDrawable, null, null, null);
        bankLogoView.setText(bank);
        bankCardLayout = (RelativeLayout) findViewById(R.id.rl_bank_card);
        Drawable bankCardDrawable = null;
        // Groups the bank IDs by background color. Every index that matches none of the groups,
        // including null, falls through to the red default.
        if ((TextUtils.equals(bankIndex, "3")) || (TextUtils.equals(bankIndex, "16"))
                || (TextUtils.equals(bankIndex, "17")) || (TextUtils.equals(bankIndex, "9"))
                || (TextUtils.equals(bankIndex, "2")) || (TextUtils.equals(bankIndex, "18"))) { //工商银行，广发银行，华夏，招商，中国，中信
            bankCardDrawable = getResources().getDrawable(R.drawable.shape_bankcard_red_bg);//红色背景图片
        } else if (TextUtils.equals(bankIndex, "4") || TextUtils.equals(bankIndex, "11")) { //农业，民生
            bankCardDrawable = getResources().getDrawable(R.drawable.shape_bankcard_green_bg); //绿色背景图片
        } else if (TextUtils.equals(bankIndex, "1") || TextUtils.equals(bankIndex, "14")
                || TextUtils.equals(bankIndex, "13") || TextUtils.equals(bankIndex, "6")) { //建设，交通，浦发，兴业
            bankCardDrawable = getResources().getDrawable(R.drawable.shape_bankcard_blue_bg);//蓝色背景图片
        } else if (TextUtils.equals(bankIndex, "10")) { //光大
            bankCardDrawable = getResources().getDrawable(R.drawable.shape_bankcard_purple_bg); //紫色背景图片
        } else if (TextUtils.equals(bankIndex, "7")) { //平安
            bankCardDrawable = getResources().getDrawable(R.drawable.shape_bankcard_orange_bg); //橙色背景图片
        } else {
            bankCardDrawable = getResources().getDrawable(R.drawable.shape_bankcard_red_bg);
        }
        bankCardLayout.setBackground(bankCardDrawable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name must match the one given to onPageStart, so the analytics can pair the two
        // events.
        MobclickAgent.onPageEnd("BankCardsManagerActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BankCardsManagerActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone:
                EventTracker.onEvent("phone_call");
                Uri number = Uri.parse("tel:400-555-0100");
                // ACTION_CALL places the call at once instead of opening the dialer, which on
                // Android needs the CALL_PHONE permission.
                Intent dialIntent = new Intent(Intent.ACTION_CALL, number);
                startActivity(dialIntent);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
