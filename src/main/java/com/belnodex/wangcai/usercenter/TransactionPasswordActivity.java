/*
 * Changes the user's trading password. onClick checks both fields, encodes them with
 * PasswordEncoder into the shared params map, and then starts one of two tasks chosen by the
 * "intent_withdraw" extra read in onCreate. Both tasks post the same params to the same endpoint
 * with the user token, and both treat a JSON "status" of "0" as success. The plain task then
 * closes the screen. The withdraw variant carries on toward withdrawal: it opens WithdrawActivity
 * when AppPrefs reports the bank as opened, and otherwise shows a confirm dialog backed by
 * OpenBankListener. The screen also toggles whether the new password is visible and links to a
 * help page and to password recovery.
 */
package com.belnodex.wangcai.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.usersetting.TradersPwdFindActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.DialogUtils;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.PasswordEncoder;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.AppPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionPasswordActivity extends BaseActivity implements
        View.OnClickListener {
    private EditText oldPwdEdit, newPwdEdit;
    private TextView showPwdView;
    private Button changeButton;
    /**
     * Rebuilt on every submit click and read by the running task's doInBackground through the
     * outer instance. It is the only channel that carries the entered values from the click to the
     * request.
     */
    private Map<String, String> params;
    /**
     * Starts false, so the first tap on the toggle switches the new-password field to visible text
     * and sets the kejian1 icon.
     */
    private boolean pwdVisible = false;
    private boolean fromWithdraw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_password);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        MainApplication.addActivity(this);
        // Defaults to false when the extra is absent, which selects PayPasswordModifyTask on
        // submit.
        fromWithdraw = getIntent().getBooleanExtra("intent_withdraw", false);
        findViewById(R.id.tv_change_pwd_help).setOnClickListener(this);
        findViewById(R.id.tv_change_pwd_forget).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("修改交易密码");
        Button back = (Button) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        oldPwdEdit = (EditText) findViewById(R.id.et_oldpwd_transaction);
        newPwdEdit = (EditText) findViewById(R.id.et_newpwd_transaction);
        showPwdView = (TextView) findViewById(R.id.tv_show_pwd_transaction);
        showPwdView.setOnClickListener(this);
        changeButton = (Button) findViewById(R.id.btn_change_pwd_transaction);
        changeButton.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TransactionPasswordActivity");
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TransactionPasswordActivity");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_show_pwd_transaction:
                // Only newPwdEdit changes visibility; the old-password field keeps its own
                // transformation. Each branch sets the icon and the transformation together so the
                // two stay in step.
                if (pwdVisible) {
                    showPwdView
                            .setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    getResources()
                                            .getDrawable(R.drawable.kejian),
                                    null);
                    newPwdEdit
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                } else {
                    showPwdView
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    getResources().getDrawable(
                                            R.drawable.kejian1), null);
                    newPwdEdit
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                }
                // The flag flips after the view change, so it always describes the state just
                // applied.
                pwdVisible = !pwdVisible;
                break;
            case R.id.tv_change_pwd_help:
                AppUtils.openH5Page(this, "温馨提示",
                        "http://help.example/page/explain/trade_pwd.html");
                break;
            case R.id.tv_change_pwd_forget:
                // This screen finishes after launching recovery, so Back from the recovery screen
                // does not return here.
                startActivity(new Intent(this, TradersPwdFindActivity.class));
                finish();
                break;
            case R.id.btn_change_pwd_transaction:
                params = new HashMap<String, String>();
                String oldPass = oldPwdEdit.getText().toString().trim();
                String newPass = newPwdEdit.getText().toString().trim();
                // Values are trimmed before the checks, so a field holding only spaces counts as
                // empty and no request is sent.
                if (TextUtils.isEmpty(oldPass) || TextUtils.isEmpty(newPass)) {
                    ToastUtil.show(this,
                            "请确认输入内容，输入的密码为空",
                            Toast.LENGTH_SHORT);
                    break;
                }
                // Only a minimum length of 6 is enforced here; content and maximum length are left
                // to the server. For example, "12345" stops here with a toast.
                if (newPass.length() < 6) {
                    ToastUtil.show(this, "新交易密码必须为6位数字",
                            Toast.LENGTH_SHORT);
                    break;
                }
                // The new password is encoded twice because the server expects a confirmation
                // field and this screen has no separate confirmation input.
                params.put("oldpaypassword", PasswordEncoder.encode(oldPass));
                params.put("newpaypassword", PasswordEncoder.encode(newPass));
                params.put("confirmnewpaypassword", PasswordEncoder.encode(newPass));
                // Both branches send the same params to the same URL; they differ only in what
                // happens after success.
                if (fromWithdraw) {
                    new WithdrawPwdModifyTask().execute(new String[0]);
                } else {
                    new PayPasswordModifyTask().execute(new String[0]);
                }
                break;
            case R.id.btn_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Guards against a null Message. arg1 1 is parsed, 0 shows the timeout toast, and any other
     * value shows the http_exception toast.
     */
    final class PayPasswordModifyTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            String url = AppConfig.BASE_URL + "/mobile/paypasswordmodify";
            return HttpUtil.request(
                    MainApplication.getInstance().getHttpClient(), url, TransactionPasswordActivity.this.params,
                    AppPrefs.getUserToken(getApplication()));
        }

        @Override
        protected final void onPostExecute(Object o) {
            Message message = (Message) o;
            super.onPostExecute(message);
            if (message != null) {
                if (message.arg1 == 1) {
                    try {
                        JSONObject json = new JSONObject(message.obj.toString());
                        // A reply without "status" shows nothing and leaves the screen open. The
                        // status is compared as the string "0", not as a number.
                        if (json.has("status")) {
                            String status = json.getString("status");
                            if (TextUtils.equals(status, "0")) {
                                ToastUtil.show(TransactionPasswordActivity.this,
                                        "修改成功", Toast.LENGTH_LONG);
                                finish();
                            } else {
                                // For a non-zero status, the server's own "message" text is shown.
                                // A missing "message" key throws and falls into the catch below.
                                ToastUtil.show(TransactionPasswordActivity.this,
                                        json.getString("message"), Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (JSONException e) {
                        ToastUtil.show(TransactionPasswordActivity.this,
                                getString(R.string.http_exception), Toast.LENGTH_SHORT);
                    }
                } else if (message.arg1 == 0) {
                    ToastUtil.show(TransactionPasswordActivity.this, getString(R.string.timeout),
                            Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.show(TransactionPasswordActivity.this,
                            getString(R.string.http_exception), Toast.LENGTH_SHORT);
                }
            }
        }

    }


    /**
     * Runs the same request as PayPasswordModifyTask. On success it does not finish this activity;
     * it moves the user on toward withdrawal instead.
     */
    final class WithdrawPwdModifyTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            String url = AppConfig.BASE_URL + "/mobile/paypasswordmodify";
            return HttpUtil.request(
                    MainApplication.getInstance().getHttpClient(), url, TransactionPasswordActivity.this.params,
                    AppPrefs.getUserToken(getApplication()));
        }

        @Override
        protected final void onPostExecute(Object o) {
            Message message = (Message) o;
            super.onPostExecute(message);
            if (message != null) {
                if (message.arg1 == 1) {
                    try {
                        JSONObject json = new JSONObject(message.obj.toString());
                        if (json.has("status")) {
                            String status = json.getString("status");
                            if (TextUtils.equals(status, "0")) {
                                ToastUtil.show(TransactionPasswordActivity.this,
                                        "修改成功", Toast.LENGTH_LONG);
                                // This branch is reached only after a successful change. With no
                                // opened bank, the user is asked to open one through
                                // OpenBankListener; otherwise WithdrawActivity opens directly.
                                if (!AppPrefs.isWithdrawOpeningBank(getApplication())) {
                                    DialogUtils
                                            .buildConfirmDialog(TransactionPasswordActivity.this,
                                                    getString(R.string.message_no_open_bank),
                                                    getString(R.string.dialog_ok),
                                                    getString(R.string.dialog_cancel),
                                                    new OpenBankListener(TransactionPasswordActivity.this))
                                            .show();
                                } else {
                                    Intent intent = new Intent(
                                            TransactionPasswordActivity.this,
                                            WithdrawActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                ToastUtil.show(TransactionPasswordActivity.this,
                                        json.getString("message"), Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (JSONException e) {
                        ToastUtil.show(TransactionPasswordActivity.this,
                                getString(R.string.http_exception), Toast.LENGTH_SHORT);
                    }
                } else if (message.arg1 == 0) {
                    ToastUtil.show(TransactionPasswordActivity.this, getString(R.string.timeout),
                            Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.show(TransactionPasswordActivity.this,
                            getString(R.string.http_exception), Toast.LENGTH_SHORT);
                }
            }
        }

    }
}
