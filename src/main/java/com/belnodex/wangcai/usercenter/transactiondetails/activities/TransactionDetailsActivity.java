/*
 * Shows account history in three tabs (all records, recharges, withdrawals) through a ViewPager
 * bound to a PagerSlidingTabStrip. DetailsPagerAdapter creates a TransactionDetailFragment for
 * each page and passes it a paged endpoint URL and a type of 0 to 2 as arguments. The titles array
 * sets both the tab count and the tab labels, so it must line up with the cases in getItem.
 */
package com.belnodex.wangcai.usercenter.transactiondetails.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppConfig;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.view.PagerSlidingTabStrip;

import unnamed.TransactionDetailFragment;

public class TransactionDetailsActivity extends FragmentActivity implements
        View.OnClickListener {
    private TextView titleView;
    private ViewPager viewPager;
    private DetailsPagerAdapter pagerAdapter;
    private String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details2);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        MainApplication.addActivity(this);

        findViewById(R.id.btn_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.transaction_details_title));
        // The order must match getItem: index 0 is the full record, 1 is recharge and 2 is cash. A
        // fourth title with no matching case would make getItem return null for that page.
        titles = new String[]{"全部", "充值", "提现"};
        pagerAdapter = new DetailsPagerAdapter(this);
        viewPager = (ViewPager) findViewById(R.id.pager_detail);
        viewPager.setAdapter(pagerAdapter);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagertab_detail);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TransactionDetailsActivity");
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TransactionDetailsActivity");
        MobclickAgent.onResume(this);

    }

    /**
     * FragmentStatePagerAdapter may destroy pages that are off screen and call getItem again
     * later, which is why every call builds a fresh fragment and argument Bundle.
     */
    private final class DetailsPagerAdapter extends
            FragmentStatePagerAdapter {
        /**
         * Both fields are overwritten on every getItem call. They hold the last page created, not
         * necessarily the page on screen.
         */
        private TransactionDetailFragment currentFragment = null;
        private Bundle args = null;

        public DetailsPagerAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    currentFragment = new TransactionDetailFragment();
                    args = new Bundle();
                    // The URL fixes pageSize at 10 and ends in "pageNum=" with no value, so a page
                    // number must be appended before the URL is used.
                    args.putString("url", AppConfig.BASE_URL
                            + "/mobile/fetch_account_record_V2?pageSize=10&pageNum=");
                    // type mirrors the tab index (0, 1, 2), letting the shared fragment class tell
                    // the three lists apart.
                    args.putInt("type", 0);
                    currentFragment.setArguments(args);
                    fragment = currentFragment;
                    break;
                case 1:
                    currentFragment = new TransactionDetailFragment();
                    args = new Bundle();
                    args.putString("url", AppConfig.BASE_URL
                            + "/mobile/fetch_account_recharge?pageSize=10&pageNum=");
                    args.putInt("type", 1);
                    currentFragment.setArguments(args);
                    fragment = currentFragment;
                    break;
                case 2:
                    currentFragment = new TransactionDetailFragment();
                    args = new Bundle();
                    args.putString("url", AppConfig.BASE_URL
                            + "/mobile/fetch_account_cash?pageSize=10&pageNum=");
                    args.putInt("type", 2);
                    currentFragment.setArguments(args);
                    fragment = currentFragment;
                    break;
                default:
                    break;
            }

            return fragment;
        }

        @Override
        public final int getCount() {
            // Read from titles, so the tab count always equals the number of labels, which is
            // three.
            return titles.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
