/*
 * Second tip overlay, opened by IndexTipsOneDialogActivity. It ignores the back key and closes on
 * a tap of the tips area.
 */
package com.belnodex.wangcai.ui.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.MainApplication;

public class IndexTipsTwoDialogActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainApplication.addActivity(this);

        setContentView(R.layout.activity_index_tips_two_dialog);

        findViewById(R.id.rl_tips).setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed as in the first overlay, so a tap on rl_tips is the only path in this
        // class that finishes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_tips:
                // Closing this overlay ends the tip sequence, because it starts no further screen.
                finish();
                break;
        }

    }
}
