/*
 * Shows the bank card details passed in through the launching Intent and lets the user either bind
 * a card or ask to change the bound one. onCreate reads four string extras, sets up the title bar,
 * and shows one of two layouts based on the unbind flag. onClick sends the bind button to
 * DepositHelper, the back button to finish, and the title-bar option to a confirm dialog driven by
 * CallHotlineListener. getBankLogo maps the bank name to a drawable and returns null for any name
 * it does not match.
 */
package com.belnodex.wangcai.usercenter.bankcard.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.common.utils.MainApplication;

import unnamed.DepositHelper;

/**
 * Implements View.OnClickListener itself, so a single onClick dispatches the back button, the
 * title-bar option and the bind button by view id.
 */
public class BankCardsManagerActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView   titleText;
    private TextView   optionText;
    private ImageView  bankLogo;
    private TextView   bankNameText;
    private TextView   cardNumberText;
    private TextView   phoneText;

    private String     bankName;
    private String     cardNumber;
    private String     userPhone;
    /**
     * Only the exact string "true" selects the unbound layout; null, "TRUE" or any other value
     * shows the bound-card layout.
     */
    private String     unbindCardFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcards_manager);
        MainApplication.pushActivity(this);

        Intent intent = getIntent();
        // Any of these extras may be null when the launcher omits it; the TextUtils.equals and
        // TextUtils.isEmpty checks below accept null.
        bankName = intent.getStringExtra("bank");
        cardNumber = intent.getStringExtra("bank_code");
        userPhone = intent.getStringExtra("bank_user_phone");
        unbindCardFlag = intent.getStringExtra("isUnBandCard");

        LinearLayout titlebarLayout = (LinearLayout) findViewById(R.id.titlebar_more);
        titlebarLayout.findViewById(R.id.btn_back).setOnClickListener(this);
        // tv_option gets this listener here and is looked up again as optionText below; both refer
        // to the same view, so the styling and the click handling apply to one widget.
        titlebarLayout.findViewById(R.id.tv_option).setOnClickListener(this);
        titleText = (TextView) titlebarLayout.findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.bind_card_title));
        optionText = (TextView) titlebarLayout.findViewById(R.id.tv_option);
        // The float overload of setTextSize takes scaled pixels, so this is 16sp.
        optionText.setTextSize(16);
        optionText.setVisibility(View.VISIBLE);
        optionText.setText(getString(R.string.bing_card_modify));
        optionText.setTextColor(getResources().getColor(R.color.color_102));

        LinearLayout boundCardLayout = (LinearLayout) findViewById(R.id.ll_bandCard);
        LinearLayout unbindCardLayout = (LinearLayout) findViewById(R.id.ll_unbindCard);
        if (TextUtils.equals(unbindCardFlag, "true")) {
            optionText.setVisibility(View.GONE);// 若没有绑卡时，修改银行卡控件不显示
            // The bind button is only looked up and given a listener in this branch, so
            // R.id.btn_bindCard can reach onClick only when the unbound layout is shown.
            Button bindCardButton = (Button) findViewById(R.id.btn_bindCard);
            bindCardButton.setOnClickListener(this);
            boundCardLayout.setVisibility(View.GONE);
            unbindCardLayout.setVisibility(View.VISIBLE);
        } else {
            boundCardLayout.setVisibility(View.VISIBLE);
            unbindCardLayout.setVisibility(View.GONE);
        }

        bankLogo = (ImageView) findViewById(R.id.bank_logo);
        // getBankLogo runs twice, once to test for null and once to set the image; when the name
        // matches no known bank, the ImageView keeps the drawable from the layout.
        if (getBankLogo(bankName) != null) {
            bankLogo.setImageDrawable(getBankLogo(bankName));
        }
        bankNameText = (TextView) findViewById(R.id.tv_bank_value);
        bankNameText.setText(bankName);
        cardNumberText = (TextView) findViewById(R.id.tv_card_value);
        // A null or empty card number leaves the layout's default text in place, whereas the bank
        // name and phone are set even when null.
        if (!TextUtils.isEmpty(cardNumber)) {
            cardNumberText.setText(cardNumber);
        }
        phoneText = (TextView) findViewById(R.id.tv_phone_value);
        phoneText.setText(userPhone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_bindCard:
                DepositHelper.bindBankCard(this); // 绑卡
                break;
            case R.id.btn_back:
                BankCardsManagerActivity.this.finish();
                break;
            case R.id.tv_option:
                // When AppUtils.isRepeatedClick returns true, the tap is ignored and no dialog is
                // built.
                if (!AppUtils.isRepeatedClick()) {
                    // The dialog callbacks go to CallHotlineListener, which keeps this activity so
                    // it can start the call intent from it.
                    DialogUtils
                            .buildConfirmCancelDialog(this,
                                    getString(R.string.deposit_unbind_card),
                                    "取消", "呼叫",
                                    new CallHotlineListener(this)).showDialog();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Compares the name with string resources in a fixed order and returns the drawable of the
     * first exact match. A null name never matches, because getString never returns null and
     * TextUtils.equals(null, nonNull) is false, so it falls through to null. A name with extra
     * spaces or a different spelling also yields null.
     */
    private Drawable getBankLogo(String bankname) {
        if (TextUtils.equals(bankname, getString(R.string.bank_gongshang))) {
            return getResources().getDrawable(R.drawable.ic_bank_gongshang);
        } else if (TextUtils.equals(bankname, getString(R.string.bank_zhaoshang))) {
            return getResources().getDrawable(R.drawable.ic_bank_zhaoshang);
        } else if (TextUtils.equals(bankname, getString(R.string.bank_nongye))) {
            return getResources().getDrawable(R.drawable.ic_bank_nongye);
        } else if (TextUtils.equals(bankname, getString(R.string.bank_jianshe))) {
            return getResources().getDrawable(R.drawable.ic_bank_jianshe);
        } else if (TextUtils.equals(bankname, getString(R.string.bank_zhongguo))) {
            return getResources().getDrawable(R.drawable.ic_bank_zhongguo);
        } else if (TextUtils.equals(bankname, getString(R.string.bank_minsheng))) {
            return getResources().getDrawable(R.drawable.ic_bank_minsheng);
        } else if (TextUtils.equals(bankname, getString(R.string.bank_jiaotong))) {
            return getResources().getDrawable(R.drawable.ic_bank_jiaotong);
        } else if (TextUtils.equals(bankname, getString(R.string.bank_guangda))) {
            return getResources().getDrawable(R.drawable.ic_bank_guangda);
        } else if (TextUtils.equals(bankname, getString(R.string.bank_huaxia))) {
            return getResources().getDrawable(R.drawable.ic_bank_huaxia);
        } else if (TextUtils.equals(bankname, getString(R.string.bank_zhongxin))) {
            return getResources().getDrawable(R.drawable.ic_bank_zhongxin);
        } else if (TextUtils.equals(bankname, getString(R.string.bank_guangfa))) {
            return getResources().getDrawable(R.drawable.ic_bank_guangfa);
        } else if (TextUtils.equals(bankname, getString(R.string.bank_pufa))) {
            return getResources().getDrawable(R.drawable.ic_bank_pufa);
        } else if (TextUtils.equals(bankname, getString(R.string.bank_pingan))) {
            return getResources().getDrawable(R.drawable.ic_bank_pingan);
        } else if (TextUtils.equals(bankname, getString(R.string.bank_xingye))) {
            return getResources().getDrawable(R.drawable.ic_bank_xingye);
        } else if (TextUtils.equals(bankname, getString(R.string.bank_shanghai))) {
            return getResources().getDrawable(R.drawable.ic_bank_shanghai);
        } else if (TextUtils.equals(bankname, getString(R.string.bank_youzheng))) {
            return getResources().getDrawable(R.drawable.ic_bank_youzheng);
        }
        // Null tells onCreate to leave the logo unchanged.
        return null;
    }
}
