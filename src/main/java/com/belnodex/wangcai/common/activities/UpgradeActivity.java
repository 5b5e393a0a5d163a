/*
 * Upgrade prompt with an optional picture from image_url and an upgrade button that starts an
 * update check, whose result goes to UpgradeUpdateListener. The up_isforce extra makes the upgrade
 * mandatory. The close icon is then hidden, and back follows a two-press rule: the first press
 * shows a toast, sets exitPending and schedules UpgradeResetTask for 2000 ms later, and a press
 * while exitPending is set restarts the app. Without force, the close icon and the back key simply
 * finish.
 */
package com.belnodex.wangcai.common.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.update.UmengUpdateAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;

import java.util.Timer;

/**
 * 版本升级页面
 */
public class UpgradeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView picView;
    private String imageUrl;
    private ImageView closeView;
    private Button upgradeButton;
    /**
     * Boxed, but always assigned in onCreate from a primitive with default false, so the unboxing
     * in onKeyDown cannot meet null.
     */
    Boolean forceUpgrade;
    /**
     * A separate static from StopServerActivity's field of the same name, so setting one leaves
     * the other unchanged.
     */
    static Boolean exitPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.pushActivity(this);
        setContentView(R.layout.activity_upgrade);
        imageUrl = getIntent().getStringExtra("image_url");
        forceUpgrade=getIntent().getBooleanExtra("up_isforce", false);
        picView = (ImageView) findViewById(R.id.iv_pic);
        closeView = (ImageView) findViewById(R.id.iv_close);
        upgradeButton = (Button) findViewById(R.id.btn_upgrade);
        // An image is loaded only for a non-empty URL that is not the literal text url.
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.equals(imageUrl, "url")) {
            ImageLoaderManager.getInstance(getApplication()).loadImage(imageUrl, picView);
        }
            closeView.setOnClickListener(this);
            upgradeButton.setOnClickListener(this);
            if (forceUpgrade) {
                closeView.setVisibility(View.GONE);
            }else {
                closeView.setVisibility(View.VISIBLE);
            }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Without forced upgrade, back falls through to the default handling and closes the screen
        // like the close icon.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && forceUpgrade) {
            if (!exitPending) {
                exitPending = true;
                ToastUtil.showToast(this, getString(R.string.repress_finish), Toast.LENGTH_LONG);
                Timer timer = new Timer();
                timer.schedule(new UpgradeResetTask(this),2000L);
            } else {
                MainApplication.getInstance().restartApp();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_upgrade:
                // Checks are allowed on any network and the library's automatic popup is off; the
                // listener is registered before update is called so it receives the result.
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent.setUpdateListener(new UpgradeUpdateListener(this));
                UmengUpdateAgent.update(this);
                break;
        }
    }
}
