/*
 * A help page whose only control is a close button that finishes the activity; onCreate registers
 * the page with MainApplication before wiring the button.
 */
package com.belnodex.wangcai.usercenter.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.MainApplication;

/**
 * 字典器帮助页
 */
public class ActivityDictionaryHelp extends BaseActivity implements
		android.view.View.OnClickListener {

	private ImageButton closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dictionary_help);
		MainApplication.pushActivity(this);
		closeButton = (ImageButton) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Dispatches on view id; a click from any other view does nothing.
		switch (v.getId()) {

		case R.id.btn_close:
			finish();
			break;
		default:
			break;
		}
	}
}
