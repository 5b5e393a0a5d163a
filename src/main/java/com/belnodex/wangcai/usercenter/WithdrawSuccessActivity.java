/*
 * Shows the confirmation screen after a successful withdrawal. Like WithdrawActivity, it registers
 * itself with MainApplication. Back closes the screen, home calls AppUtils.goHome, and check opens
 * TransactionDetailsActivity.
 */
package com.belnodex.wangcai.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.usercenter.transactiondetails.activities.TransactionDetailsActivity;

public class WithdrawSuccessActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_withdraw_success);

		MainApplication.addActivity(this);

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_back_home).setOnClickListener(this);
		findViewById(R.id.btn_check).setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.withdraw_success_title));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_back_home:
			// Unlike the check branch, this branch does not call finish() itself.
			AppUtils.goHome(this);
			break;
		case R.id.btn_check:
			// Starts the details screen first, then finishes, so back from the details does not
			// return here.
			startActivity(new Intent(this, TransactionDetailsActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
