/*
 * Checks a phone number and an image captcha for a forgotten password, then opens
 * SetNewPwdActivity with that phone. The captcha image is reloaded into codeImage on every resume
 * and whenever the image or the refresh text is tapped. The next-step button trims the two inputs
 * into the phone and verifyCode fields, and only then starts VerifyCodeTask, whose background step
 * reads those fields. On status "0" the flow moves on and this screen finishes; on status "1" a
 * new captcha is loaded, the typed code is cleared and the server message is shown.
 */
package com.belnodex.wangcai.login;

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
import android.widget.TextView;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.util.HttpUtil;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.widgets.DialogFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button nextButton;
    private ImageView codeImage;
    private TextView refreshText;
    /**
     * Filled on the main thread in onClick before VerifyCodeTask starts, then read from
     * doInBackground; phone is also forwarded as the "user_phone" extra.
     */
    private String verifyCode;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        findViewById(R.id.btn_back).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.forget_pwd_title));
        codeImage = (ImageView) findViewById(R.id.iv_codeimage);
        codeImage.setOnClickListener(this);
        refreshText = (TextView) findViewById(R.id.tv_refresh);
        refreshText.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_verify_code);
        nextButton = (Button) findViewById(R.id.btn_next_step);
        nextButton.setOnClickListener(this);
        MainApplication.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground loads a new image, so the code typed must match the image
        // currently shown.
        AppUtils.loadSecondCaptcha(codeImage.getContext(), codeImage);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()) {
           // The refresh text falls through to the image case, so tapping either one reloads the
           // captcha.
           case R.id.tv_refresh:
           case R.id.iv_codeimage:
               AppUtils.loadSecondCaptcha(codeImage.getContext(), codeImage);
               break;
           case R.id.btn_next_step:
               phone = phoneEdit.getText().toString().trim();
               verifyCode = codeEdit.getText().toString().trim();

               // Only the first missing field is reported and no request is sent. Any non-empty
               // phone text is accepted here; no mobile-number format check is made.
               if (TextUtils.isEmpty(phone)) {
                   ToastUtil.show(this, getString(R.string.forget_pwd_phone_hint), Toast.LENGTH_LONG);
                   return;
               }

               if (TextUtils.isEmpty(verifyCode)) {
                   ToastUtil.show(this, getString(R.string.forget_pwd_verify_code_hint), Toast.LENGTH_LONG);
                   return;
               }

               // The empty array is ignored; doInBackground reads the phone and verifyCode fields
               // instead.
               new VerifyCodeTask().execute(new String[0]);
               break;
           case R.id.btn_back:
               finish();
               break;
       }
    }


    /**
     * onPreExecute shows the loading dialog on the main thread before doInBackground runs, and
     * onPostExecute closes it, so the dialog is set by the time a result arrives.
     */
    private final class VerifyCodeTask extends AsyncTask {

        Dialog progressDialog;

        @Override
        protected Object doInBackground (Object ... params) {
            Map<String,String> paramsMap = new HashMap<String, String>();
            paramsMap.put("phone",phone);
            paramsMap.put("code",verifyCode);
            // Sends phone and code as named parameters through the application's shared HTTP
            // client; the returned object is cast to a Message in onPostExecute.
            return HttpUtil.requestWithParams(MainApplication.getInstance().getHttpClient(), AppConfig.FORGET_PWD_URL,paramsMap, "");
        }

        @Override
        protected void onPostExecute (Object result) {
            Message msg = (Message) result;
            super.onPostExecute(msg);
            if (progressDialog.isShowing()){progressDialog.dismiss();}

            // Only arg1 == 1 is handled as a reply whose obj holds JSON text; any other value just
            // closes the dialog and shows nothing.
            if (msg.arg1 == 1) {
                try {
                    JSONObject jobj = new JSONObject(msg.obj.toString());
                    String statusCode = jobj.getString("status");
                    String message = jobj.getString("message");
                    // getString returns a numeric status as its text, so both 0 and "0" match
                    // here.
                    if (TextUtils.equals(statusCode,"0")) {
                        Intent toSetPwd = new Intent(ForgetPwdActivity.this,SetNewPwdActivity.class);
                        toSetPwd.putExtra("user_phone",phone);
                        startActivity(toSetPwd);
                        // Finishing removes this screen, so going back from the new-password
                        // screen does not return to it.
                        finish();
                    } else if (TextUtils.equals(statusCode,"1")) {
                        //刷新验证码
                        AppUtils.loadSecondCaptcha(codeImage.getContext(), codeImage);
                        //清空已输入的验证码
                        codeEdit.setText("");
                        ToastUtil.show(ForgetPwdActivity.this, message, Toast.LENGTH_LONG);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or lacks "status" or "message", ends here and is
                    // only logged. Because "message" is read before the status test, a reply
                    // without it lands here even when status is 0.
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected void onPreExecute () {
            super.onPreExecute();
            progressDialog = DialogFactory.createLoadingDialog(ForgetPwdActivity.this,getString(R.string.network_checking));
            progressDialog.show();
        }
    }

}
