/*
 * Picker for a term range made of two wheels. The first wheel lists AppConfig.TIMELIMIT_START and
 * wraps around. The last wheel lists the row of AppConfig.TIMELIMIT_END selected by lastIndex.
 * firstValue and lastValue hold the current choices and are returned with result code 101 on
 * submit. updateLastWheel rebuilds the last wheel for a new row and passes it the listener
 * instances kept in fields.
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

public class TimeLimitDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row of TIMELIMIT_END on the last wheel. LastTimeAdapter reads this field directly for its
     * count and texts, so it must stay a valid index into TIMELIMIT_END. updateLastWheel and the
     * LastTimeAdapter constructor write it.
     */
    int lastIndex; // 末尾标志 index
    String firstValue; // 首值
    String lastValue; // 尾值
    /**
     * Package-private like the selection fields around them.
     */
    boolean firstScrolling = false;
    boolean lastScrolling = false;
    /**
     * Kept as fields so that updateLastWheel reuses these same objects when it rebuilds the last
     * wheel.
     */
    OnWheelChangedListener lastChangeListener; // 尾值滚轮的改变监听
    OnWheelScrollListener lastScrollListener; // 尾值滚轮的滚动监听

    /**
     * 按所选首值刷新尾值滚轮，并默认选中中间的值
     */
    static void updateLastWheel(TimeLimitDialogActivity activity, WheelView lastWheelView, int lastIndex) {
        // Rebuilds the last wheel for a row. It sets a fresh LastTimeAdapter, selects the middle
        // item, and reads lastValue from the item actually selected.
        activity.lastIndex = lastIndex;
        lastWheelView.setWheelBackground(R.drawable.wheel_bg_holo);
        lastWheelView.setWheelForeground(R.drawable.wheel_val_holo);
        lastWheelView.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        lastWheelView.setViewAdapter(activity.new LastTimeAdapter(activity, activity.lastIndex));
        // Middle by integer division. A row of 6 values selects index 6 / 2 = 3, and a row of 1
        // selects index 0.
        lastWheelView.setCurrentItem(AppConfig.TIMELIMIT_END[activity.lastIndex].length / 2);
        activity.lastValue = AppConfig.TIMELIMIT_END[activity.lastIndex][lastWheelView.getCurrentItem()];
        lastWheelView.a(activity.lastChangeListener);
        lastWheelView.a(activity.lastScrollListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainApplication.addActivity(this);
        setContentView(R.layout.activity_timelimit_dialog);

        findViewById(R.id.btn_submit).setOnClickListener(this);

        // 设置首值滚轮
        final WheelView firstWheelView = (WheelView) findViewById(R.id.timelimit_first);
        firstWheelView.setWheelBackground(R.drawable.wheel_bg_holo);
        firstWheelView.setWheelForeground(R.drawable.wheel_val_holo);
        firstWheelView.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        FirstTimeAdapter firstAdapter = new FirstTimeAdapter(this);
        firstWheelView.setViewAdapter(firstAdapter);
        firstWheelView.setCurrentItem(0);
        // Only the first wheel is cyclic. The last wheel stops at the ends of its row.
        firstWheelView.setCyclic(true);

        // 设置尾值滚轮
        final WheelView lastWheelView = (WheelView) findViewById(R.id.timelimit_last);
        lastWheelView.setWheelBackground(R.drawable.wheel_bg_holo);
        lastWheelView.setWheelForeground(R.drawable.wheel_val_holo);
        lastWheelView.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        // Built with row 0, which also sets lastIndex to 0, matching the first wheel's starting
        // item.
        LastTimeAdapter lastAdapter = new LastTimeAdapter(this, 0);
        lastWheelView.setViewAdapter(lastAdapter);
        lastWheelView.setCurrentItem(0);

        // 设置尾值改变触发器
        lastChangeListener = new LastChangeHandler(this);

        // 设置尾值滚轮监听器
        lastScrollListener = new LastScrollHandler(this, lastWheelView);

        // 初始化结果 首值=TIMELIMIT_START[0] 尾值=TIMELIMIT_END[0][0]
        firstValue = AppConfig.TIMELIMIT_START[0];
        // The defaults mirror the wheels' starting positions, so submitting at once still returns
        // a consistent pair.
        lastValue = AppConfig.TIMELIMIT_END[0][0];

        // The first-wheel handlers receive lastWheelView because the last wheel's row follows the
        // first choice. The scroll handler also receives the first wheel itself.
        firstWheelView.a(new FirstChangeHandler(this, lastWheelView));
        firstWheelView.a(new FirstScrollHandler(this, lastWheelView, firstWheelView));
        // These are the same listener objects that updateLastWheel hands out again after a
        // rebuild.
        lastWheelView.a(lastChangeListener);
        lastWheelView.a(lastScrollListener);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:
                Intent intent = new Intent();
                intent.putExtra("timelimit_first", firstValue);
                intent.putExtra("timelimit_last", lastValue);
                // Result code 101 returns the pair as the "timelimit_first" and "timelimit_last"
                // extras.
                setResult(101, intent);
                finish();
                break;
        }

    }

    /**
     * 期限适配器
     */
    private final class FirstTimeAdapter extends TextWheelAdapter {

        protected FirstTimeAdapter(Context context) {
            // Rows are inflated from adapter_layout_timelimit, with text in tv_timelimit.
            super(context, R.layout.adapter_layout_timelimit);
            setItemTextResource(R.id.tv_timelimit);
        }

        @Override
        public final View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        public final int getItemsCount() {
            // First-wheel position i maps to TIMELIMIT_START[i].
            return AppConfig.TIMELIMIT_START.length;
        }

        @Override
        protected final CharSequence getItemText(int index) {
            return AppConfig.TIMELIMIT_START[index];
        }
    }

    /**
     * 期限适配器
     */
    private final class LastTimeAdapter extends TextWheelAdapter {

        protected LastTimeAdapter(Context context, int firstIndex) {
            super(context, R.layout.adapter_layout_timelimit);
            setItemTextResource(R.id.tv_timelimit);
            // The firstIndex argument is stored in the outer lastIndex, the field getItemsCount
            // and getItemText read. The argument therefore chooses which TIMELIMIT_END row this
            // adapter lists.
            TimeLimitDialogActivity.this.lastIndex = firstIndex;
        }

        @Override
        public final View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        public final int getItemsCount() {
            return AppConfig.TIMELIMIT_END[lastIndex].length;
        }

        @Override
        protected final CharSequence getItemText(int index) {
            return AppConfig.TIMELIMIT_END[lastIndex][index];
        }
    }
}
