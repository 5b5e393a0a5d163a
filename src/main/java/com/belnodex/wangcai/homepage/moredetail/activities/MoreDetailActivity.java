/*
 * Shows three swipeable pages of detail about one BorrowInfo passed in the Intent under
 * "indexInfo": overview, qualification files and investment records. DetailPagerAdapter builds
 * each page's fragment. The first two get the whole BorrowInfo under "IndexInfo", and the third
 * gets only its borrowNid under "borrow_nid". PagerSlidingTabStrip is tied to the pager and takes
 * its labels from getPageTitle. An analytics event is logged whenever a page's fragment is built.
 */
package com.belnodex.wangcai.homepage.moredetail.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.MainApplication;
import unnamed.EventTracker;
import com.belnodex.wangcai.view.PagerSlidingTabStrip;

import unnamed.BorrowInfo;
import unnamed.FileFragment;
import unnamed.UserListFragment;
import unnamed.DetailSituationFragment;

@SuppressWarnings({ "rawtypes" })
public class MoreDetailActivity extends FragmentActivity implements View.OnClickListener{
	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	// Each screen's pages are built from its own item.
	private BorrowInfo indexInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moredetail);
		PushAgent.getInstance(this).onAppStart();
		MainApplication.init(this);
		// getSerializableExtra returns null when the key is absent. Pages 0 and 1 would pass that
		// null on, while page 2 reads indexInfo.borrowNid, so the extra must be present.
		indexInfo = (BorrowInfo)getIntent().getSerializableExtra("indexInfo");
		
		pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(new DetailPagerAdapter(this));
		
		tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);
		tabStrip.setViewPager(pager);
		
		//头部
		LinearLayout titleLayout = (LinearLayout)findViewById(R.id.titelbar_moredetail);
		((TextView)titleLayout.findViewById(R.id.tv_title)).setText("更多详情");
		titleLayout.findViewById(R.id.btn_back).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_back){
			MoreDetailActivity.this.finish();
		}
	}
	
	 public final class DetailPagerAdapter extends FragmentPagerAdapter {
	    	/**
	    	 * Order matches getItem's positions, and the length of 3 sets the page count.
	    	 */
	    	private String titles[] = new String[]{"项目概况","资质文件","投资记录"};
	        public DetailPagerAdapter(FragmentActivity activity) {
	            super(activity.getSupportFragmentManager());
	        }

	        @Override
	        public Fragment getItem(int position) {
	        	Bundle args = new Bundle();
	        	switch(position){
	        	case 0:{
	        		EventTracker.onEvent("more_details_situation");
	        		DetailSituationFragment fragment = new DetailSituationFragment();
	        		// The argument key is "IndexInfo", unlike the Intent key "indexInfo".
	        		args.putSerializable("IndexInfo", indexInfo);
	        		fragment.setArguments(args);
	        		return fragment;
	        	}
	        	case 1:{
	        		EventTracker.onEvent("more_details_file");
	        		FileFragment fragment = new FileFragment();
	        		args.putSerializable("IndexInfo", indexInfo);
	        		fragment.setArguments(args);
	        		return fragment;
	        	}
	        	case 2:{
	        		EventTracker.onEvent("more_details_record");
	        		UserListFragment fragment = new UserListFragment();
	        		args.putString("borrow_nid", indexInfo.borrowNid);
	        		fragment.setArguments(args);
	        		return fragment;
	        	}
	        	default:{
	        		// Returns a fragment with no arguments. Positions stay within 0 to 2 while
	        		// titles has three entries, so this case is not reached.
	        		return new DetailSituationFragment();
	        	}
	        	}
	        }

	        @Override
	        public int getCount() {
	            return titles.length;
	        }

	        @Override
	        public CharSequence getPageTitle(int position) {
	            // position must be within 0 to 2, or the array access throws.
	            return titles[position];
	        }
	        
	    }
	 
	 @Override
		protected void onPause() {
			super.onPause();
		    // Paired with MobclickAgent.onResume below so the session is timed while this screen
		    // is in the foreground.
		    MobclickAgent.onPause(this);
		}
		
		@Override
		protected void onResume() {
			super.onResume();
		    MobclickAgent.onResume(this);
		}
}
