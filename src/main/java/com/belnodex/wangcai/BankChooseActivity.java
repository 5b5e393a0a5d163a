/*
 * Shows a fixed list of bank rows and returns the tapped one to the activity that started this
 * screen for a result. onCreate routes every row and the back button to one onClick handler.
 * onClick maps the clicked view id to a display name from string resources and a "bank_code"
 * string, puts both into a result Intent with result code 1, and finishes. The back button
 * finishes without calling setResult, so the caller gets RESULT_CANCELED and no data.
 */
package com.belnodex.wangcai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belnodex.wangcai.common.activities.BaseActivity;

/**
 * The activity is its own click listener, so every tap goes through one switch. Callers must test
 * for result code 1, not RESULT_OK (-1), because 1 is what every bank row sets.
 */
public class BankChooseActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_choose);
		// Each id registered here needs a matching case in onClick. Otherwise the tap lands in the
		// default branch and does nothing.
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.rl_bank_gongshang).setOnClickListener(this);
		findViewById(R.id.rl_bank_nongye).setOnClickListener(this);
		findViewById(R.id.rl_bank_zhongguo).setOnClickListener(this);
		findViewById(R.id.rl_bank_jianshe).setOnClickListener(this);
		findViewById(R.id.rl_bank_guangda).setOnClickListener(this);
		findViewById(R.id.rl_bank_pingan).setOnClickListener(this);
		findViewById(R.id.rl_bank_huaxia).setOnClickListener(this);
		findViewById(R.id.rl_bank_minsheng).setOnClickListener(this);
		findViewById(R.id.rl_bank_zhaoshang).setOnClickListener(this);
		findViewById(R.id.rl_bank_xingye).setOnClickListener(this);
		findViewById(R.id.rl_bank_pufa).setOnClickListener(this);
		findViewById(R.id.rl_bank_guangfa).setOnClickListener(this);
		findViewById(R.id.rl_bank_jiaotong).setOnClickListener(this);
		findViewById(R.id.rl_bank_zhongxin).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.bank_title));

	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		// intent is built only inside a bank case. It stays null for the back and default cases,
		// which never read it.
		Intent intent = null;
		switch (v.getId()) {
			// Every bank case has the same shape. The "bank" extra holds the localized display
			// name and "bank_code" holds a string code that does not follow the row order (this
			// first row sends "3"). Then result code 1 is set and the activity finishes. Adding a
			// bank needs a layout row, a listener in onCreate and a case here.
			case R.id.rl_bank_gongshang:
				intent = new Intent();
				intent.putExtra("bank", getString(R.string.bank_gongshang));
				intent.putExtra("bank_code", "3");
				// setResult runs before finish(), so the result is already recorded when the
				// activity closes and the caller receives it.
				setResult(1, intent);
				finish();
				break;
			case R.id.rl_bank_nongye:
				intent = new Intent();
				intent.putExtra("bank", getString(R.string.bank_nongye));
				intent.putExtra("bank_code", "4");
				setResult(1, intent);
				finish();
				break;
			case R.id.rl_bank_zhongguo:
				intent = new Intent();
				intent.putExtra("bank", getString(R.string.bank_zhongguo));
				intent.putExtra("bank_code", "2");
				setResult(1, intent);
				finish();
				break;
			case R.id.rl_bank_jianshe:
				intent = new Intent();
				intent.putExtra("bank", getString(R.string.bank_jianshe));
				intent.putExtra("bank_code", "1");
				setResult(1, intent);
				finish();
				break;
			case R.id.rl_bank_guangda:
				intent = new Intent();
				intent.putExtra("bank", getString(R.string.bank_guangda));
				intent.putExtra("bank_code", "10");
				setResult(1, intent);
				finish();
				break;
			case R.id.rl_bank_pingan:
				intent = new Intent();
				intent.putExtra("bank", getString(R.string.bank_pingan));
				intent.putExtra("bank_code", "7");
				setResult(1, intent);
				finish();
				break;
			case R.id.rl_bank_huaxia:
				intent = new Intent();
				intent.putExtra("bank", getString(R.string.bank_huaxia));
				intent.putExtra("bank_code", "17");
				setResult(1, intent);
				finish();
				break;
			case R.id.rl_bank_minsheng:
				intent = new Intent();
				intent.putExtra("bank", getString(R.string.bank_minsheng));
				intent.putExtra("bank_code", "11");
				setResult(1, intent);
				finish();
				break;
			case R.id.rl_bank_zhaoshang:
				intent = new Intent();
				intent.putExtra("bank", getString(R.string.bank_zhaoshang));
				intent.putExtra("bank_code", "9");
				setResult(1, intent);
				finish();
				break;
			case R.id.rl_bank_xingye:
				intent = new Intent();
				intent.putExtra("bank", getString(R.string.bank_xingye));
				intent.putExtra("bank_code", "6");
				setResult(1, intent);
				finish();
				break;
			case R.id.rl_bank_pufa:
				intent = new Intent();
				intent.putExtra("bank", getString(R.string.bank_pufa));
				intent.putExtra("bank_code", "13");
				setResult(1, intent);
				finish();
				break;
			case R.id.rl_bank_guangfa:
				intent = new Intent();
				intent.putExtra("bank", getString(R.string.bank_guangfa));
				intent.putExtra("bank_code", "16");
				setResult(1, intent);
				finish();
				break;
			case R.id.rl_bank_jiaotong:
				intent = new Intent();
				intent.putExtra("bank", getString(R.string.bank_jiaotong));
				intent.putExtra("bank_code", "14");
				setResult(1, intent);
				finish();
				break;
			case R.id.rl_bank_zhongxin:
				intent = new Intent();
				intent.putExtra("bank", getString(R.string.bank_zhongxin));
				intent.putExtra("bank_code", "18");
				setResult(1, intent);
				finish();
				break;
			// Back never calls setResult, so the caller's onActivityResult sees RESULT_CANCELED
			// with a null data intent and must not read "bank" from it.
			case R.id.btn_back:
				finish();
				break;
            default:
                break;
		}
	}
}
