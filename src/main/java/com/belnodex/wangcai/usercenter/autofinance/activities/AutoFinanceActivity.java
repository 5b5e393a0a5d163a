/*
 * Drives the auto-tender settings screen. It loads the current status from the server, lets the
 * user switch auto tender on or off, and edits and submits the return range, term range, tender
 * amount and retained balance. The range pickers run as separate activities, and their results
 * arrive in onActivityResult; the amount and retain fields are typed in. Network replies and
 * dialog clicks go to small callback classes in this package, which read and set this activity's
 * package-visible fields. The submit button has two modes, tracked by editing: the first click
 * unlocks the fields, and the next one validates them and posts a tender authorization.
 */
package com.belnodex.wangcai.usercenter.autofinance.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.DepositHelper;
import unnamed.EventTracker;

public class AutoFinanceActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private RelativeLayout aprLayout, timelimitLayout;

    /**
     * The switch icon. Its selected state is cleared when auto tender is turned off.
     */
    ImageView switchView;

    EditText aprInput, timelimitInput, amountInput, retainInput;
    private TextView amountUnitView, retainUnitView;
    private ImageView aprArrowView, timelimitArrowView;
    Button submitButton;

    private String aprValue, timelimitValue;
    String amountValue, retainValue;
    String pendingApr, pendingTimelimit, pendingAmount, pendingRetain;
    /**
     * Range ends returned by the two picker activities. These are what gets sent on submit, not
     * the text shown in aprInput and timelimitInput.
     */
    String aprMin, aprMax, timelimitFirst, timelimitLast;
    /**
     * The last URL requested. It is set before each request, including by AutoFinanceBindCallback.
     */
    String requestUrl;
    /**
     * dataLoaded blocks the switch until the status has loaded. editing decides what the submit
     * button does. needBindCard and autoFinanceOn choose which path the switch takes.
     */
    boolean needBindCard, autoFinanceOn, editing, dataLoaded;

    /**
     * Keeps the retained balance to two decimal places. It is created when the field is
     * initialised, but it only reads retainInput when the text changes, which happens after
     * onCreate has assigned it.
     */
    private TextWatcher retainWatcher = new DecimalInputWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.pushActivity(this);
        setContentView(R.layout.activity_auto_finance);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.rl_tips).setOnClickListener(this);

        aprLayout = (RelativeLayout) findViewById(R.id.rl_apr);
        timelimitLayout = (RelativeLayout) findViewById(R.id.rl_timelimit);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.auto_title));
        switchView = (ImageView) findViewById(R.id.iv_switch);
        aprInput = (EditText) findViewById(R.id.et_apr_value);
        timelimitInput = (EditText) findViewById(R.id.et_timelimit_value);
        amountInput = (EditText) findViewById(R.id.et_amount);
        retainInput = (EditText) findViewById(R.id.et_retain);
        retainInput.addTextChangedListener(retainWatcher);
        submitButton = (Button) findViewById(R.id.btn_submit);
        aprArrowView = (ImageView) findViewById(R.id.iv_apr);
        timelimitArrowView = (ImageView) findViewById(R.id.iv_timelimit);
        amountUnitView = (TextView) findViewById(R.id.tv_amount_unit);
        retainUnitView = (TextView) findViewById(R.id.tv_retain_unit);

        aprLayout.setOnClickListener(this);
        timelimitLayout.setOnClickListener(this);
        switchView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        aprInput.setOnClickListener(this);
        timelimitInput.setOnClickListener(this);

        // The editors and the submit button start hidden and locked; loadAutoTenderStatus then
        // fetches the current settings.
        setEditorsVisible(false);
        setEditable(false);
        loadAutoTenderStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode is checked, not requestCode. 100 comes from AprDialogActivity, 101 comes
        // from TimeLimitDialogActivity, and 202 or 203 reload the status. A null intent changes
        // nothing.
        if (data != null) {
            if (resultCode == 100) {
                aprMin = data.getStringExtra("apr_min");
                aprMax = data.getStringExtra("apr_max");
                // For example, a min of 8 and a max of 12 show as "8% ~ 12%".
                aprInput.setText(aprMin + "% ~ " + aprMax + "%");
            } else if (resultCode == 101) {
                timelimitFirst = data.getStringExtra("timelimit_first");
                timelimitLast = data.getStringExtra("timelimit_last");
                timelimitInput.setText(timelimitFirst + getString(R.string.auto_timelimit_unit) + " ~ " + timelimitLast + getString(R.string.auto_timelimit_unit));
            } else if (resultCode == 202 || resultCode == 203) {
                loadAutoTenderStatus();
            }
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_tips:
                EventTracker.trackEvent("zdlc_guize");
                AppUtils.openH5Page(this, "规则说明", AppConfig.ruleUrl);
                break;
            case R.id.rl_apr:
            case R.id.et_apr_value:
                Intent aprIntent = new Intent(this, AprDialogActivity.class);
                // The request code matches the result code the picker sends back, though only the
                // result code is checked in onActivityResult.
                aprIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(aprIntent, 100);
                break;
            case R.id.rl_timelimit:
            case R.id.et_timelimit_value:
                Intent timeLimitIntent = new Intent(this, TimeLimitDialogActivity.class);
                timeLimitIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(timeLimitIntent, 101);
                break;
            case R.id.iv_switch:
                // Ignores repeated quick taps so one gesture starts only one deposit check.
                if (!AppUtils.isRepeatedClick()) {
                    EventTracker.trackEvent("zdlc_kaiqi");
                    // Until the status has loaded, the current state is unknown, so the switch
                    // only shows a toast.
                    if (!dataLoaded) {
                        ToastUtil.showToast(this, "自动投标信息读取中，请稍后", Toast.LENGTH_LONG);
                        return;
                    }
                    // Turning off: if a card rebind is required, the deposit check runs first.
                    // Otherwise the switch is turned off locally and the editors are hidden, and
                    // no request is sent on this path.
                    if (autoFinanceOn) {
                        if (needBindCard) {
                            DepositHelper.checkDepositStatus(this, new AutoFinanceBindCallback(this), null);
                            return;
                        }
                        autoFinanceOn = false;
                        switchView.setSelected(false);
                        setEditorsVisible(false);
                        setEditable(false);
                        return;
                    }
                    // Turning on goes through the deposit status check, and DepositStatusHandler
                    // receives the reply.
                    DepositHelper.checkDepositStatus(this, new DepositStatusHandler(this), "auto_financial");
                }
                break;
            case R.id.btn_submit:
                EventTracker.trackEvent("zdlc_xiugai");
                // In edit mode a click validates and saves. Otherwise it only unlocks the fields
                // through setEditable(true) below.
                if (editing) {
                    aprValue = aprInput.getText().toString();
                    timelimitValue = timelimitInput.getText().toString();
                    amountValue = amountInput.getText().toString();
                    retainValue = retainInput.getText().toString();
                    // The checks run in a fixed order and stop at the first failure: return range,
                    // term range, retained balance, then amount. The first two failures show
                    // toasts; the last two show dialogs.
                    if (TextUtils.isEmpty(aprValue)) {
                        ToastUtil.showToast(this, getString(R.string.auto_apr_hint), Toast.LENGTH_LONG);
                        return;
                    }
                    if (TextUtils.isEmpty(timelimitValue)) {
                        ToastUtil.showToast(this, getString(R.string.auto_timelimit_hint), Toast.LENGTH_LONG);
                        return;
                    }
                    if (TextUtils.isEmpty(retainValue)) {
                        DialogUtils.buildConfirmDialog(this, getString(R.string.auto_retain_hint), getString(R.string.dialog_ok), "", new ClosedDialogListener(this)).show();
                        return;
                    }
                    if (TextUtils.isEmpty(amountValue)) {
                        DialogUtils.buildConfirmDialog(this, getString(R.string.auto_amount_hint1), getString(R.string.dialog_ok), "", new DismissDialogListener(this)).show();
                        return;
                    }
                    // The amount must be a positive multiple of 100. "300" passes; "250" leaves a
                    // remainder of 50 and fails; "0" fails the second test.
                    if (Double.valueOf(amountValue) % 100 != 0 || Double.valueOf(amountValue) <= 0) {
                        DialogUtils.buildConfirmDialog(this, getString(R.string.auto_amount_hint2), getString(R.string.dialog_ok), "", new ClearAmountDialogListener(this)).show();
                        return;
                    }
                    requestUrl = AppConfig.baseUrl + "/xiamen/deposit/tender_authorization";
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("userDevice", "MOBILE");
                    map.put("authList", "TENDER");
                    map.put("tender_account", amountValue);
                    // The range ends are taken from the fields that the picker results set, not
                    // parsed from the displayed text.
                    map.put("timelimit_month_first", timelimitFirst);
                    map.put("timelimit_month_last", timelimitLast);
                    map.put("apr_first", aprMin);
                    map.put("apr_last", aprMax);
                    map.put("min_account", retainValue);
                    // Posts with the user token and a loading message, and OpenAutoFinanceCallback
                    // handles the reply.
                    ImageLoaderManager.postWithCookie(this, requestUrl, map, AppPrefs.getUserToken(getApplication()), getString(R.string.common_setting), new OpenAutoFinanceCallback(this));
                    return;
                }
                setEditable(true);
                break;
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden rows keep their space in the layout.
     */
    final void setEditorsVisible(boolean showEditor) {
        aprInput.setVisibility(showEditor ? View.VISIBLE : View.INVISIBLE);
        aprArrowView.setVisibility(showEditor ? View.VISIBLE : View.INVISIBLE);
        timelimitInput.setVisibility(showEditor ? View.VISIBLE : View.INVISIBLE);
        timelimitArrowView.setVisibility(showEditor ? View.VISIBLE : View.INVISIBLE);
        amountInput.setVisibility(showEditor ? View.VISIBLE : View.INVISIBLE);
        retainInput.setVisibility(showEditor ? View.VISIBLE : View.INVISIBLE);
        amountUnitView.setVisibility(showEditor ? View.VISIBLE : View.INVISIBLE);
        retainUnitView.setVisibility(showEditor ? View.VISIBLE : View.INVISIBLE);
        submitButton.setVisibility(showEditor ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Also sets editing, which switches the submit button's label between save and modify and its
     * click between saving and unlocking. The text colours mark the locked and editable states.
     */
    final void setEditable(boolean editable) {
        aprLayout.setEnabled(editable);
        aprInput.setEnabled(editable);
        timelimitLayout.setEnabled(editable);
        timelimitInput.setEnabled(editable);
        amountInput.setEnabled(editable);
        retainInput.setEnabled(editable);
        submitButton.setText(editable ? getString(R.string.auto_save) : getString(R.string.auto_modify));
        editing = editable;
        aprInput.setTextColor(editable ? getResources().getColor(R.color.color_153) : getResources().getColor(R.color.color_51));
        timelimitInput.setTextColor(editable ? getResources().getColor(R.color.color_153) : getResources().getColor(R.color.color_51));
        amountInput.setTextColor(editable ? getResources().getColor(R.color.color_153) : getResources().getColor(R.color.color_51));
        retainInput.setTextColor(editable ? getResources().getColor(R.color.color_153) : getResources().getColor(R.color.color_51));
    }

    /**
     * Called once the auto-tender status has loaded: the user has reached the auto-tender screen,
     * so the "set up auto tender" prompt of the other screens is marked as seen.
     */
    final void setAutoTenderDialogFlag() {
        DepositHelper.setAutoTenderDialogFlag(this);
    }

    /**
     * Called when a new plan is started: shows the rules page, the same as the tips row.
     */
    final void showTips() {
        AppUtils.openH5Page(this, "规则说明", AppConfig.ruleUrl);
    }

    /**
     * Used by onCreate and by result codes 202 and 203; AutoFinanceStatusCallback handles the
     * reply.
     */
    private void loadAutoTenderStatus() {
        requestUrl = AppConfig.baseUrl + "/mobile/financial/autotender";
        ImageLoaderManager.sendRequest(this, requestUrl, AppPrefs.getUserToken(getApplication()), getString(R.string.auto_getMessage), new AutoFinanceStatusCallback(this));
    }
}
