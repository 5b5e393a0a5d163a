/*
 * Hosts the account centre. On every resume it requests the account summary and the count of
 * unused red packets, passing the replies to UserCenterInfoResponseHandler and
 * UserCenterRedCountResponseHandler. Most taps open a feature screen. Withdraw and recharge send
 * logged-out users to LoginActivity; logged-in users first get a DepositHelper deposit check whose
 * result goes to a dedicated handler. The experience-money row turns accountInfo.awardStatus into
 * a status string for ExperienceMoneyActivity. While the network is down, each focus change
 * reloads the cached account JSON into accountInfo and blanks the amount views.
 */
package com.belnodex.wangcai.usercenter.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.activities.ShowInviteWebActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.TypefaceManager;
import com.belnodex.wangcai.login.activities.LoginActivity;
import com.belnodex.wangcai.usercenter.autofinance.activities.AutoFinanceActivity;
import com.belnodex.wangcai.usercenter.redbonus.activities.UserCenterDetailActivity;
import com.belnodex.wangcai.usercenter.transactiondetails.activities.TransactionDetailsActivity;
import com.belnodex.wangcai.usercenter.usersetting.activities.UserSettingActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountInfo;
import unnamed.DepositHelper;
import unnamed.EventTracker;
import unnamed.StatusReporter;

