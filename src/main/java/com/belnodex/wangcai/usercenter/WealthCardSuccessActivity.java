/*
 * Shows the success screen for a wealth card, with a title and three buttons. Back only closes the
 * screen. Check and use both open UserCenterDetailActivity with tag "red", and the "source" extra
 * tells which of the two buttons was pressed.
 */
package com.belnodex.wangcai.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.usercenter.redbonus.activities.UserCenterDetailActivity;

public class WealthCardSuccessActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wealth_card_success);

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_check).setOnClickListener(this);
		findViewById(R.id.btn_use).setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.wealth_card_title));
	}

	@Override
	public void onClick(View v) {

		// Cases that end in break fall through to the shared finish() below. Cases that return
		// leave this screen open. btn_submit breaks without starting anything, so it would only
		// close the screen.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			return;
		case R.id.btn_submit:
			break;
		case R.id.btn_check:
			Intent i = new Intent(this, UserCenterDetailActivity.class);
			i.putExtra("tag", "red");
			i.putExtra("source", "finance_card_check");
			startActivity(i);
			break;
		case R.id.btn_use:
			i = new Intent(this, UserCenterDetailActivity.class);
			i.putExtra("tag", "red");
			i.putExtra("source", "finance_card_use");
			startActivity(i);
			break;
		default:
			return;
		}
		// Reached only through the break cases, so the screen closes right after the detail page
		// starts. Back has already finished, and unknown ids return before this line.
		finish();
	}
}
