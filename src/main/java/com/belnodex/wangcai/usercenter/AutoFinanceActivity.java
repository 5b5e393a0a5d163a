/*
 * Screen for viewing and editing a user's automatic bidding rule, which has an interest-rate
 * range, a term range in months, a bid amount and an on/off switch. onCreate hides and locks the
 * form and starts InfoLoadTask, whose reply fills the fields and sets the switch. onActivityResult
 * takes the ranges picked in the two dialog activities, and onClick checks the input before
 * starting SubmitTask, or toggles the rule through SwitchTask. The three tasks share the
 * activity's fields: the working values, their saved copies, the display texts and the flags
 * autoEnabled, hasAutoTender, dataLoaded and formEditable. A status of -100 from any of the three
 * requests logs the user out and closes the screen.
 */
package com.belnodex.wangcai.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.ui.dialog.AprDialogActivity;
import com.belnodex.wangcai.ui.dialog.TimeLimitDialogActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.AppPrefs;
import com.belnodex.wangcai.common.widgets.DialogFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动投标
 */
public class AutoFinanceActivity extends BaseActivity implements View.OnClickListener{

    private TextView titleView;

    /**
     * Holds display text such as "8% ~ 12%". On submit it is only checked for emptiness; the rates
     * actually sent are minApr and maxApr.
     */
    private EditText aprEdit;

    /**
     * Holds display text of the form "first unit ~ last unit". On submit it is only checked for
     * emptiness; the months sent are firstTimeLimit and lastTimeLimit.
     */
    private EditText timeLimitEdit;

    /**
     * Its text is copied into tenderAccount on submit and sent to the server as typed once it
     * passes the multiple-of-100 check.
     */
    EditText amountEdit;
    //金额单位
    private TextView amountUnitView;

    /**
     * Its selected state is kept equal to autoEnabled: every branch that changes one also sets the
     * other.
     */
    private ImageView switchView;

    /**
     * Shown and hidden together with the rate field by setFormVisible.
     */
    private ImageView aprIconView;

    private ImageView timeLimitIconView;

    /**
     * A tap opens the rate picker, the same as tapping aprEdit. It is disabled while the form is
     * locked.
     */
    private RelativeLayout aprLayout;

    private RelativeLayout timeLimitLayout;

    /**
     * Doubles as an edit button. While the form is locked it shows the modify label and a tap only
     * unlocks the form; once unlocked, a tap saves.
     */
    private Button submitButton;

    //自动投标是否开启
    private boolean autoEnabled;
    //最小利率  最大利率  起始月  结束月
    private String minApr, maxApr, firstTimeLimit, lastTimeLimit;
    //利率  期限 输入框值
    private String aprInput, timeLimitInput;
    //投标金额
    private String tenderAccount;
    //利率 期限 金额显示值
    private String aprText, timeLimitText, amountText;
    //已保存的利率 期限范围
    private String savedMinApr, savedMaxApr, savedFirstTimeLimit, savedLastTimeLimit;

    //标识表单当前是否可编辑
    private boolean formEditable;
    //服务器上是否已有自动投标设置
    private boolean hasAutoTender;
    //自动投标信息是否已读取
    private boolean dataLoaded;

