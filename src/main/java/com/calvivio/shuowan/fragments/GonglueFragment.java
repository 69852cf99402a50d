/*
 * Guide section with five tabs, each a GonglueListFragment that differs only in the type string
 * set before it is added. Tab indices 0 to 4 are the pager positions and follow the order in
 * addFragments. A click goes through the inherited selectTab. setSelected marks the tab view, asks
 * that child to lazy-load and, on select, moves the pager. The opening tab comes from the
 * main_sub_tab intent extra.
 */
package com.calvivio.shuowan.fragments;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.fragment.BaseListFragment;

/**
 * 攻略fragment
 */
public class GonglueFragment extends BaseListFragment implements View.OnClickListener {
	public static final String GONGLUE_TAB = "gonglue_tab";

	public static final int TAB_ZQGL = 0;
	public static final int TAB_VIDEO = 1;// 视频
	public static final int TAB_ACTIVITY = 2;// 活动
	public static final int TAB_EVALUATE = 3;// 测评
	public static final int TAB_NEWS = 4;// 新闻
	/**
	 * Type strings passed to setType; they are static and not final, so a change affects every
	 * instance built afterwards.
	 */
	public static  String YXGY = "1";//游戏攻略
	public static  String YXSP = "2";//游戏视频
	public static  String YXHD = "3";//游戏活动
	public static  String YXPC = "4";//游戏测评
	public static  String YXXW = "5";//游戏新闻

	private View zqglTab;
	private View videoTab;
	private View activityTab;
	private View evaluateTab;
	private View newsTab;

	private GonglueListFragment strategyFragment;
	private GonglueListFragment videoFragment;
	private GonglueListFragment activityFragment;
	private GonglueListFragment evaluateFragment;
	private GonglueListFragment newsFragment;

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_gonglue;
	}

	@Override
	public void addFragments() {
		super.addFragments();

		// Each child gets its type before it goes into fragmentList; list order must match
		// TAB_ZQGL through TAB_NEWS.
		this.strategyFragment = new GonglueListFragment();
		this.strategyFragment.setType(YXGY);
		this.videoFragment = new GonglueListFragment();
		this.videoFragment.setType(YXSP);
		this.activityFragment = new GonglueListFragment();
		this.activityFragment.setType(YXHD);
		this.evaluateFragment = new GonglueListFragment();
		this.evaluateFragment.setType(YXPC);
		this.newsFragment = new GonglueListFragment();
		this.newsFragment.setType(YXXW);

		this.fragmentList.add(this.strategyFragment);
		this.fragmentList.add(this.videoFragment);
		this.fragmentList.add(this.activityFragment);
		this.fragmentList.add(this.evaluateFragment);
		this.fragmentList.add(this.newsFragment);
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);
		this.zqglTab = view.findViewById(R.id.fragment_gonglue_zqgl_tab);
		this.videoTab = view.findViewById(R.id.fragment_gonglue_video_tab);
		this.activityTab = view.findViewById(R.id.fragment_gonglue_activity_tab);
		this.evaluateTab = view.findViewById(R.id.fragment_gonglue_evaluate_tab);
		this.newsTab = view.findViewById(R.id.fragment_gonglue_news_tab);

		this.zqglTab.setOnClickListener(this);
		this.videoTab.setOnClickListener(this);
		this.activityTab.setOnClickListener(this);
		this.evaluateTab.setOnClickListener(this);
		this.newsTab.setOnClickListener(this);

		// Default tab, chosen once all five tab fields are set.
		selectTab(TAB_ZQGL);
	}
	
	@Override
	protected void releaseViews() {
	    super.releaseViews();
	    // Children are dropped first, then the tab listeners and views; setSelected null-checks
	    // children but not tab views.
	    this.strategyFragment = null;
	    this.videoFragment = null;
	    this.activityFragment = null;
	    this.evaluateFragment = null;
	    this.newsFragment = null;
	    
	    if (this.zqglTab != null) {
            this.zqglTab.setOnClickListener(null);
            this.zqglTab = null;
        }
        
        if (this.videoTab != null) {
            this.videoTab.setOnClickListener(null);
            this.videoTab = null;
        }
        
        if (this.activityTab != null) {
            this.activityTab.setOnClickListener(null);
            this.activityTab = null;
        }
        
        if (this.evaluateTab != null) {
            this.evaluateTab.setOnClickListener(null);
            this.evaluateTab = null;
        }
        
        if (this.newsTab != null) {
            this.newsTab.setOnClickListener(null);
            this.newsTab = null;
        }
	}
	
	@Override
	public int getIntentTab(Intent intent) {
		// Reads the main_sub_tab extra; when it is missing, the result is TAB_ZQGL, 0.
		return intent.getIntExtra("main_sub_tab", TAB_ZQGL);
	}

	@Override
	public void onClick(View v) {
		// No click callback here; a click only selects its tab.
		switch (v.getId()) {
		case R.id.fragment_gonglue_zqgl_tab: {
			selectTab(TAB_ZQGL);
			break;
		}
		case R.id.fragment_gonglue_video_tab: {
			selectTab(TAB_VIDEO);
			break;
		}
		case R.id.fragment_gonglue_activity_tab: {
			selectTab(TAB_ACTIVITY);
			break;
		}
		case R.id.fragment_gonglue_evaluate_tab: {
			selectTab(TAB_EVALUATE);
			break;
		}
		case R.id.fragment_gonglue_news_tab: {
			selectTab(TAB_NEWS);
			break;
		}
		}
	}

	@Override
	public String setPagerName() {
		return "攻略";
	}

	@Override
	public void loadData() {
	}

	@Override
	public FragmentManager getManager() {
		return getChildFragmentManager();
	}

	@Override
	public void setSelected(boolean flag, int index) {
		// lazyLoadData runs on deselect as well as select. The pager moves only when flag is true,
		// and an index outside 0 to 4 still reaches setCurrentItem.
		switch (index) {
		case TAB_ZQGL: {
			this.zqglTab.setSelected(flag);
			if (strategyFragment != null) {
				strategyFragment.lazyLoadData();
			}
			break;
		}
		case TAB_VIDEO: {
			this.videoTab.setSelected(flag);
			if (videoFragment != null) {
				videoFragment.lazyLoadData();
			}
			break;
		}
		case TAB_ACTIVITY: {
			this.activityTab.setSelected(flag);
			if (activityFragment != null) {
				activityFragment.lazyLoadData();
			}
			break;
		}
		case TAB_EVALUATE: {
			this.evaluateTab.setSelected(flag);
			if (evaluateFragment != null) {
				evaluateFragment.lazyLoadData();
			}
			break;
		}
		case TAB_NEWS: {
			this.newsTab.setSelected(flag);
			if (newsFragment != null) {
				newsFragment.lazyLoadData();
			}
			break;
		}
		}
		if (flag) {
			this.viewPager.setCurrentItem(index);
		}
	}
}
