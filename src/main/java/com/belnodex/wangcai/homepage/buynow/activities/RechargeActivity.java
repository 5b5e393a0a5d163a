/*
 * Runs the purchase screen for one project. It reads the project's rate, period and limits from
 * the launching Intent, loads the user's red bonuses and the remaining open amount in onCreate,
 * and reloads the balance in every onResume. AmountTextWatcher and the JSON callbacks write into
 * this activity's package fields, so those fields are state shared between them. Pressing pay
 * validates the amount, compares the sum to pay with the balance, fills requestParams and hands
 * off to DepositHelper.checkDepositThenRun; requestPreTransaction then posts the request whose
 * reply PreTransactionCallback turns into the deposit web page. A bonus picked in the bonus screen
 * returns through onActivityResult and is checked against the project before it is applied.
 */
package com.belnodex.wangcai.homepage.buynow.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.activities.ShowWebViewActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.SessionUtils;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.usercenter.redbonus.activities.UserCenterDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import unnamed.DepositHelper;

/**
 * Recharge activity
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    // TextWatcher of EditText amountEdit
    private TextWatcher amountWatcher;

    // TextView and EditText
    private TextView titleView,
            agreementView; // 协议
    /**
     * These package-visible views are written by AmountTextWatcher and the callbacks as well as by
     * this activity.
     */
    TextView expectedReturnView, actualPaymentView, // 预期收益,实际支付
            redbonusUseView; // 红包使用
    EditText amountEdit;
    TextView balanceView, redbonusCountView, redbonusValueView;
    Button redbonusButton; // Redbonus select button
    private TextView agreeView; // agree protocol

    // Amount basic infos
    String inputAmount, balance, redbonusAmount, csrfToken; // 输入金额,余额,红包金额
    /**
     * Upper limit from the Intent, 200000 when absent. SurplusMoneyCallback also uses it for the
     * hint when the server gives inner status 1.
     */
    float tenderMax; // 开放金额
    private float tenderMin; // 最小投标金额
    /**
     * Fraction of the amount earned over the whole term; AmountTextWatcher multiplies the input by
     * it.
     */
    float expectedRate; // 借款期内收益率
    /**
     * Starts true in the constructor; pay refuses to go on while it is false.
     */
    private boolean agreed; // 是否同意协议

    // Redbonus infos
    int redbonusCount;
    /**
     * Filled by RedbonusListCallback; redbonusCount above holds its length and stays 0 when the
     * list is empty.
     */
    JSONArray redbonusList;
    /**
     * True only while a chosen bonus is subtracted from the sum to pay; any edit of the amount
     * clears it.
     */
    boolean redbonusApplied;

    // 项目信息
    private String borrowApr; // 项目利率
    private String accountWait; // 应投金额
    private String borrowPeriod; // 借款周期
    /**
     * Sent as productNid for the remaining-amount query and as product_nid when paying.
     */
    private String borrowNid;

    // Redbonus params
    Map<String, String> requestParams;
    /**
     * These are the bonus conditions returned by the bonus screen. qitouMoney is the least amount
     * the bonus needs, and the other fields hold the rate range, the allowed day counts as a comma
     * list and the chosen bonus id.
     */
    private int qitouMoney;
    private String productAprMax, aprMin, periodLang, redbonusId;

    /**
     * The watcher is built here, before onCreate, and is only attached to the field once the views
     * exist.
     */
    public RechargeActivity() {
        this.amountWatcher = new AmountTextWatcher(this);
        this.agreed = true; // 默认同意协议
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.pushActivity(this);
        setContentView(R.layout.activity_investment);
        PushAgent.getInstance(this).onAppStart(); // 统计应用启动数据

        // 获得过来的数据
        borrowApr = getIntent().getStringExtra("borrow_apr");
        borrowPeriod = getIntent().getStringExtra("borrow_period");
        // Defaults apply when the launcher gives no value: 200000 as the upper limit and 100 as
        // the lower.
        tenderMax = getIntent().getFloatExtra("tender_account_max", 200000.00f);
        tenderMin = getIntent().getFloatExtra("tender_account_min", 100.00f);
        borrowNid = getIntent().getStringExtra("borrowNid");
        // accountWait is the amount still open for investment; pay parses it, so it must be a
        // numeric string.
        accountWait = getIntent().getStringExtra("borrow_account_wait");

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        findViewById(R.id.rl_bg).setOnClickListener(this);
        findViewById(R.id.tv_show_protect).setOnClickListener(this);

        // Set title view
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.buy_title));

        // Labels caption
        balanceView = (TextView) findViewById(R.id.tv_balance);
        expectedReturnView = (TextView) findViewById(R.id.tv_willget);

        // Recharge amount
        amountEdit = (EditText) findViewById(R.id.et_buy_amount);
        // The hint first shows tenderMax; SurplusMoneyCallback may replace it with the server's
        // remaining amount.
        amountEdit.setHint(String.format(getString(R.string.buy_max_hint), AppUtils.formatTwoDecimals(String.valueOf(tenderMax))));
        // The watcher reads expectedRate, which is set just below as annual rate / 12 × months /
        // 100. For example, borrow_apr "12" and borrow_period "6" give 0.06. Both extras must be
        // numeric strings, or the parse throws.
        amountEdit.addTextChangedListener(amountWatcher);

        // 借款期内收益率
        expectedRate = (Float.valueOf(borrowApr) / 12) * Float.valueOf(borrowPeriod) / 100;

        // Redbonus
        redbonusCountView = (TextView) findViewById(R.id.tv_ht1);
        redbonusValueView = (TextView) findViewById(R.id.tv_ht2);
        redbonusButton = (Button) findViewById(R.id.tv_red_envelope_num);
        actualPaymentView = (TextView) findViewById(R.id.tv_actual_payment);
        redbonusUseView = (TextView) findViewById(R.id.tv_red_use);
        redbonusUseView.setOnClickListener(this);

        // Agree protocol
        agreeView = (TextView) findViewById(R.id.tv_agree_recharge);
        agreeView.setOnClickListener(this);
        agreeView.setSelected(agreed); // 默认同意
        agreementView = (TextView) findViewById(R.id.tv_tender_xieyi);
        agreementView.setOnClickListener(this);

        // 请求红包信息
        requestParams = new HashMap<String, String>();
        String requestURL = AppConfig.baseUrl + "/mobile/fetchRedbonusList";
        // The bonus list reply goes to RedbonusListCallback, which also enables the bonus button.
        ImageLoaderManager.postWithCookie(this, requestURL, null, AppPrefs.getUserToken(getApplication()), null, new RedbonusListCallback(this));
        // 获取剩余可投金额
        String surplusURL = AppConfig.baseUrl + AppConfig.productDetailPath;
        // This is a separate local map shadowing the field, so the productNid key never enters the
        // purchase parameters.
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("productNid", borrowNid);
        ImageLoaderManager.postWithCookie(this, surplusURL, requestParams, AppPrefs.getUserToken(this), null, new SurplusMoneyCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the balance shown is fresh after returning from any other
        // screen.
        fetchBalance(); // 获取余额
        MobclickAgent.onPageStart("RechargeActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RechargeActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            // 安全保障
            case R.id.tv_show_protect:
                AppUtils.openH5Page(this, getString(R.string.detail_safety), AppConfig.safetyPageUrl);
                break;
            // 点击空白处
            case R.id.rl_bg:
                SessionUtils.hideSoftInput(this);
                break;
            // 红包使用
            case R.id.tv_red_use:
                // Tapping the use toggle releases an applied bonus, or applies the chosen one when
                // an amount is entered; without a chosen bonus it only warns. For input 1000 and
                // bonus 20 the pay text becomes 980.00.
                if (redbonusApplied) {
                    // 释放掉红包
                    redbonusApplied = false;
                    if (inputAmount != null) {
                        actualPaymentView.setText(String.format(getString(R.string.buy_need_pay), AppUtils.formatTwoDecimals(String.valueOf(Double.valueOf(inputAmount)))));
                    }
                } else if (TextUtils.isEmpty(inputAmount)) {
                    ToastUtil.showToast(this, getString(R.string.buy_max_hint_null), Toast.LENGTH_LONG);
                } else if (redbonusAmount != null) {
                    redbonusApplied = true;

                    if (inputAmount != null) {
                        actualPaymentView.setText(String.format(getString(R.string.buy_need_pay), AppUtils.formatTwoDecimals(String.valueOf(Double.valueOf(inputAmount) - Double.valueOf(redbonusAmount)))));
                    }
                } else {
                    ToastUtil.showToast(this, "请先选择可用红包", Toast.LENGTH_LONG);
                }

                // Every branch above reaches this line, so the toggle's selected state mirrors
                // redbonusApplied.
                redbonusUseView.setSelected(redbonusApplied);
                break;
            case R.id.tv_red_envelope_num: // 弹出红包选择
                // The button gets this activity as listener only when bonuses exist. Its text must
                // be non-empty and an amount entered before the picker opens with request code
                // 1111.
                if (!TextUtils.isEmpty(redbonusButton.getText().toString().trim())) {
                    if (TextUtils.isEmpty(inputAmount)) {
                        ToastUtil.showToast(this, "请输入购买金额", Toast.LENGTH_LONG);
                    } else {
                        Intent goRedIntent = new Intent(this, UserCenterDetailActivity.class);
                        goRedIntent.putExtra("tag", "red");
                        startActivityForResult(goRedIntent, 1111);
                    }
                }

                break;
            // Agree transaction protocol.
            case R.id.tv_agree_recharge:
                // Convert state
                agreed = !agreed;
                agreeView.setSelected(agreed);
                break;
            // View transaction protocol
            case R.id.tv_tender_xieyi:
                Intent intent = new Intent(this, ShowWebViewActivity.class);
                intent.putExtra("url", "http://ued.platform.example/page/protocol/protocol_deposit.html");
                intent.putExtra("from", true);
                intent.putExtra("is_from_activity", true);

                startActivity(intent);
                break;
            case R.id.btn_pay: // 去支付
                // Repeated click, just return;
                if (AppUtils.isRepeatedClick()) {
                    return;
                }

                // Agree button is selected, if not, just warning you!
                if (!agreed) {
                    // TenderDialogListener has empty handlers, so the dialog only informs and pay
                    // stays stopped.
                    DialogUtils.buildConfirmDialog(this, getString(R.string.tips_agree_tender_deal), getString(R.string.dialog_ok), "", new TenderDialogListener(this)).show();
                    return;
                }
                // Check the invest amount from user
                if (TextUtils.isEmpty(inputAmount)) {
                    ToastUtil.showToast(this, getString(R.string.buy_max_hint_null), Toast.LENGTH_LONG);
                } else if (Float.valueOf(inputAmount) < 100.00f) {
                    DialogUtils.buildConfirmDialog(this, getString(R.string.buy_amount_min_hint), getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new ClearAmountListener(this)).show();
                } else if (Float.valueOf(inputAmount) > tenderMax) {
                    ToastUtil.showToast(this, getString(R.string.buy_max_hint_exceed), Toast.LENGTH_LONG);
                } else if (Float.valueOf(inputAmount) > Float.valueOf(accountWait)) {
                    ToastUtil.showToast(this, getString(R.string.buy_max_hint_balance), Toast.LENGTH_LONG);
                } else { // 上面情况排除之,找余额,找红包数据~
                    float input = Float.valueOf(inputAmount);
                    float bal = TextUtils.isEmpty(balance) ? 0.0f : Float.valueOf(balance);
                    float redbonus = (redbonusAmount == null) ? 0.00f : Float.valueOf(redbonusAmount);
                    // Only an applied bonus lowers the sum compared with the balance. Input 1000,
                    // bonus 20 applied and balance 990 gives 980 and goes on; without the bonus,
                    // 1000 > 990 opens the lack-of-balance dialog.
                    float remittance = redbonusApplied ? input - redbonus : input;
                    if (remittance > bal) {
                        DialogUtils.buildConfirmDialog(this, getString(R.string.dialog_lack_balance), getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new RechargeConfirmListener(this)).show();
                    } else { // Check deposit account
                        // money is the full input, not the reduced remittance. The bonus chosen in
                        // onActivityResult goes out as redbonusId only while it is applied.
                        requestParams.put("product_nid", borrowNid);
                        requestParams.put("money", String.valueOf(input));
                        if (redbonusApplied) {
                            requestParams.put("redbonusId", redbonusId);
                        } else {
                            requestParams.remove("redbonusId");
                        }
                        // The csrf key is added only when the encrypted token is non-empty;
                        // encryptText is called again for the stored value.
                        if (!TextUtils.isEmpty(AppUtils.encryptText(csrfToken))) {
                            requestParams.put("csrf", AppUtils.encryptText(csrfToken));
                        }

                        DepositHelper.checkDepositThenRun(this, new RechargeProceedCallback(this), new RechargeProceedRetryCallback(this), "buy", getString(R.string.deposit_loading));
                    }
                }
                break;
            case R.id.btn_back:
                this.finish();
                break;
        }
    }

    // Reset the redbonus apply status and hint status
    private void resetRedbonus() {
        // 清除红包参数
        if (requestParams.containsKey("redbonusId")) {
            requestParams.remove("redbonusId");
        }

        // Puts the bonus UI and flag back to the unselected state and shows the full input as the
        // sum to pay. inputAmount must be non-null, which holds because onActivityResult calls
        // this only inside its inputAmount check.
        redbonusApplied = false; // 重置红包为未选
        redbonusUseView.setSelected(redbonusApplied); // 红包状态
        redbonusAmount = null;
        redbonusCountView.setText(redbonusCount + "个");
        redbonusCountView.setTextColor(getResources().getColor(R.color.color_red));
        redbonusValueView.setText("红包");
        redbonusValueView.setTextColor(getResources().getColor(R.color.color_text_c3));
        redbonusButton.setBackgroundResource(R.drawable.shape_redbonus_select);
        redbonusButton.setText("未选择");
        actualPaymentView.setText(String.format(getString(R.string.buy_need_pay), AppUtils.formatAmount(Float.valueOf(inputAmount))));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 设置红包成功返回
        if (resultCode == RESULT_OK) {
            // Code 1111 is the bonus picker started from the bonus button; qitou_money defaults to
            // 0, so a missing value passes the minimum check.
            if (requestCode == 1111 && data != null) {
                qitouMoney = data.getIntExtra("qitou_money", 0);
                periodLang = data.getStringExtra("period_lang");
                aprMin = data.getStringExtra("product_apr_min");
                productAprMax = data.getStringExtra("product_apr_max");
                //红包属性相关校验
                if (!(inputAmount == null)) {
                    //投资金额必须大于单笔起投金额
                    if (Float.valueOf(inputAmount) < qitouMoney) {
                        resetRedbonus();
                        DialogUtils.buildConfirmDialog(this,
                                "单笔投资满" + qitouMoney + "元才能使用", "确定", "",
                                new RedbonusMinAmountDialogListener(this)).show();
                        return;
                    }
                    // 校验可用项目年化利率
                    if (!TextUtils.isEmpty(aprMin)
                            && !TextUtils.isEmpty(productAprMax)) {
                        // The rate check runs only when both bounds are present; borrowApr must
                        // lie inside them inclusive, so 12 passes for 10 to 15.
                        if (Float.valueOf(borrowApr) < Float.valueOf(aprMin)
                                || Float.valueOf(borrowApr) > Float.valueOf(productAprMax)) {
                            resetRedbonus();
                            DialogUtils.buildConfirmDialog(this,
                                    aprMin + "%-" + productAprMax + "%的项目可用",
                                    "确定", "", new RedbonusAprRangeDialogListener(this)).show();
                            return;
                        }
                    }
                    // 校验可用项目具体天数
                    if (!TextUtils.isEmpty(periodLang)) {
                        boolean apply = false;
                        String[] periodDays = periodLang.split(",");
                        for (int i = 0; i < periodDays.length; i++) {
                            // Months are turned into days at 30 each and matched exactly against
                            // the list: borrowPeriod "3" gives "90", which matches "30,90" but not
                            // "30, 90".
                            if (TextUtils
                                    .equals(
                                            String.valueOf(Integer
                                                    .valueOf(borrowPeriod) * 30),
                                            periodDays[i])) {
                                apply = true;
                            }
                        }
                        // 如果真的不匹配，只能重置啦
                        if (!apply) {
                            resetRedbonus(); // 重置!
                            DialogUtils.buildConfirmDialog(this,
                                    periodLang + "天的项目可用", "确定", "",
                                    new RedbonusPeriodDialogListener(this)).show();
                            return;
                        }
                    }
                    // 确属于可用项目,便选择此红包了
                    redbonusId = data.getStringExtra("redId");
                    redbonusAmount = data.getStringExtra("how_much");
                    actualPaymentView.setText(
                            String.format(getString(R.string.buy_need_pay),
                                    AppUtils.formatTwoDecimals(String.valueOf(
                                            Double.valueOf(inputAmount) -
                                                    Double.valueOf(redbonusAmount)))));
                }
                redbonusApplied = true; // 标记为已使用
                redbonusUseView.setSelected(redbonusApplied);
                redbonusCountView.setText("成功抵用");
                redbonusCountView.setTextColor(getResources().getColor(R.color.color_text_c3));
                redbonusValueView.setText(redbonusAmount + "元");
                redbonusValueView.setTextColor(getResources().getColor(R.color.color_common_red));
                redbonusButton.setText(redbonusAmount + "元红包");
            }
        } else if (resultCode == 204) { //支付成功再返回到这个界面 刷新余额

            // Result code 204 is read as a finished payment, so the balance is reloaded.
            fetchBalance();

        }
    }

    /**
     * 获取用户余额
     */
    private void fetchBalance() {
        // The reply is handled by BalanceCallback, which also stores the csrf token used at pay
        // time.
        String balanceURL = AppConfig.baseUrl + "/mobile/account/get";
        ImageLoaderManager.sendRequest(this, balanceURL, AppPrefs.getUserToken(getApplication()), null, new BalanceCallback(this));
    }

    /** The name under which the deposit-check callbacks start the purchase. */
    static void startRecharge(RechargeActivity activity, Map<String, String> params) {
        activity.requestPreTransaction(params);
    }

    /**
     * 提交预交易请求,成功后跳转存管页面
     */
    void requestPreTransaction(Map<String, String> params) {
        // The caller's map gains bizType TENDER and userDevice MOBILE before it is posted; the
        // reply goes to PreTransactionCallback.
        String preTransactionURL = AppConfig.baseUrl + "/xiamen/deposit/user_pre_transaction";
        params.put("bizType", "TENDER");
        params.put("userDevice", "MOBILE");
        ImageLoaderManager.postWithCookie(this, preTransactionURL, params, AppPrefs.getUserToken(getApplication()), null, new PreTransactionCallback(this));
    }

}
