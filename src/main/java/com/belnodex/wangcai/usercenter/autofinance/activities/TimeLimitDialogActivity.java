/*
 * Lets the user pick a term range on two linked wheels and returns it. The first wheel cycles
 * through AppConfig.timelimitFirstOptions. The last wheel shows row lastIndex of
 * AppConfig.timelimitLastOptions, and updateLastWheel swaps in a new row. The listener objects
 * attached in onCreate share firstValue, lastValue, lastIndex and the scrolling flags through
 * package-visible fields. Submit returns both strings under result code 101, which
 * AutoFinanceActivity reads as timelimit_first and timelimit_last.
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

public class TimeLimitDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The current picks. Only these are returned; the wheels are not read again on submit.
     */
    String firstValue, lastValue;
    boolean firstScrolling = false;
    boolean lastScrolling = false;
    /**
     * Row of AppConfig.timelimitLastOptions on the last wheel. The TimeLimitLastAdapter
     * constructor sets it, and every count and text lookup of that adapter uses it.
     */
    int lastIndex;
    /**
     * Kept in fields so updateLastWheel can attach them again to the last wheel after each adapter
     * swap.
     */
    OnWheelScrollListener lastScrollListener;
    OnWheelChangedListener lastChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.pushActivity(this);
        setContentView(R.layout.activity_timelimit_dialog);

        findViewById(R.id.btn_submit).setOnClickListener(this);

        WheelView firstView = (WheelView) findViewById(R.id.timelimit_first);
        firstView.setWheelBackground(R.drawable.wheel_bg_holo);
        firstView.setWheelForeground(R.drawable.wheel_val_holo);
        firstView.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        firstView.setViewAdapter(new TimeLimitFirstAdapter(this));
        firstView.setCurrentItem(0);
        firstView.setCyclic(true);

        WheelView lastView = (WheelView) findViewById(R.id.timelimit_last);
        lastView.setWheelBackground(R.drawable.wheel_bg_holo);
        lastView.setWheelForeground(R.drawable.wheel_val_holo);
        lastView.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        // Row 0 of the last options, to match item 0 of the first wheel; the constructor also sets
        // lastIndex to 0.
        lastView.setViewAdapter(new TimeLimitLastAdapter(this, 0));
        lastView.setCurrentItem(0);

        lastChangeListener = new TimeLimitLastChangeListener(this);
        lastScrollListener = new TimeLimitLastScrollListener(this, lastView);

        // The starting values match item 0 of each wheel, so an untouched dialog returns those.
        firstValue = AppConfig.timelimitFirstOptions[0];
        lastValue = AppConfig.timelimitLastOptions[0][0];

        firstView.addChangedListener(new MonthWheelListener(this, lastView));
        firstView.addScrollListener(new MonthScrollListener(this, lastView, firstView));
        lastView.addChangedListener(lastChangeListener);
        lastView.addScrollListener(lastScrollListener);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                Intent intent = new Intent();
                intent.putExtra("timelimit_first", firstValue);
                intent.putExtra("timelimit_last", lastValue);
                // 101 is the result code that AutoFinanceActivity reads the term range from.
                setResult(101, intent);
                finish();
                break;
        }
    }

    /**
     * Shows row index of AppConfig.timelimitLastOptions on the last wheel, centred on its middle
     * option, and records the value shown there.
     */
    final void updateLastWheel(WheelView lastView, int index) {
        lastView.setWheelBackground(R.drawable.wheel_bg_holo);
        lastView.setWheelForeground(R.drawable.wheel_val_holo);
        lastView.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        lastView.setViewAdapter(new TimeLimitLastAdapter(this, index));
        // The adapter constructor on the line above has already set lastIndex to index, so this
        // centres within the new row. For example, 7 options gives item 3.
        lastView.setCurrentItem(AppConfig.timelimitLastOptions[lastIndex].length / 2);
        lastValue = AppConfig.timelimitLastOptions[lastIndex][lastView.getCurrentItem()];
        lastView.addChangedListener(lastChangeListener);
        lastView.addScrollListener(lastScrollListener);
    }

    private final class TimeLimitFirstAdapter extends TextWheelAdapter {

        protected TimeLimitFirstAdapter(Context context) {
            super(context, R.layout.adapter_layout_timelimit);
            setItemTextResource(R.id.tv_timelimit);
        }

        @Override
        public final View getItemView(int index, View convertView, ViewGroup parent) {
            return super.getItemView(index, convertView, parent);
        }

        @Override
        public final int getItemsCount() {
            return AppConfig.timelimitFirstOptions.length;
        }

        @Override
        protected final CharSequence getItemText(int index) {
            return AppConfig.timelimitFirstOptions[index];
        }
    }

    /**
     * Its constructor writes the outer lastIndex, so this adapter and everything else that reads
     * lastIndex follow the row last given to a new adapter.
     */
    private final class TimeLimitLastAdapter extends TextWheelAdapter {

        protected TimeLimitLastAdapter(Context context, int index) {
            super(context, R.layout.adapter_layout_timelimit);
            setItemTextResource(R.id.tv_timelimit);
            lastIndex = index;
        }

        @Override
        public final View getItemView(int index, View convertView, ViewGroup parent) {
            return super.getItemView(index, convertView, parent);
        }

        @Override
        public final int getItemsCount() {
            return AppConfig.timelimitLastOptions[lastIndex].length;
        }

        @Override
        protected final CharSequence getItemText(int index) {
            return AppConfig.timelimitLastOptions[lastIndex][index];
        }
    }
}
