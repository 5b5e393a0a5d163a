/*
 * First of two tip overlays. The back key is swallowed, so the only way forward is a tap on the
 * tips area. That tap opens IndexTipsTwoDialogActivity and finishes this screen.
 */
package com.belnodex.wangcai.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.MainApplication;

public class IndexTipsOneDialogActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainApplication.addActivity(this);
        setContentView(R.layout.activity_index_tips_one_dialog);

        findViewById(R.id.rl_tips).setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes KEYCODE_BACK, so back never closes this overlay. Every other key
        // goes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_tips:
                Intent intent = new Intent(this, IndexTipsTwoDialogActivity.class);
                startActivity(intent);
                // Finishing right after startActivity removes this overlay from the stack, so
                // leaving the second overlay does not bring it back.
                finish();
                break;
        }

    }
}
