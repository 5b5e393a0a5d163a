/*
 * Shows the user's balance breakdown: the total, the available balance, the frozen amount, the
 * amount due and an optional note. The detail request goes out once, on the first window focus,
 * and its reply handler is given this activity. showAmountDetail is static and takes the activity;
 * it parses a JSON string into the shared AmountInfo and then writes that to the views. amountInfo
 * and the views are set up in onCreate, so showAmountDetail must not run before onCreate. The
 * title-bar option opens the investment-record list, and the help button opens an H5 glossary
 * page.
 */
package com.belnodex.wangcai.usercenter.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.usercenter.redbonus.activities.UserCenterDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AmountInfo;
import unnamed.EventTracker;

/**
 * 余额详情
 */
public class UserAmountDetailActivity extends BaseActivity implements View.OnClickListener {

    /*--------------View↓---------------*/
    private LinearLayout titleBar;
    TextView wealthValueView,balanceView,frostView,dueInView;
    private Button helpButton;
    /**
     * Keeps onWindowFocusChanged to a single request on the first focus gain. Without it, the
     * request would repeat every time a dialog or another screen closes and focus comes back.
     */
    private boolean dataLoaded = false;
    LinearLayout noteLayout;
    TextView noteView;
    /**
     * Created in onCreate and reused across showAmountDetail calls, so a key missing from a later
     * reply keeps the value from an earlier one.
     */
    AmountInfo amountInfo;

    /**
     * 解析余额详情并显示
     */
    static void showAmountDetail(UserAmountDetailActivity activity, String result) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
            // Each field is copied only when its key is present; note that the "await" key feeds
            // dueIn.
            if (jsonObject.has("total"))
                activity.amountInfo.total = jsonObject.getDouble("total");
            if (jsonObject.has("balance"))
                activity.amountInfo.balance = jsonObject.getDouble("balance");
            if (jsonObject.has("frost"))
                activity.amountInfo.frost = jsonObject.getDouble("frost");
            if (jsonObject.has("await"))
                activity.amountInfo.dueIn = jsonObject.getDouble("await");
            if (jsonObject.has("isBilateralUser"))
                activity.amountInfo.bilateralUser = jsonObject.getInt("isBilateralUser");
            if (jsonObject.has("prompt_content"))
                activity.amountInfo.promptContent = jsonObject.getString("prompt_content");
            // Only the values 1 and 0 change the note. Any other value leaves the note's
            // visibility as the layout or a previous call set it.
            if (activity.amountInfo.bilateralUser == 1) {
                activity.noteLayout.setVisibility(View.VISIBLE);
                activity.noteView.setText(activity.amountInfo.promptContent);
            } else if (activity.amountInfo.bilateralUser == 0) {
                activity.noteLayout.setVisibility(View.GONE);
            }
            // The views read from amountInfo rather than straight from the JSON, so an absent key
            // shows the value AmountInfo already held.
            activity.wealthValueView.setText(AppUtils.formatAmount(activity.amountInfo.total));
            activity.balanceView.setText(AppUtils.formatAmount(activity.amountInfo.balance));
            activity.frostView.setText(AppUtils.formatAmount(activity.amountInfo.frost));
            activity.dueInView.setText(AppUtils.formatAmount(activity.amountInfo.dueIn));
        } catch (JSONException e) {
            ToastUtil.showToast(activity, activity.getString(R.string.data_exception), Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.pushActivity(this);
        setContentView(R.layout.activity_user_amount_detail_new);
        amountInfo = new AmountInfo();
        initView();
    }

    private void initView() {
        titleBar = (LinearLayout) findViewById(R.id.titelbar);
        TextView titleView = (TextView) titleBar.findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.amount_details_title));

        findViewById(R.id.btn_back).setOnClickListener(this);
        TextView tv_option = (TextView) titleBar.findViewById(R.id.tv_option);
        // The shared title bar's option text is turned on here and made clickable, as the link to
        // the investment records.
        tv_option.setVisibility(View.VISIBLE);
        tv_option.setText(getResources().getString(R.string.account_lcjl));
        tv_option.setTextSize(16);
        tv_option.setTextColor(getResources().getColor(R.color.color_102));
        tv_option.setOnClickListener(this);
        
        noteLayout = (LinearLayout) findViewById(R.id.ll_note);
        wealthValueView = (TextView) findViewById(R.id.tv_wealth_value);
        helpButton = (Button) findViewById(R.id.bt_dictionary_help);
        helpButton.setOnClickListener(this);
        noteView = (TextView) findViewById(R.id.tv_note);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        frostView = (TextView) findViewById(R.id.tv_frost);
        dueInView = (TextView) findViewById(R.id.tv_due_in);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 首次获得焦点时请求一次余额详情
        if (hasFocus && !dataLoaded){
            // Set before the request is sent, so a quick second focus gain cannot send the request
            // again.
            dataLoaded = true;
            // The request carries the user token from AppPrefs and a null body; the reply goes to
            // an AmountDetailResponseHandler built with this activity.
            ImageLoaderManager.sendRequest(UserAmountDetailActivity.this, AppConfig.baseUrl
                    + AppConfig.amountDetailPath, AppPrefs.getUserToken(getApplicationContext()), null,
                    new AmountDetailResponseHandler(UserAmountDetailActivity.this));
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_option:
                // Navigates only when AppUtils does not report a repeated click, so a quick double
                // tap cannot open two record screens.
                if(!AppUtils.isRepeatedClick()){
                    Intent intent = new Intent(UserAmountDetailActivity.this, UserCenterDetailActivity.class);
                    // The "recoder" tag is the same one UserCenterActivity passes for its
                    // investment-record row, so both entries open the same list.
                    intent.putExtra("tag","recoder");
                    startActivity(intent);
                }
                
                
                break;
            case R.id.bt_dictionary_help:
                // Logs the glossary event before opening the H5 page titled 名词解释 at
                // AppConfig.helpUrl.
                EventTracker.trackEvent("mingci_jieshi");
                AppUtils.openH5Page(this, "名词解释", AppConfig.helpUrl);
                break;
        }
    }
    
}
