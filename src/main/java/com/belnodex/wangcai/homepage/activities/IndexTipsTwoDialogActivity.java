/*
 * Last tip in the first-run chain: back is ignored, and tapping the tip area only finishes this
 * screen, which ends the chain.
 */
package com.belnodex.wangcai.homepage.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.MainApplication;

public class IndexTipsTwoDialogActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.pushActivity(this);

		setContentView(R.layout.activity_index_tips_two_dialog);
		findViewById(R.id.rl_tips).setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so only the tap can close the tip.
		if (keyCode == event.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
			case R.id.rl_tips:
				finish();
				break;
		}
	}

}
