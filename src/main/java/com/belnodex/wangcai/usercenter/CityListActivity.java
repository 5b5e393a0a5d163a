/*
 * Shows a two-level expandable list whose rows come from CityListAdapter. Taps on child rows go to
 * CityChildClickListener, and the back button closes the screen.
 */
package com.belnodex.wangcai.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;

import unnamed.CityListAdapter;

public class CityListActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;

    private CityListAdapter cityAdapter;

    private ExpandableListView cityListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);

        findViewById(R.id.btn_back).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.city_list_title));

        cityAdapter = new CityListAdapter(this);
        cityListView = (ExpandableListView) findViewById(R.id.city_list);
        cityListView.setAdapter(cityAdapter);
        // Only child clicks get a listener, so group rows keep ExpandableListView's default
        // behaviour of expanding and collapsing when tapped.
        cityListView.setOnChildClickListener(new CityChildClickListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
