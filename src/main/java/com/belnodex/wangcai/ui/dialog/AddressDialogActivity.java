/*
 * Two-wheel picker for a province and a city. The province wheel lists AppConfig.PROVINCES and
 * wraps around. The city wheel lists the row of AppConfig.CITIES chosen by provinceIndex. The
 * picked names live in selectedProvince and selectedCity. Submitting returns them with result code
 * 1. updateCities rebuilds the city wheel for a new province row, and the wheel handler objects
 * are built with this activity and the wheel views they need.
 */
package com.belnodex.wangcai.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.widget.wheel.WheelView;

import unnamed.TextWheelAdapter;

public class AddressDialogActivity extends BaseActivity implements View.OnClickListener {

    private Button submitButton; // 提交按钮
    String selectedProvince; // 已选择省份
    String selectedCity; // 已选择城市
    boolean provinceScrolling = false;
    boolean cityScrolling = false;
    /**
     * Row of AppConfig.CITIES shown by the city wheel. CityAdapter reads this field directly for
     * both its count and its texts, so it must be a valid index into CITIES. It is written by
     * updateCities and by the CityAdapter constructor.
     */
    int provinceIndex; // 省级城市 index

    /**
     * 按所选省份刷新城市滚轮，并默认选中中间的城市
     */
    static void updateCities(AddressDialogActivity activity, WheelView city, int provinceIndex) {
        // Resets the city wheel for a province row. It installs a new CityAdapter for that row,
        // moves the selection to the middle item, and reads selectedCity back from that item.
        activity.provinceIndex = provinceIndex;
        city.setWheelBackground(R.drawable.wheel_bg_holo);
        city.setWheelForeground(R.drawable.wheel_val_holo);
        city.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        city.setViewAdapter(activity.new CityAdapter(activity, activity.provinceIndex));
        // Integer division picks the middle city. A row of 5 gives index 5 / 2 = 2, a row of 4
        // gives index 2, and a row of 1 gives index 0.
        city.setCurrentItem(AppConfig.CITIES[activity.provinceIndex].length / 2);
        activity.selectedCity = AppConfig.CITIES[activity.provinceIndex][city.getCurrentItem()];
        city.a(new CityWheelChangedListener(activity));
        city.a(new CityWheelScrollListener(activity, city));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainApplication.addActivity(this);
        setContentView(R.layout.activity_address_dialog);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        // 设置省级滚轮
        final WheelView province = (WheelView) findViewById(R.id.province);
        province.setWheelBackground(R.drawable.wheel_bg_holo);
        province.setWheelForeground(R.drawable.wheel_val_holo);
        province.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        ProvinceAdapter proAdapter = new ProvinceAdapter(this);
        province.setViewAdapter(proAdapter);
        province.setCurrentItem(0);
        // Only the province wheel is cyclic, so scrolling past the last province wraps to the
        // first one.
        province.setCyclic(true);

        // 设置城市滚轮
        final WheelView city = (WheelView) findViewById(R.id.city);
        city.setWheelBackground(R.drawable.wheel_bg_holo);
        city.setWheelForeground(R.drawable.wheel_val_holo);
        city.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        // The city wheel starts on row 0 of CITIES, matching the province wheel's starting item 0.
        // The constructor also sets provinceIndex to 0.
        CityAdapter cityAdapter = new CityAdapter(this, 0);
        city.setViewAdapter(cityAdapter);
        city.setCurrentItem(0);

        // 初始化省份城市
        selectedProvince = AppConfig.PROVINCES[0];
        // Submitting without touching either wheel therefore returns PROVINCES[0] and
        // CITIES[0][0].
        selectedCity = AppConfig.CITIES[0][0];

        // 设置省级滚轮触发器
        province.a(new ProvinceChangeHandler(this, city));
        // The province handlers receive the city wheel because city contents depend on the
        // province. The city handlers receive only what they need.
        province.a(new ProvinceScrollHandler(this, city, province));
        city.a(new CityWheelChangedListener(this));
        city.a(new CityWheelScrollListener(this, city));

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:
                Intent intent = new Intent();
                intent.putExtra("address_province", selectedProvince);
                intent.putExtra("address_city", selectedCity);
                // Result code 1 carries both names back as the "address_province" and
                // "address_city" extras to the activity that started this one for a result.
                setResult(1, intent);
                finish();
                break;
        }

    }

    /**
     * 省级城市适配器
     */
    private final class ProvinceAdapter extends TextWheelAdapter {

        // Constructors

        protected ProvinceAdapter(Context context) {
            // Each row is inflated from city_holo_layout, with its text placed in the city_name
            // view.
            super(context, R.layout.city_holo_layout);
            setItemTextResource(R.id.city_name);
        }

        @Override
        public final View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        public final int getItemsCount() {
            // Wheel position i maps straight to PROVINCES[i].
            return AppConfig.PROVINCES.length;
        }

        @Override
        protected final CharSequence getItemText(int index) {
            return AppConfig.PROVINCES[index];
        }
    }

    /**
     * 二级城市适配器
     */
    private final class CityAdapter extends TextWheelAdapter {

        // Constructors

        protected CityAdapter(Context context, int provinceIndex) {
            super(context, R.layout.city_holo_layout);
            setItemTextResource(R.id.city_name);
            // The adapter keeps no row of its own. getItemsCount and getItemText read the outer
            // provinceIndex, so this assignment also decides what every CityAdapter reports.
            AddressDialogActivity.this.provinceIndex = provinceIndex;
        }

        @Override
        public final View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        public final int getItemsCount() {
            return AppConfig.CITIES[provinceIndex].length;
        }

        @Override
        protected final CharSequence getItemText(int index) {
            return AppConfig.CITIES[provinceIndex][index];
        }
    }
}
