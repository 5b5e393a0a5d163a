/*
 * Full-screen notice shown while the service is stopped, with an optional image from the image_url
 * extra. Every resume queries the server-status URL again, and the reply goes to
 * ServerStatusCallback. The back key never just closes the screen. A first press shows a toast,
 * sets exitPending and schedules StopServerTimerTask for 2000 ms later; a press while exitPending
 * is still true restarts the app.
 */
package com.belnodex.wangcai.common.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.common.utils.ToastUtil;

import java.util.Timer;

/**
 * 停服页
 */
public class StopServerActivity extends BaseActivity {

    private ImageView imageView;
    /**
     * Static, so the pending state is shared by all instances and survives a recreated screen.
     */
    static Boolean exitPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.pushActivity(this);
        setContentView(R.layout.activity_stop_server);
        String imageUrl = getIntent().getStringExtra("image_url");
        imageView = (ImageView) findViewById(R.id.iv_show_stop_service_info);
        // An image is loaded only for a non-empty URL that is not the literal text url.
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.equals(imageUrl, "url")) {
            ImageLoaderManager.getInstance(getApplication()).loadImage(imageUrl, imageView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImageLoaderManager.sendRequest(this, AppConfig.SERVER_STATUS_URL, null, null, new ServerStatusCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // The back key is always consumed here, whichever branch runs, so the default back
        // handling never closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!exitPending) {
                exitPending = true;
                ToastUtil.showToast(this, getString(R.string.repress_finish), Toast.LENGTH_LONG);
                Timer timer = new Timer();
                timer.schedule(new StopServerTimerTask(this), 2000L);
            } else {
                MainApplication.getInstance().restartApp();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
