/*
 * setViewPager must be called after the pager has its adapter. The tabs are built once from the
 * adapter's count and titles, and later adapter changes show only after another call. Selection
 * exists only as tab state. selectTab recolours every child and is driven by both taps and the
 * pager's page events, so the two stay in step.
 */
package com.belnodex.wangcai.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row for a ViewPager: one TextView per page titled by the adapter's getPageTitle. Tapping a
 * tab shows its page, and the selected tab is drawn in the highlight colour. The strip follows the
 * pager through the pager's OnPageChangeListener and passes the changes on to the listener given
 * to setOnPageChangeListener; a listener set on the pager itself would replace the strip's.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int TEXT_COLOR = 0xFF666666;
    private static final int SELECTED_TEXT_COLOR = 0xFF00AAFF;

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * Read at each page event, so it may be set before or after setViewPager.
     */
    private ViewPager.OnPageChangeListener pageListener;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the tab container stretch to the strip's width, which the equal-weight tabs need in
        // order to share it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            // Thrown before any state changes, so a failed call keeps the previous tabs and pager.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager = viewPager;
        // Old tabs are removed, so a repeated call rebuilds the tabs instead of appending to them.
        tabsContainer.removeAllViews();
        // 12 dp in pixels, for example 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied to a final local so each click handler keeps its own index.
            final int position = i;
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            // A missing title leaves that tab blank.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                    // Selected directly as well, because tapping the page already shown fires no
                    // onPageSelected.
                    selectTab(position);
                }
            });
            // Tabs share the strip's width equally.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        }
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Marks the current page at once, since no page event fires for it.
        selectTab(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    /**
     * Every tab is recoloured, so exactly one is highlighted when position is in range and none
     * otherwise.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? SELECTED_TEXT_COLOR : TEXT_COLOR);
        }
    }
}
