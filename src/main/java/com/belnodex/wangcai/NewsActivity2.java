/*
 * Shows the same two news lists as swipeable pages in a ViewPager, with two tab labels above it.
 * Tapping a label moves the pager and recolours the labels through selectTab. The pager's page
 * changes go to a PageChangeListener built with this activity. NewsPagerAdapter creates a new
 * fragment each time getItem is called, and its page count comes from titles, so the two stay in
 * step only while titles has two entries.
 */
package com.belnodex.wangcai;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belnodex.wangcai.common.utils.MainApplication;

import unnamed.TrendsFragment;
import unnamed.ReportFragment;

/**
 * 
 * @Description: 媒体报道和最新动态切换界面
 */
@SuppressWarnings({"rawtypes", "deprecation", "unchecked"})
public class NewsActivity2 extends FragmentActivity implements View.OnClickListener{
	
    private ViewPager pager;
    private String[] titles;
    private NewsPagerAdapter pagerAdapter;
    private TextView reportTab;
    private TextView trendsTab;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.init(this);
        setContentView(R.layout.activity_news2);
        
        // Used here only for its length. A third entry would give a third page for which getItem
        // returns null.
        titles = new String[]{"媒体报道","最新动态"};
        pagerAdapter = new NewsPagerAdapter(this);
        
        reportTab = (TextView)findViewById(R.id.tv_report);
        trendsTab = (TextView)findViewById(R.id.tv_trends);
        reportTab.setOnClickListener(this);
        trendsTab.setOnClickListener(this);
        
        // Safe before the pager exists because selectTab touches only the two labels. onClick
        // needs pager, which is set just below.
        selectTab(0);
        
        pager = (ViewPager)findViewById(R.id.pager_news);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new PageChangeListener(this));
    }
    
    @SuppressWarnings("unused")
    private final class NewsPagerAdapter extends FragmentStatePagerAdapter{
    	ReportFragment reportFragment;
    	TrendsFragment trendsFragment;
    	
    	public NewsPagerAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
        	switch(position ){
        	case 0 :
        		// FragmentStatePagerAdapter may destroy and later rebuild a page, so these fields
        		// hold only the most recent instance.
        		reportFragment = new ReportFragment();
        		return reportFragment;
        	case 1:
        		trendsFragment = new TrendsFragment();
        		return trendsFragment;
        	}
        	// Reached for any position other than 0 or 1.
        	return null;

        }

        @Override
        public int getCount() {
            return titles.length;
        }

    }

    /**
     * tab的点击事件监听
     */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.tv_report:
			pager.setCurrentItem(0);
			selectTab(0);
			break;
		case R.id.tv_trends:
			pager.setCurrentItem(1);
			selectTab(1);
			break;
		// Any other view falls back to the first page.
		default:
			pager.setCurrentItem(0);
			selectTab(0);
			break;
		}
		
	}
    
	/**
	 * tab颜色选择
	 * @param index
	 */
	final void selectTab(int index) {
	    // Index 1 selects the updates label, and any other value selects the reports label. The
	    // selected label turns white and the other color_red.
	    switch(index) {
	      case 1:
	    	trendsTab.setSelected(true);
			trendsTab.setTextColor(this.getResources().getColor(R.color.white));
	    	reportTab.setSelected(false);
			reportTab.setTextColor(this.getResources().getColor(R.color.color_red));
	        break;
	      default: 
	    	reportTab.setSelected(true);
			reportTab.setTextColor(this.getResources().getColor(R.color.white));
	    	trendsTab.setSelected(false);
			trendsTab.setTextColor(this.getResources().getColor(R.color.color_red));
	      break;
	    }
	}

}
