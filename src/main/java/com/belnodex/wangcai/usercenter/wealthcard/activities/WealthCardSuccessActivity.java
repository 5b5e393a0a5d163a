/*
 * Shows the wealth card success page; both the back button and the go-to-account button simply
 * finish it.
 */
package com.belnodex.wangcai.usercenter.wealthcard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;

public class WealthCardSuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Held only to set the title text.
     */
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wealth_card_success);
        this.findViewById(R.id.btn_back).setOnClickListener(this);
        this.findViewById(R.id.btn_go_user_account).setOnClickListener(this);
        this.titleView = (TextView) this.findViewById(R.id.tv_title);
        this.titleView.setText(this.getString(R.string.wealth_card_title));
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // WealthCardResultCallback finishes WealthCardActivity after starting this screen, so
        // finishing here returns to whatever was beneath the card screen, not to the form.
        switch (view.getId()) {
            case R.id.btn_back: {
                this.finish();
                break;
            }
            case R.id.btn_go_user_account: {
                this.finish();
                break;
            }
        }
    }
}