    /**
     * Sets up the views and listeners, then starts the one load request. The switch stays inert
     * until that request reports a status of 0 or 2.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.register(this);
        setContentView(R.layout.activity_auto_finance);
        //返回按钮
        findViewById(R.id.btn_back).setOnClickListener(this);
        //规则说明
        findViewById(R.id.rl_tips).setOnClickListener(this);
        //利率 期限 窗口
        aprLayout = (RelativeLayout)findViewById(R.id.rl_apr);
        timeLimitLayout = (RelativeLayout)findViewById(R.id.rl_timelimit);
        //标题
        titleView = (TextView)findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.auto_title));
        //开关
        switchView = (ImageView)findViewById(R.id.iv_switch);
        //利率输入框
        aprEdit = (EditText)findViewById(R.id.et_apr_value);
        //期限输入框
        timeLimitEdit = (EditText)findViewById(R.id.et_timelimit_value);
        //金额输入框
        amountEdit = (EditText)findViewById(R.id.et_amount);
        //提交按钮
        submitButton = (Button)findViewById(R.id.btn_submit);
        //利率 期限 小图标
        aprIconView = (ImageView)findViewById(R.id.iv_apr);
        timeLimitIconView = (ImageView)findViewById(R.id.iv_timelimit);
        //金额单位
        amountUnitView = (TextView) findViewById(R.id.tv_amount_unit);



        aprLayout.setOnClickListener(this);
        timeLimitLayout.setOnClickListener(this);
        switchView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The rows and their text fields are both routed to onClick, so tapping either one opens
        // the same picker.
        aprEdit.setOnClickListener(this);
        timeLimitEdit.setOnClickListener(this);


        // The form stays hidden and locked until InfoLoadTask knows the server state. In the
        // meantime the switch only shows a wait message, because dataLoaded is still false.
        setFormVisible(false);
        setFormEnabled(false);
        //从服务器获取数据
        new InfoLoadTask().execute();
    }

    /**
     * Picks the returned range by result code, not request code. Code 100 carries apr_min and
     * apr_max, and code 101 carries timelimit_first and timelimit_last. A null Intent is ignored,
     * so the working values and field texts keep their previous state. Only the working values
     * change here; the saved copies change only after a successful submit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == 100) {
            minApr = data.getStringExtra("apr_min");
            maxApr = data.getStringExtra("apr_max");
            // For example, apr_min "8" and apr_max "12" display as "8% ~ 12%".
            aprEdit.setText(minApr + "% ~ " + maxApr + "%");
        } else if (resultCode == 101) {
            firstTimeLimit = data.getStringExtra("timelimit_first");
            lastTimeLimit = data.getStringExtra("timelimit_last");
            // The month unit string follows each bound, for example "3" and "12" become "3" + unit
            // + " ~ 12" + unit.
            timeLimitEdit.setText(firstTimeLimit + getString(R.string.auto_timelimit_unit)
                    + " ~ " + lastTimeLimit + getString(R.string.auto_timelimit_unit));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回按钮
            case R.id.btn_back:
                finish();

                break;

            //提交按钮
            case R.id.btn_submit:
                // formEditable is set only through setFormEnabled or the local switch-on branch.
                // If it is false, this tap just unlocks the form.
                if (formEditable) {
                    aprInput = aprEdit.getText().toString();
                    timeLimitInput = timeLimitEdit.getText().toString();
                    tenderAccount = amountEdit.getText().toString();

                    // These checks only test the displayed text for emptiness. The range values
                    // submitted come from the load or from the pickers, not from parsing this
                    // text.
                    if (TextUtils.isEmpty(aprInput)) {
                        ToastUtil.show(this, getString(R.string.auto_apr_hint), Toast.LENGTH_LONG);
                        break;
                    }
                    if (TextUtils.isEmpty(timeLimitInput)) {
                        ToastUtil.show(this, getString(R.string.auto_timelimit_hint), Toast.LENGTH_LONG);
                        break;
                    }
                    // An empty amount opens a confirm dialog rather than a toast. What its buttons
                    // do is decided by ZeroAmountListener.
                    if (TextUtils.isEmpty(tenderAccount)) {
                        DialogUtils.buildConfirmDialog(this, getString(R.string.auto_amount_hint1),
                                getString(R.string.dialog_ok), getString(R.string.dialog_cancel),
                                new ZeroAmountListener(this)).show();
                        break;
                    }

                    // Worked cases: "250" gives 250 % 100 = 50, so the dialog opens; "300" gives 0
                    // and is greater than 0, so it passes; "0" fails the greater-than-zero test.
                    double amount = Double.valueOf(tenderAccount);
                    //金额必须为100的整数倍且大于0
                    if (amount % 100 != 0 || Double.valueOf(tenderAccount) <= 0.0) {
                        DialogUtils.buildConfirmDialog(this, getString(R.string.auto_amount_hint2),
                                getString(R.string.dialog_ok), getString(R.string.dialog_cancel),
                                new InvalidAmountListener(this)).show();
                        break;
                    }

                    // SubmitTask reads tenderAccount as set above, plus the range fields as last
                    // set by the load or the pickers.
                    new SubmitTask().execute();
                } else {
                    //利率  期限  金额 输入框可编辑
                    setFormEnabled(true);
                }
                break;
            case R.id.iv_switch:
                // dataLoaded becomes true only after the load returns a status of 0 or 2. A
                // timeout, an HTTP error or a parse error leaves it false, and then the switch
                // never does anything else.
                if (!dataLoaded) {
                    ToastUtil.show(this, "自动投标信息读取中，请稍后", Toast.LENGTH_LONG);
                } else if (autoEnabled) {
                    // When the server already holds settings, the change goes through SwitchTask.
                    // That task flips the switch only after the server replies with status 0.
                    if (hasAutoTender) {
                        new SwitchTask().execute("0");
                    } else {
                        // With no settings on the server, turning the switch off is purely local:
                        // nothing is sent and the form is hidden.
                        autoEnabled = false;
                        switchView.setSelected(false);
                        setFormVisible(false);
                        setFormEnabled(false);
                    }
                } else {
                    if (hasAutoTender) {
                        new SwitchTask().execute("1");
                    } else {
                        // With no settings on the server, turning the switch on only opens an
                        // empty editable form. Nothing is stored until the user submits it.
                        autoEnabled = true;
                        switchView.setSelected(true);
                        setFormVisible(true);
                        setFormEnabled(true);
                        formEditable = true;
                        submitButton.setText(getString(R.string.auto_save));
                    }
                }
                break;

            case R.id.rl_apr:
            case R.id.et_apr_value: {
                Intent aprIntent = new Intent(this, AprDialogActivity.class);
                aprIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 100 matches the result code onActivityResult expects for a rate
                // range.
                startActivityForResult(aprIntent, 100);
            }
            break;
            case R.id.rl_timelimit:
            case R.id.et_timelimit_value:
            {
                Intent timeLimitIntent = new Intent(this, TimeLimitDialogActivity.class);
                timeLimitIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 101 matches the result code onActivityResult expects for a term
                // range.
                startActivityForResult(timeLimitIntent, 101);
            }
            break;
            //规则说明
            case R.id.rl_tips:
                AppUtils.openH5Page(this, "规则说明", "http://help.example/app/page/explain/auto_lc.html");
                break;

            default:
                break;
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden widgets keep their space and the layout does
     * not shift. The switch and the row containers stay visible.
     */
    private void setFormVisible(boolean visible) {
        aprEdit.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        aprIconView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        timeLimitEdit.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        timeLimitIconView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        amountEdit.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        amountUnitView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        submitButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The one place that keeps formEditable in step with the widgets: the button label and the
     * text colour of all three fields. Disabling the rows as well as the fields stops their taps
     * from opening the pickers while the form is locked.
     */
    private void setFormEnabled(boolean enabled) {
        aprLayout.setEnabled(enabled);
        aprEdit.setEnabled(enabled);
        timeLimitLayout.setEnabled(enabled);
        timeLimitEdit.setEnabled(enabled);
        amountEdit.setEnabled(enabled);
        submitButton.setText(enabled ? getString(R.string.auto_save) : getString(R.string.auto_modify));
        formEditable = enabled;
        aprEdit.setTextColor(enabled ? getResources().getColor(R.color.color_153) : getResources().getColor(R.color.color_51));
        timeLimitEdit.setTextColor(enabled ? getResources().getColor(R.color.color_153) : getResources().getColor(R.color.color_51));
        amountEdit.setTextColor(enabled ? getResources().getColor(R.color.color_153) : getResources().getColor(R.color.color_51));
    }

    //加载自动投标信息
    private final class InfoLoadTask extends AsyncTask<Void, Void, Message> {
        Dialog progressDialog;

        private InfoLoadTask() {
        }

        /**
         * Runs on the UI thread before the request, so the loading dialog covers the whole round
         * trip. onPostExecute dismisses it first.
         */
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogFactory.createLoadingDialog(AutoFinanceActivity.this, "获取自动理财信息");
            progressDialog.show();
        }

        /**
         * Only the user parameters from AppPrefs are posted. In the reply, status 0 means
         * settings exist, 2 means there are none, and -100 means the session is no longer valid.
         */
        @Override
        protected final Message doInBackground(Void... params) {
            String url = AppConfig.baseUrl + "/mobile/financial/autotender";

            // Runs off the UI thread. The returned Message is read in onPostExecute: arg1 gives
            // the outcome and obj holds the reply body.
            return HttpUtil.post(MainApplication.getInstance().getHttpClient(), url,
                    AppPrefs.getUserToken(getApplication()));
        }

        /**
         * arg1 of 1 means a reply arrived, 0 means a timeout, and any other value means an HTTP
         * error. A null Message changes nothing and shows nothing.
         */
        @Override
        protected final void onPostExecute(Message message) {
            super.onPostExecute(message);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (message != null) {
                if (message.arg1 == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(message.obj.toString());

                        if (TextUtils.equals(jsonObject.getString("status"), "0")) {
                            hasAutoTender = true;
                            dataLoaded = true;
                            JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                            // Fields are filled only when the data object has its own status. Each
                            // value key is optional, and a missing key keeps the field's previous
                            // value.
                            if (dataObject.has("status")) {
                                if (dataObject.has("apr_first")) {
                                    minApr = dataObject.getString("apr_first");
                                }
                                if (dataObject.has("apr_last")) {
                                    maxApr = dataObject.getString("apr_last");
                                }
                                if (dataObject.has("timelimit_month_first")) {
                                    firstTimeLimit = dataObject.getString("timelimit_month_first");
                                }
                                if (dataObject.has("timelimit_month_last")) {
                                    lastTimeLimit = dataObject.getString("timelimit_month_last");
                                }
                                if (dataObject.has("tender_account")) {
                                    tenderAccount = dataObject.getString("tender_account");
                                }

                                // These display texts and bounds are cached so SwitchTask can
                                // restore them when the switch is turned on or off.
                                savedMinApr = minApr;
                                savedMaxApr = maxApr;
                                savedFirstTimeLimit = firstTimeLimit;
                                savedLastTimeLimit = lastTimeLimit;
                                // These texts are cached so that SwitchTask can refill the fields.
                                // For example, "8" and "12" give "8% ~ 12%".
                                aprText = minApr + "% ~ " + maxApr + "%";
                                timeLimitText = firstTimeLimit + getString(R.string.auto_timelimit_unit)
                                        + " ~ " + lastTimeLimit + getString(R.string.auto_timelimit_unit);
                                amountText = tenderAccount;

                                aprEdit.setText(aprText);
                                timeLimitEdit.setText(timeLimitText);
                                amountEdit.setText(amountText);

                                // Inner status "1" shows the filled form, locked until the modify
                                // tap; "0" hides it. Any other value leaves the switch and form as
                                // onCreate set them.
                                if (TextUtils.equals(dataObject.getString("status"), "1")) {
                                    autoEnabled = true;
                                    switchView.setSelected(true);
                                    setFormEnabled(false);
                                    setFormVisible(true);
                                } else if (TextUtils.equals(dataObject.getString("status"), "0")) {
                                    autoEnabled = false;
                                    switchView.setSelected(false);
                                    setFormEnabled(false);
                                    setFormVisible(false);
                                }
                            }
                        } else if (TextUtils.equals(jsonObject.getString("status"), "2")) {
                            // hasAutoTender false makes later switch taps local, and the form only
                            // reaches the server through SubmitTask.
                            hasAutoTender = false;
                            dataLoaded = true;
                            autoEnabled = false;
                            switchView.setSelected(false);
                            setFormVisible(false);
                        } else if (TextUtils.equals(jsonObject.getString("status"), "-100")) {
                            ToastUtil.show(AutoFinanceActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                            AppUtils.logout(MainApplication.getInstance(), AutoFinanceActivity.this);
                            finish();
                        }
                    } catch (JSONException e) {
                        ToastUtil.show(AutoFinanceActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
                    }
                } else if (message.arg1 == 0) {
                    ToastUtil.show(AutoFinanceActivity.this, getString(R.string.timeout), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.show(AutoFinanceActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    //提交自动投标条件
    private final class SubmitTask extends AsyncTask<Void, Void, Message> {
        private Dialog progressDialog;

        private SubmitTask() {
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogFactory.createLoadingDialog(AutoFinanceActivity.this, "设置中");
            progressDialog.show();
        }

        @Override
        protected final Message doInBackground(Void... params) {
            // The range entries come from the working fields, not from the display text in the
            // edits.
            Map<String, String> args = new HashMap();
            args.put("tender_account", tenderAccount);
            args.put("timelimit_month_first", firstTimeLimit);
            args.put("timelimit_month_last", lastTimeLimit);
            args.put("apr_first", minApr);
            args.put("apr_last", maxApr);
            String url = AppConfig.baseUrl + "/mobile/financial/autotender/add";
            return HttpUtil.postForm(MainApplication.getInstance().getHttpClient(), url, args,
                    AppPrefs.getUserToken(getApplication()));
        }

        @Override
        protected final void onPostExecute(Message message) {
            super.onPostExecute(message);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (message != null) {
                if (message.arg1 == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(message.obj.toString());
                        // On success the submitted values become the cached display texts and
                        // bounds, the settings now exist on the server, and the form goes back to
                        // read-only.
                        if (TextUtils.equals(jsonObject.getString("status"), "0")) {
                            hasAutoTender = true;
                            savedMinApr = minApr;
                            savedMaxApr = maxApr;
                            savedFirstTimeLimit = firstTimeLimit;
                            savedLastTimeLimit = lastTimeLimit;
                            aprText = minApr + "% ~ " + maxApr + "%";
                            timeLimitText = firstTimeLimit + getString(R.string.auto_timelimit_unit)
                                    + " ~ " + lastTimeLimit + getString(R.string.auto_timelimit_unit);
                            amountText = tenderAccount;
                            setFormEnabled(false);
                        } else if (TextUtils.equals(jsonObject.getString("status"), "2")) {
                            ToastUtil.show(AutoFinanceActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                        } else if (TextUtils.equals(jsonObject.getString("status"), "-100")) {
                            ToastUtil.show(AutoFinanceActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                            AppUtils.logout(MainApplication.getInstance(), AutoFinanceActivity.this);
                            finish();
                        }
                    } catch (JSONException e) {
                        ToastUtil.show(AutoFinanceActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
                    }
                } else if (message.arg1 == 0) {
                    ToastUtil.show(AutoFinanceActivity.this, getString(R.string.timeout), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.show(AutoFinanceActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    //开关自动投标
    private final class SwitchTask extends AsyncTask<String, Void, Message> {
        Dialog progressDialog;
        /**
         * Recorded in doInBackground so that onPostExecute knows which direction was asked for:
         * "1" turns the rule on, "0" turns it off.
         */
        private String switchStatus;

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog = DialogFactory.createLoadingDialog(AutoFinanceActivity.this, "加载中...");
            progressDialog.show();
        }

        @Override
        protected final Message doInBackground(String... params) {
            Map<String, String> args = new HashMap();
            args.put("status", params[0]);
            switchStatus = params[0];
            String url = AppConfig.baseUrl + "/mobile/financial/autotender/switch";
            return HttpUtil.postForm(MainApplication.getInstance().getHttpClient(), url, args,
                    AppPrefs.getUserToken(getApplication()));
        }

        @Override
        protected final void onPostExecute(Message message) {
            super.onPostExecute(message);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (message != null) {
                if (message.arg1 == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(message.obj.toString());
                        // The view changes only on status 0. Any other reply except -100 leaves
                        // the switch and form as they were, with no message shown.
                        if (TextUtils.equals(jsonObject.getString("status"), "0")) {

                            // Turning on shows the form with the cached texts but does not change
                            // the edit state. After an earlier switch-off it therefore reappears
                            // locked.
                            if (TextUtils.equals(switchStatus, "1")) {
                                autoEnabled = true;
                                switchView.setSelected(true);
                                setFormVisible(true);

                                amountEdit.setText(amountText);
                                timeLimitEdit.setText(timeLimitText);
                                aprEdit.setText(aprText);

                                ToastUtil.show(AutoFinanceActivity.this, getString(R.string.auto_open), Toast.LENGTH_LONG);
                            } else if (TextUtils.equals(switchStatus, "0")) {

                                autoEnabled = false;
                                switchView.setSelected(false);
                                setFormEnabled(false);
                                setFormVisible(false);

                                // Restore the last saved texts and bounds, dropping any edits that
                                // were not submitted.
                                minApr = savedMinApr;
                                maxApr = savedMaxApr;
                                firstTimeLimit = savedFirstTimeLimit;
                                lastTimeLimit = savedLastTimeLimit;
                                amountEdit.setText(amountText);
                                timeLimitEdit.setText(timeLimitText);
                                aprEdit.setText(aprText);

                                ToastUtil.show(AutoFinanceActivity.this, getString(R.string.auto_close), Toast.LENGTH_LONG);
                            }
                        } else if (TextUtils.equals(jsonObject.getString("status"), "-100")) {
                            ToastUtil.show(AutoFinanceActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                            AppUtils.logout(MainApplication.getInstance(), AutoFinanceActivity.this);
                            finish();
                        }
                    } catch (JSONException e) {
                        ToastUtil.show(AutoFinanceActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
                    }
                } else if (message.arg1 == 0) {
                    ToastUtil.show(AutoFinanceActivity.this, getString(R.string.timeout), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.show(AutoFinanceActivity.this, getString(R.string.http_exception), Toast.LENGTH_SHORT);
                }
            }
        }
    }
}
