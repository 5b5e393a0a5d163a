/*
 * Shows the total, available, frozen and pending amounts that the caller passes in as string
 * extras, in a shared custom typeface, plus a help-page link and a back button. It makes no
 * network request; values appear exactly as received.
 */
package com.belnodex.wangcai.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.TypefaceManager;
import com.belnodex.wangcai.common.utils.MainApplication;

public class UserAmountDetailActivity extends BaseActivity implements View.OnClickListener{

	
	private  String total,balance,frost,await;
	private TextView titleView,totalView,balanceView,frostView,awaitView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		setContentView(R.layout.activity_user_amount_detail);
		Intent intent = getIntent();
		// A missing extra yields null, and setText(null) shows an empty field rather than failing.
		total = intent.getStringExtra("amount_total");
		frost = intent.getStringExtra("amount_frost");
		await = intent.getStringExtra("amount_await");
		balance = intent.getStringExtra("amount_balance");
		
        findViewById(R.id.btn_back).setOnClickListener(this); 
        findViewById(R.id.iv_help).setOnClickListener(this); 
        titleView = (TextView) findViewById(R.id.tv_title);
        totalView = (TextView) findViewById(R.id.tv_total);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        frostView = (TextView) findViewById(R.id.tv_frost);
        awaitView = (TextView) findViewById(R.id.tv_await);
        titleView.setText(getString(R.string.amount_details_title));
        totalView.setText(total);
        balanceView.setText(balance);
        awaitView.setText(await);
        frostView.setText(frost);
        // The same TypefaceManager singleton typeface goes on all four amount views, while the
        // title keeps the layout's default font.
        totalView.setTypeface(TypefaceManager.getInstance().getTypeface());
        balanceView.setTypeface(TypefaceManager.getInstance().getTypeface());
        awaitView.setTypeface(TypefaceManager.getInstance().getTypeface());
        frostView.setTypeface(TypefaceManager.getInstance().getTypeface());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_help:
				AppUtils.openH5Page(this, "名词解释","http://help.example/page/explain/explain.html");
				break;
			case R.id.btn_back:
				finish();
				break;
	
			default:
				break;
		}
	}


}
