/*
 * Lets the user pick an annual-return range on two linked wheels and hands it back to the caller.
 * The min wheel cycles through AppConfig.aprMinOptions. The max wheel shows row minIndex of
 * AppConfig.aprMaxOptions, so picking a min swaps the max wheel's options. Listener classes in
 * this package write minValue, maxValue and minIndex directly, and use the scrolling flags to hold
 * updates until a fling ends. The submit button returns both strings under result code 100.
 */
package com.belnodex.wangcai.usercenter.autofinance.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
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
     * The strings last chosen on each wheel. Submit sends these back; it does not read the wheels
     * themselves.
     */
    String minValue, maxValue;
    /**
     * Row of AppConfig.aprMaxOptions now on the max wheel. Every AprMaxAdapter constructor sets
     * it, and the max listeners use it to turn an item index into a value.
     */
    int minIndex;
    /**
     * Each flag is true between scroll start and scroll stop on its wheel. While it is set, that
     * wheel's change listener skips the items passed, and the scroll-stop listener records the
     * final one.
     */
    boolean minScrolling = false;
    boolean maxScrolling = false;
    /**
     * Held in fields so the min listeners can attach them again to the max wheel after giving it a
     * new adapter.
     */
    OnWheelScrollListener maxScrollListener;
    OnWheelChangedListener maxChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.pushActivity(this);
        setContentView(R.layout.activity_apr_dialog);

        findViewById(R.id.btn_submit).setOnClickListener(this);

        WheelView minView = (WheelView) findViewById(R.id.apr_min);
        minView.setWheelBackground(R.drawable.wheel_bg_holo);
        minView.setWheelForeground(R.drawable.wheel_val_holo);
        minView.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        minView.setViewAdapter(new AprMinAdapter(this));
        minView.setCurrentItem(0);
        minView.setCyclic(true);

        WheelView maxView = (WheelView) findViewById(R.id.apr_max);
        maxView.setWheelBackground(R.drawable.wheel_bg_holo);
        maxView.setWheelForeground(R.drawable.wheel_val_holo);
        maxView.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        // Building this adapter also resets minIndex to 0, which matches the min wheel's first
        // item.
        maxView.setViewAdapter(new AprMaxAdapter(this, 0));
        maxView.setCurrentItem(0);

        maxChangeListener = new AprMaxChangeListener(this);
        maxScrollListener = new AprMaxScrollStateListener(this, maxView);

        // The starting values match item 0 of both wheels, so submitting without touching anything
        // returns the first min option and the first option of its max row.
        minValue = AppConfig.aprMinOptions[0];
        maxValue = AppConfig.aprMaxOptions[0][0];

        minView.addChangedListener(new AprMinChangeListener(this, maxView));
        minView.addScrollListener(new AprMinScrollStateListener(this, maxView, minView));
        maxView.addChangedListener(maxChangeListener);
        maxView.addScrollListener(maxScrollListener);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                Intent intent = new Intent();
                intent.putExtra("apr_min", minValue);
                intent.putExtra("apr_max", maxValue);
                // 100 is the result code that AutoFinanceActivity.onActivityResult checks before
                // it reads apr_min and apr_max.
                setResult(100, intent);
                finish();
                break;
        }
    }

    private final class AprMinAdapter extends TextWheelAdapter {

        protected AprMinAdapter(Context context) {
            super(context, R.layout.adapter_layout_apr);
            setItemTextResource(R.id.tv_apr);
        }

        @Override
        public final View getItemView(int index, View convertView, ViewGroup parent) {
            return super.getItemView(index, convertView, parent);
        }

        @Override
        public final int getItemsCount() {
            return AppConfig.aprMinOptions.length;
        }

        @Override
        protected final CharSequence getItemText(int index) {
            return AppConfig.aprMinOptions[index];
        }
    }

    /**
     * Not private, because AprMinChangeListener and AprMinScrollStateListener create it through
     * activity.new. Its constructor writes the outer minIndex, so every count and text lookup, and
     * both max listeners, follow the row last given to an adapter.
     */
    final class AprMaxAdapter extends TextWheelAdapter {

        protected AprMaxAdapter(Context context, int index) {
            super(context, R.layout.adapter_layout_apr);
            setItemTextResource(R.id.tv_apr);
            minIndex = index;
        }

        @Override
        public final View getItemView(int index, View convertView, ViewGroup parent) {
            return super.getItemView(index, convertView, parent);
        }

        @Override
        public final int getItemsCount() {
            return AppConfig.aprMaxOptions[minIndex].length;
        }

        @Override
        protected final CharSequence getItemText(int index) {
            return AppConfig.aprMaxOptions[minIndex][index];
        }
    }
}
