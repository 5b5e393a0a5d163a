/*
 * Picker for an annual-rate range made of two wheels. The minimum wheel lists AppConfig.APR_MIN
 * and wraps around. The maximum wheel lists the row of AppConfig.APR_MAX selected by maxIndex. The
 * chosen strings are kept in minValue and maxValue and returned with result code 100 on submit.
 * updateMaxWheel rebuilds the maximum wheel for a new row and reuses the listener objects stored
 * in fields.
 */
package com.belnodex.wangcai.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.widget.wheel.OnWheelChangedListener;
import com.belnodex.wangcai.widget.wheel.OnWheelScrollListener;
import com.belnodex.wangcai.widget.wheel.WheelView;

import unnamed.TextWheelAdapter;

public class AprDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row of APR_MAX currently shown. AprMaxAdapter reads this field rather than a copy, and it is
     * written by updateMaxWheel and by the AprMaxAdapter constructor.
     */
    int maxIndex; // 最大年利率 index
    String minValue; // 最小年利率
    String maxValue; // 最大年利率
    boolean minScrolling = false;
    boolean maxScrolling = false;
    /**
     * Stored in fields so that updateMaxWheel can hand the same listener instances to the rebuilt
     * wheel.
     */
    OnWheelChangedListener maxChangeListener; // 最大年利率滚轮的改变监听
    OnWheelScrollListener maxScrollListener; // 最大年利率滚轮的滚动监听

    /**
     * 按所选最小年利率刷新最大值滚轮，并默认选中中间的值
     */
    static void updateMaxWheel(AprDialogActivity activity, WheelView maxWheelView, int maxIndex) {
        // Installs a new AprMaxAdapter for the row and centres the selection. For example, a row
        // of 7 values selects index 7 / 2 = 3, and maxValue is read from that position.
        activity.maxIndex = maxIndex;
        maxWheelView.setWheelBackground(R.drawable.wheel_bg_holo);
        maxWheelView.setWheelForeground(R.drawable.wheel_val_holo);
        maxWheelView.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        maxWheelView.setViewAdapter(activity.new AprMaxAdapter(activity, activity.maxIndex));
        maxWheelView.setCurrentItem(AppConfig.APR_MAX[activity.maxIndex].length / 2);
        activity.maxValue = AppConfig.APR_MAX[activity.maxIndex][maxWheelView.getCurrentItem()];
        maxWheelView.a(activity.maxChangeListener);
        maxWheelView.a(activity.maxScrollListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainApplication.addActivity(this);
        setContentView(R.layout.activity_apr_dialog);

        findViewById(R.id.btn_submit).setOnClickListener(this);

        // 设置最小值滚轮
        final WheelView minWheelView = (WheelView) findViewById(R.id.apr_min);
        minWheelView.setWheelBackground(R.drawable.wheel_bg_holo);
        minWheelView.setWheelForeground(R.drawable.wheel_val_holo);
        minWheelView.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        AprMinAdapter minAdapter = new AprMinAdapter(this);
        minWheelView.setViewAdapter(minAdapter);
        minWheelView.setCurrentItem(0);
        // Only the minimum wheel wraps. The maximum wheel stops at the ends of its row.
        minWheelView.setCyclic(true);

        // 设置最大值滚轮
        final WheelView maxWheelView = (WheelView) findViewById(R.id.apr_max);
        maxWheelView.setWheelBackground(R.drawable.wheel_bg_holo);
        maxWheelView.setWheelForeground(R.drawable.wheel_val_holo);
        maxWheelView.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        // The maximum wheel starts on row 0 of APR_MAX, in line with the minimum wheel starting at
        // item 0.
        AprMaxAdapter maxAdapter = new AprMaxAdapter(this, 0);
        maxWheelView.setViewAdapter(maxAdapter);
        maxWheelView.setCurrentItem(0);

        // 设置最大值改变触发器
        maxChangeListener = new AprMaxChangeHandler(this);

        // 设置最大值滚轮监听器
        maxScrollListener = new AprMaxScrollHandler(this, maxWheelView);

        // 初始化年利率值
        minValue = AppConfig.APR_MIN[0];
        // These defaults equal the wheels' starting items, so an untouched dialog returns
        // APR_MIN[0] and APR_MAX[0][0].
        maxValue = AppConfig.APR_MAX[0][0];

        // The minimum-wheel handlers get the maximum wheel, whose contents follow the minimum
        // choice. Both listener fields are assigned above this point, so updateMaxWheel never
        // reads them before onCreate sets them.
        minWheelView.a(new AprMinChangeHandler(this, maxWheelView));
        minWheelView.a(new AprMinScrollHandler(this, maxWheelView, minWheelView));
        maxWheelView.a(maxChangeListener);
        maxWheelView.a(maxScrollListener);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:
                Intent intent = new Intent();
                intent.putExtra("apr_min", minValue);
                intent.putExtra("apr_max", maxValue);
                // Result code 100 returns the two strings as the "apr_min" and "apr_max" extras.
                setResult(100, intent);
                finish();
                break;
        }

    }

    /**
     * APR最小值适配器
     */
    private final class AprMinAdapter extends TextWheelAdapter {

        protected AprMinAdapter(Context context) {
            // Rows use adapter_layout_apr, with text in its tv_apr view.
            super(context, R.layout.adapter_layout_apr);
            setItemTextResource(R.id.tv_apr);
        }

        @Override
        public final View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        public final int getItemsCount() {
            // Position i on the minimum wheel is APR_MIN[i].
            return AppConfig.APR_MIN.length;
        }

        @Override
        protected final CharSequence getItemText(int index) {
            return AppConfig.APR_MIN[index];
        }
    }

    /**
     * 最大APR适配器
     */
    private final class AprMaxAdapter extends TextWheelAdapter {

        protected AprMaxAdapter(Context context, int minIndex) {
            super(context, R.layout.adapter_layout_apr);
            setItemTextResource(R.id.tv_apr);
            // The minIndex argument becomes the outer maxIndex, which getItemsCount and
            // getItemText read. The argument therefore picks the row of APR_MAX this adapter
            // shows.
            AprDialogActivity.this.maxIndex = minIndex;
        }

        @Override
        public final View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        public final int getItemsCount() {
            return AppConfig.APR_MAX[maxIndex].length;
        }

        @Override
        protected final CharSequence getItemText(int index) {
            return AppConfig.APR_MAX[maxIndex][index];
        }
    }
}
