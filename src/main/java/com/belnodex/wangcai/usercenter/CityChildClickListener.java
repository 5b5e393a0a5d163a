/*
 * Child-click listener for CityListActivity's expandable list: group position indexes
 * AppConfig.PROVINCES and child position indexes that province's row of AppConfig.CITIES, so the
 * list must follow those arrays' order.
 */
package com.belnodex.wangcai.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.belnodex.wangcai.common.utils.AppConfig;

/**
 * A tapped city goes back to the caller with its province, under the same keys and result code
 * as the province/city wheel picker.
 */
final class CityChildClickListener implements ExpandableListView.OnChildClickListener {

    final CityListActivity activity;

    CityChildClickListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
            int childPosition, long id) {
        Intent data = new Intent();
        data.putExtra("address_province", AppConfig.PROVINCES[groupPosition]);
        data.putExtra("address_city", AppConfig.CITIES[groupPosition][childPosition]);
        // Result code 1 and the extras are set before finish so the caller receives them; group 2,
        // child 4 returns PROVINCES[2] and CITIES[2][4].
        activity.setResult(1, data);
        activity.finish();
        // True marks the click as handled.
        return true;
    }
}
