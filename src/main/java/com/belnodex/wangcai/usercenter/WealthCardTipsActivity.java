/*
 * Shows a static tips screen for the wealth card. It sets the shared wealth card title and reacts
 * only to the back button, which closes the screen.
 */
package com.belnodex.wangcai.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;

public class WealthCardTipsActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wealth_card_tips);

		findViewById(R.id.btn_back).setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.wealth_card_title));
	}

	@Override
	public void onClick(View v) {

		// Only btn_back gets a listener in onCreate, so the default branch does nothing.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		
		default:
			break;
		}
	}
}
