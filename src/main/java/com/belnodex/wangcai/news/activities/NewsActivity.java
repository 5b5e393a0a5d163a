/*
 * Keeps three TextView tabs and a three-page ViewPager in step by index: tabs[i] pairs with
 * adapter position i. selectTab is the one place that restyles tabs and is package-visible so the
 * page-change listener can reach it. Creation registers the activity with MainApplication, resume
 * and pause are reported to MobclickAgent, and back opens an exit prompt.
 */
package com.belnodex.wangcai.news.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.MainApplication;

import unnamed.ListFragment;
import unnamed.ReportFragment;
import unnamed.TrendsFragment;

/**
 * News tab: media reports, latest updates and promotions, three pages in a ViewPager under three
 * tabs. Swiping selects the tab (NewsPageListener), a tab tap turns the pager.
 */
public class NewsActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager pager;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news3);
        MainApplication.pushActivity(this);

        // This array order fixes the mapping: report, trends and activity must match getItem
        // positions 0, 1 and 2.
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_report), (TextView) findViewById(R.id.tv_trends),
                (TextView) findViewById(R.id.tv_activity)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // Tab 0 is styled before the pager exists, matching the pager's default first page;
        // selectTab touches only tabs, so the still-null pager is never reached.
        selectTab(0);

        pager = (ViewPager) findViewById(R.id.pager_news);
        pager.setAdapter(new NewsPagerAdapter(this));
        pager.setOnPageChangeListener(new NewsPageListener(this));
    }

    @Override
    public void onClick(View v) {
        // Tabs are matched by reference; a view that is none of them changes nothing. Tapping tab
        // 2 turns to page 2, then restyles with index 2.
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                pager.setCurrentItem(i);
                selectTab(i);
            }
        }
    }

    /** The selected tab gets white text, the others red. */
    final void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.white : R.color.color_red));
        }
    }

    private static final class NewsPagerAdapter extends FragmentPagerAdapter {
        NewsPagerAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 falls to ListFragment; with getCount at 3 that is
            // position 2 only.
            switch (position) {
                case 0:
                    return new ReportFragment();
                case 1:
                    return new TrendsFragment();
                default:
                    return new ListFragment();
            }
        }

        @Override
        public int getCount() {
            // Must equal tabs.length, or onClick could request a page the adapter lacks.
            return 3;
        }
    }

    /** Back on a tab asks whether to leave the app. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppUtils.showExitDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
