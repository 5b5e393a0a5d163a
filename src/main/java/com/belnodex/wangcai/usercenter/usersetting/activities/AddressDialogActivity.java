/*
 * Lets the user pick a province and a city from two wheels and returns them to the caller. The
 * city wheel's adapter reads provinceIndex from the activity on every call. Changing that field,
 * through updateCityWheel or the CityAdapter constructor, therefore changes which row of
 * AppConfig.CITIES the wheel shows. selectedProvince and selectedCity hold the current choice, and
 * the submit button sends them back as extras with result code 1.
 */
package com.belnodex.wangcai.usercenter.usersetting.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.widget.wheel.WheelView;

import unnamed.TextWheelAdapter;

public class AddressDialogActivity extends BaseActivity implements
		View.OnClickListener {

	private Button submitButton;

	/**
	 * The row of AppConfig.CITIES shown by the city wheel, written by updateCityWheel and by every
	 * CityAdapter constructor.
	 */
	int provinceIndex;

	boolean provinceScrolling = false;

	boolean cityScrolling = false;

	String selectedProvince, selectedCity;

	/**
	 * 按省份刷新城市轮盘
	 */
	static void updateCityWheel(AddressDialogActivity activity,
			WheelView cityWheel, int index) {
		// index must be a valid row of AppConfig.CITIES, or the adapter and the lookups below
		// throw ArrayIndexOutOfBoundsException.
		activity.provinceIndex = index;
		cityWheel.setWheelBackground(R.drawable.wheel_bg_holo);
		cityWheel.setWheelForeground(R.drawable.wheel_val_holo);
		cityWheel.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
		cityWheel.setViewAdapter(activity.new CityAdapter(activity,
				activity.provinceIndex));
		// The wheel starts on the middle city: a row of 5 cities gives 5 / 2 = 2, the third entry,
		// and a row of 1 gives 0.
		cityWheel.setCurrentItem(AppConfig.CITIES[activity.provinceIndex].length / 2);
		// selectedCity is set directly from the wheel's new position, so the returned city matches
		// the new province right away.
		activity.selectedCity = AppConfig.CITIES[activity.provinceIndex][cityWheel
				.getCurrentItem()];
		cityWheel.addChangingListener(new CityWheelListener(activity));
		cityWheel.addScrollingListener(new CityWheelScrollListener(activity,
				cityWheel));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MainApplication.pushActivity(this);
		setContentView(R.layout.activity_address_dialog);

		// 注册点击事件
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);

		// 省份轮盘
		WheelView provinceWheel = (WheelView) findViewById(R.id.province);
		provinceWheel.setWheelBackground(R.drawable.wheel_bg_holo);
		provinceWheel.setWheelForeground(R.drawable.wheel_val_holo);
		provinceWheel.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
		provinceWheel.setViewAdapter(new ProvinceAdapter(this));
		provinceWheel.setCurrentItem(0);
		// Only the province wheel is made cyclic here.
		provinceWheel.setCyclic(true);

		// 城市轮盘
		WheelView cityWheel = (WheelView) findViewById(R.id.city);
		cityWheel.setWheelBackground(R.drawable.wheel_bg_holo);
		cityWheel.setWheelForeground(R.drawable.wheel_val_holo);
		cityWheel.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
		cityWheel.setViewAdapter(new CityAdapter(this, 0));
		cityWheel.setCurrentItem(0);

		// 初始化省份城市信息
		selectedProvince = AppConfig.PROVINCES[0];
		selectedCity = AppConfig.CITIES[0][0];

		// 设置轮盘滚动的监听事件
		provinceWheel
				.addChangingListener(new ProvinceWheelListener(this, cityWheel));
		provinceWheel.addScrollingListener(new ProvinceWheelScrollListener(this,
				cityWheel, provinceWheel));
		cityWheel.addChangingListener(new CityWheelListener(this));
		cityWheel.addScrollingListener(new CityWheelScrollListener(this,
				cityWheel));
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			Intent data = new Intent();
			data.putExtra("address_province", selectedProvince);
			data.putExtra("address_city", selectedCity);
			// Sends result code 1 with the extras address_province and address_city.
			// AddressActivity reads these keys and ignores the code.
			setResult(1, data);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 省份适配器
	 * 
	 */
	private final class ProvinceAdapter extends TextWheelAdapter {

		protected ProvinceAdapter(Context context) {
			super(context, R.layout.city_holo_layout);
			setItemTextResource(R.id.city_name);
		}

		@Override
		public final View getItemView(int index, View cachedView,
				ViewGroup parent) {
			return super.getItemView(index, cachedView, parent);
		}

		@Override
		public final int getItemsCount() {
			return AppConfig.PROVINCES.length;
		}

		@Override
		protected final CharSequence getItemText(
				int index) {
			return AppConfig.PROVINCES[index];
		}

	}

	/**
	 * 城市适配器
	 * 
	 */
	private final class CityAdapter extends TextWheelAdapter {

		protected CityAdapter(Context context, int index) {
			super(context, R.layout.city_holo_layout);
			setItemTextResource(R.id.city_name);
			// This writes the activity's field, not one of the adapter's own, so creating a
			// CityAdapter also switches the province for any CityAdapter already attached.
			AddressDialogActivity.this.provinceIndex = index;
		}

		@Override
		public final View getItemView(int index, View cachedView,
				ViewGroup parent) {
			return super.getItemView(index, cachedView, parent);
		}

		@Override
		public final int getItemsCount() {
			// provinceIndex is read on every call, so the count follows the latest provinceIndex
			// rather than the one passed to the constructor.
			return AppConfig.CITIES[AddressDialogActivity.this.provinceIndex]
					.length;
		}

		@Override
		protected final CharSequence getItemText(
				int index) {
			return AppConfig.CITIES[AddressDialogActivity.this.provinceIndex][index];
		}

	}
}