/**
 * 用户账户中心
 *
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    TextView incomeView;
    private ImageView settingsIcon;
    /**
     * Shared by the navigation branches of onClick; each branch assigns a new Intent before
     * starting it, so no extras carry over from one tap to the next.
     */
    Intent navIntent;
    /**
     * A fresh object from onCreate. The experience-money tap reads its awardStatus, so the result
     * depends on whatever value the object holds at the moment of the tap.
     */
    AccountInfo accountInfo;
    TextView wealthValueView,tryMoneyStatusView;
    TextView balanceValueView;
    public static String PAY_INPUT_TAG = "pay_input";// 充值tag
    public static String MANAGER_CARD_TAG = "manager_card";// 管理银行卡
    TextView redNumView;
    /**
     * Rebuilt from AppConfig.baseUrl in each onResume before the summary request is sent.
     */
    private String accountUrl;
    private HomeActivity homeActivity;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_new);
        // Tells the Umeng push agent that the app started, before this activity registers itself
        // with MainApplication.
        PushAgent.getInstance(UserCenterActivity.this).onAppStart();
        MainApplication.pushActivity(this);
        homeActivity = new HomeActivity();
        accountInfo = new AccountInfo();
        tryMoneyStatusView = (TextView) findViewById(R.id.tv_try_money_status);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.account_title));
        settingsIcon = (ImageView) findViewById(R.id.iv_option);
        settingsIcon.setImageResource(R.drawable.ic_setting);
        settingsIcon.setOnClickListener(this);
        // Every clickable row and the settings icon share this activity as listener; onClick tells
        // them apart by view id.
        findViewById(R.id.rl_wealth_value).setOnClickListener(this); // 账户总资产
        findViewById(R.id.ll_zdlc).setOnClickListener(this); // 自动理财
        findViewById(R.id.ll_lcjl).setOnClickListener(this); // 理财记录
        findViewById(R.id.ll_jymx).setOnClickListener(this); // 交易明细
        findViewById(R.id.ll_txsq).setOnClickListener(this); // 提现申请
        findViewById(R.id.ll_ljcz).setOnClickListener(this); // 充值
        findViewById(R.id.ll_hbjl).setOnClickListener(this); // 红包记录
        findViewById(R.id.ll_lck).setOnClickListener(this); // 理财卡
        findViewById(R.id.rl_try_money).setOnClickListener(this); // 体验金
        findViewById(R.id.ll_get_money).setOnClickListener(this); // 免费领钱
        incomeView = (TextView) findViewById(R.id.tv_Income);
        wealthValueView = (TextView) findViewById(R.id.tv_wealth_value);
        balanceValueView = (TextView) findViewById(R.id.tv_balance_value);
        redNumView = (TextView) findViewById(R.id.tv_red_num);
        // The three amount views get the same typeface from the TypefaceManager singleton.
        incomeView.setTypeface(TypefaceManager.getInstance().getTypeface());
        wealthValueView.setTypeface(TypefaceManager.getInstance().getTypeface());
        balanceValueView.setTypeface(TypefaceManager.getInstance().getTypeface());
        StatusReporter.reportStatus(this);    

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, whether focus is gained or lost. Only the offline case does
        // anything here; when the network is available, the views are left to the reply handlers
        // started in onResume.
        super.onWindowFocusChanged(hasFocus);
        if (!AppUtils.isNetworkAvailable(UserCenterActivity.this)) {
            // Cached account JSON from AppPrefs. An empty or null value skips parsing, and the
            // views are still blanked below.
            String accountResult = AppPrefs.getWealthHistoryInfo(this);
            if (!TextUtils.isEmpty(accountResult)) {
                try {
                    // Each value is copied only when its key is present, so missing keys keep
                    // accountInfo's earlier values. With no network, a parse failure shows the
                    // http-exception toast rather than the data-error one.
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(accountResult);
                    if (jsonObject.has("wc_total"))
                        accountInfo.wcTotal = jsonObject.getDouble("wc_total");
                    if (jsonObject.has("wc_await"))
                        accountInfo.wcAwait = jsonObject.getDouble("wc_await");
                    if (jsonObject.has("wc_balance"))
                        accountInfo.wcBalance = jsonObject.getDouble("wc_balance");
                    if (jsonObject.has("qb_total"))
                        accountInfo.qbTotal = jsonObject.getDouble("qb_total");
                    if (jsonObject.has("wc_frost"))
                        accountInfo.wcFrost = jsonObject.getDouble("wc_frost");
                    if (jsonObject.has("qb_frost"))
                        accountInfo.qbFrost = jsonObject.getDouble("qb_frost");
                    if (jsonObject.has("qb_balance"))
                        accountInfo.qbBalance = jsonObject.getDouble("qb_balance");
                    if (jsonObject.has("qb_await"))
                        accountInfo.qbAwait = jsonObject.getDouble("qb_await");
                    if (jsonObject.has("old_await"))
                        accountInfo.oldAwait = jsonObject.getDouble("old_await");
                    if (jsonObject.has("old_total"))
                        accountInfo.oldTotal = jsonObject.getDouble("old_total");
                    if (jsonObject.has("old_balance"))
                        accountInfo.oldBalance = jsonObject.getDouble("old_balance");
                    if (jsonObject.has("old_frost"))
                        accountInfo.oldFrost = jsonObject.getDouble("old_frost");
                    if (jsonObject.has("end_time"))
                        accountInfo.endTime = jsonObject.getString("end_time");
                    if (jsonObject.has("isBilateralUser"))
                        accountInfo.bilateralUser = jsonObject.getInt("isBilateralUser");
                    if (jsonObject.has("isCheckHistory"))
                        accountInfo.checkHistory = jsonObject.getInt("isCheckHistory");
                } catch (JSONException e) {
                    ToastUtil.showToast(UserCenterActivity.this, getString(R.string.http_exception), Toast.LENGTH_LONG);
                }
            }
            
            // The amount views show "--" even after cached values were loaded, because the cache
            // fills only accountInfo and not the views. The null checks let this run safely if
            // focus changes before the views are found.
            if (wealthValueView != null)
                wealthValueView.setText("--");
            if (balanceValueView != null)
                balanceValueView.setText("--");
            if (incomeView != null)
                incomeView.setText("--");
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()){
            case R.id.rl_wealth_value:// 账户总资产
                // Most branches skip navigation when AppUtils reports a repeated click; the
                // free-money row has no such guard and no event tracking.
                if(!AppUtils.isRepeatedClick()){
                    // Each analytics event is sent before the target screen starts, so it is
                    // recorded even if the start fails.
                    EventTracker.trackEvent("wode_zongzichan");;
                    navIntent = new Intent(UserCenterActivity.this, UserAmountDetailActivity.class);
                    startActivity(navIntent);
                }
                break;
            case R.id.ll_zdlc:// 自动理财
                if(!AppUtils.isRepeatedClick()){
                    EventTracker.trackEvent("wode_zidonglicai");
                    navIntent = new Intent(UserCenterActivity.this, AutoFinanceActivity.class);
                    startActivity(navIntent);
                }
                break;
            case R.id.ll_lcjl:// 投资记录
                if(!AppUtils.isRepeatedClick()){
                	EventTracker.trackEvent("wode_licaijilu");
                    navIntent = new Intent(UserCenterActivity.this, UserCenterDetailActivity.class);
                    navIntent.putExtra("tag", "recoder");
                    startActivity(navIntent);
                }
                break;
            case R.id.ll_jymx:// 交易明细
                if(!AppUtils.isRepeatedClick()){
                    EventTracker.trackEvent("wode_jiaoyimingxi");
                    navIntent = new Intent(UserCenterActivity.this, TransactionDetailsActivity.class);
                    startActivity(navIntent);
                }
                break;
            case R.id.ll_txsq:// 提现
                if(!AppUtils.isRepeatedClick()){
                    EventTracker.trackEvent("wode_tixianshenqing");
                    // Logged-out users go straight to login. Only online users get the deposit
                    // check, which runs with the "cash" type and a loading text, and
                    // UserCenterWithdrawClickHandler receives its outcome.
                    if(!AppPrefs.isOnline(getApplication())){
                        startActivity(new Intent(UserCenterActivity.this, LoginActivity.class));
                    }else{
                        DepositHelper.checkDepositWithCallback(UserCenterActivity.this, new UserCenterWithdrawClickHandler(UserCenterActivity.this), "cash", this.getString(R.string.deposit_loading));
                    }
                }
                break;
            case R.id.ll_ljcz:// 充值
                if(!AppUtils.isRepeatedClick()){
                	EventTracker.trackEvent("wode_chongzhi");
                    if(!AppPrefs.isOnline(getApplication())){
                        startActivity(new Intent(UserCenterActivity.this, LoginActivity.class));
                    }else{
                        // Same pattern as withdraw, but with the "recharge" type and
                        // UserCenterRechargeClickHandler.
                        DepositHelper.checkDepositWithCallback(UserCenterActivity.this,new UserCenterRechargeClickHandler( UserCenterActivity.this), "recharge", this.getString(R.string.deposit_loading));
                    }
                }
                break;
            case R.id.ll_hbjl:// 红包记录
                if(!AppUtils.isRepeatedClick()){
                	EventTracker.trackEvent("wode_hongbao");
                    navIntent = new Intent(UserCenterActivity.this, UserCenterDetailActivity.class);
                    navIntent.putExtra("tag", "red2");
                    startActivity(navIntent);
                }
               
                break;
            case R.id.ll_lck:// 理财卡
                if(!AppUtils.isRepeatedClick()){
                	EventTracker.trackEvent("wode_licaika");
                    // The financial-card row uses checkDepositStatus with the "financial_card"
                    // type. It has no login check and no loading text, and
                    // UserCenterDepositStatusHandler receives the outcome.
                    DepositHelper.checkDepositStatus(UserCenterActivity.this, new UserCenterDepositStatusHandler(UserCenterActivity.this), "financial_card");
                }
                
                break;
            case R.id.rl_try_money:// 体验金
                if(!AppUtils.isRepeatedClick()){
                    // The status stays empty when accountInfo is null, when awardStatus is -1, or
                    // when it is 4 or any other value not listed; the user then sees "请稍后操作"
                    // instead. For example, awardStatus 3 gives "status_have_use", which
                    // ExperienceMoneyActivity receives as the "experience_status" extra.
                    String status = "";
                    if (accountInfo != null && accountInfo.awardStatus != -1){
                        switch (accountInfo.awardStatus){
                            // 0 and 1 both lead to the "status_no_have" screen.
                            case 0:
                            case 1:// 未领取
                                status = "status_no_have";
                                break;
                            case 2:// 已领取
                                status = "status_have_got";
                                break;
                            case 3:// 投资中
                                status = "status_have_use";
                                break;
                            case 5:// 已过期
                                status = "status_have_overdue";
                                break;
                            case 6:// 已结算
                                status = "status_have_finish";
                                break;
                        }
                    }
                    if (!TextUtils.isEmpty(status)){
                        navIntent = new Intent(UserCenterActivity.this, ExperienceMoneyActivity.class);
                        navIntent.putExtra("experience_status", status);
                        startActivity(navIntent);
                    }else
                        ToastUtil.showToast(UserCenterActivity.this, "请稍后操作", Toast.LENGTH_LONG);
                }
               
            	
                break;
            case R.id.ll_get_money:// 免费领钱
                // The login check here passes the activity itself, while the withdraw and recharge
                // branches pass getApplication().
                if(AppPrefs.isOnline(UserCenterActivity.this)){
                    startActivity(new Intent(UserCenterActivity.this,ShowInviteWebActivity.class));
                }else{
                    startActivity(new Intent(UserCenterActivity.this,LoginActivity.class));
                }
                
            	break;
            case R.id.iv_option:
                if(!AppUtils.isRepeatedClick()){
                	EventTracker.trackEvent("wode_shezhi");
                    navIntent = new Intent(UserCenterActivity.this, UserSettingActivity.class);
                    startActivity(navIntent);
                }
                
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page end is reported before onPause, the reverse of the order in onResume: page
        // start after resume.
        MobclickAgent.onPageEnd("UserCenterActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on every resume, in addition to the call in onCreate.
        MainApplication.pushActivity(this);
        MobclickAgent.onPageStart("UserCenterActivity");
        MobclickAgent.onResume(this);
        // Both requests run on every resume, so coming back from any child screen refreshes the
        // account summary and the red-packet count. The summary request sends an empty string as
        // body, and the count request sends null.
        accountUrl = AppConfig.baseUrl + "/mobile/v2/wc_user_account";
        ImageLoaderManager.sendRequest(UserCenterActivity.this, accountUrl,
                AppPrefs.getUserToken(getApplication()), "",
                new UserCenterInfoResponseHandler(UserCenterActivity.this));
        // 查询未使用红包数量
        ImageLoaderManager.sendRequest(UserCenterActivity.this, AppConfig.baseUrl + "/mobile/v2/count_unused_lucky_money",
        		AppPrefs.getUserToken(getApplicationContext()), null, new UserCenterRedCountResponseHandler(UserCenterActivity.this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The back key is always consumed and shows the exit dialog instead of finishing this
        // screen; every other key goes to the default handling.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
            AppUtils.showExitDialog(this);
        else
            handled = super.onKeyDown(keyCode, event);
        return handled;
    }

}
