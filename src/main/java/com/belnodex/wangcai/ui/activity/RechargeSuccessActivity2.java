/*
 * Screen shown after a successful recharge. It registers itself with MainApplication and sets a
 * fixed title. It offers three buttons: one closes this screen, and the other two bring
 * HomeActivity forward on a named tab.
 */
package com.belnodex.wangcai.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.MainApplication;

public class RechargeSuccessActivity2 extends BaseActivity implements View.OnClickListener {

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adds this activity to the list kept by MainApplication, as the dialog screens also do in
        // their onCreate.
        MainApplication.addActivity(this);

        setContentView(R.layout.activity_recharge_success2);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_check).setOnClickListener(this);
        findViewById(R.id.btn_continue).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.recharge_success_title));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Both navigation buttons start HomeActivity with a "tab_tag" extra naming the tab,
            // here USER_CENTER_ACTIVITY and below INDEX_ACTIVITY. FLAG_ACTIVITY_REORDER_TO_FRONT
            // moves an existing HomeActivity in the task to the front instead of stacking a new
            // one. This screen does not call finish() on these paths.
            case R.id.btn_check:
                Intent userCenterIntent = new Intent(this, HomeActivity.class);
                userCenterIntent.putExtra("tab_tag", "USER_CENTER_ACTIVITY");
                userCenterIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(userCenterIntent);
                break;
            case R.id.btn_continue:
                Intent indexIntent = new Intent(this, HomeActivity.class);
                indexIntent.putExtra("tab_tag", "INDEX_ACTIVITY");
                indexIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(indexIntent);
                break;
        }

    }
}
