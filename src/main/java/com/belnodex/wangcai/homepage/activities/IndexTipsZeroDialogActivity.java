/*
 * First tip in the first-run chain, started by IndexActivity when AppPrefs reports the first-tips
 * flag. Back is ignored; tapping the tip area opens IndexTipsOneDialogActivity and finishes this
 * one.
 */
package com.belnodex.wangcai.homepage.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.MainApplication;

public class IndexTipsZeroDialogActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.pushActivity(this);

		setContentView(R.layout.activity_index_tips_zero_dialog);
		findViewById(R.id.rl_tips).setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming back keeps the user from skipping the chain.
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
				// The next tip is started first, then this one finishes.
				startActivity(new Intent(this, IndexTipsOneDialogActivity.class));
				finish();
				break;
		}
	}

}
