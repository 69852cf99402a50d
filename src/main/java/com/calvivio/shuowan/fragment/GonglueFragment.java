/*
 * Builds a five-tab screen on top of BaseTabFragment, where each tab is backed by a
 * GonglueSubFragment given its own type string, from YXGY to YXXW. initView binds the tab views to
 * this click listener and selects the first tab. addFragments creates the sub-fragments in
 * tab-index order, so the TAB_ constants double as pager positions. setSelected marks a tab view,
 * asks its sub-fragment to lazy-load and moves the pager. releaseResources drops the sub-fragments
 * and detaches the tab listeners.
 */
package com.calvivio.shuowan.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.calvivio.shuowan.R;

/**
 * 攻略主页面
 *
 */
public class GonglueFragment extends BaseTabFragment implements View.OnClickListener {
	/**
	 * These indices must match the order in addFragments, because setSelected passes them directly
	 * to viewPager.setCurrentItem.
	 */
	public static final int TAB_ZQGL = 0;
	public static final int TAB_VIDEO = 1;
	public static final int TAB_ACTIVITY = 2;
	public static final int TAB_EVALUATE = 3;
	public static final int TAB_NEWS = 4;
	/**
	 * Intent extra key read by getIntentTab.
	 */
	public static final String GONGLUE_TAB = "gonglue_tab";
	/**
	 * 游戏攻略
	 */
	public static String YXGY = "1";
	/**
	 * 游戏视频
	 */
	public static String YXSP = "2";
	/**
	 * 游戏活动
	 */
	public static String YXHD = "3";
	/**
	 * 游戏评测
	 */
	public static String YXPC = "4";
	/**
	 * 游戏新闻
	 */
	public static String YXXW = "5";

	/**
	 * Tab header views, matched to indices through onClick and setSelected.
	 */
	private View zqglTab;
	private View videoTab;
	private View activityTab;
	private View evaluateTab;
	private View newsTab;

	private GonglueSubFragment zqglFragment;
	private GonglueSubFragment videoFragment;
	private GonglueSubFragment activityFragment;
	private GonglueSubFragment evaluateFragment;
	private GonglueSubFragment newsFragment;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_gonglue;
	}

	@Override
	protected void initView(View rootview) {
		super.initView(rootview);
		zqglTab = rootview.findViewById(R.id.fragment_gonglue_zqgl_tab);
		videoTab = rootview.findViewById(R.id.fragment_gonglue_video_tab);
		activityTab = rootview.findViewById(R.id.fragment_gonglue_activity_tab);
		evaluateTab = rootview.findViewById(R.id.fragment_gonglue_evaluate_tab);
		newsTab = rootview.findViewById(R.id.fragment_gonglue_news_tab);
		zqglTab.setOnClickListener(this);
		videoTab.setOnClickListener(this);
		activityTab.setOnClickListener(this);
		evaluateTab.setOnClickListener(this);
		newsTab.setOnClickListener(this);

		// The first tab is selected on every view build, regardless of any intent extra.
		selectTab(TAB_ZQGL);
	}


	@Override
	protected void releaseResources() {
		super.releaseResources();
		// Sub-fragment references are dropped, so setSelected's null checks skip lazyLoadData
		// after release.
		zqglFragment = null;
		videoFragment = null;
		activityFragment = null;
		evaluateFragment = null;
		newsFragment = null;
		// The listener is removed before the reference is dropped, so the view no longer points
		// back to this fragment.
		if(zqglTab != null){
			zqglTab.setOnClickListener(null);
			zqglTab = null;
		}
		if(videoTab != null){
			videoTab.setOnClickListener(null);
			videoTab = null;
		}
		if(activityTab != null){
			activityTab.setOnClickListener(null);
			activityTab = null;
		}
		if(evaluateTab != null){
			evaluateTab.setOnClickListener(null);
			evaluateTab = null;
		}
		if(newsTab != null){
			newsTab.setOnClickListener(null);
			newsTab = null;
		}
	}

	/**
	 * 加载数据
	 */
	@Override
	public void loadData(Context context) {

	}

	@Override
	public void onClick(View v) {
		// Each tab view id maps to its index; other ids are ignored.
		switch (v.getId()) {
		case R.id.fragment_gonglue_zqgl_tab:
			selectTab(TAB_ZQGL);
			break;
		case R.id.fragment_gonglue_video_tab:
			selectTab(TAB_VIDEO);
			break;
		case R.id.fragment_gonglue_activity_tab:
			selectTab(TAB_ACTIVITY);
			break;
		case R.id.fragment_gonglue_evaluate_tab:
			selectTab(TAB_EVALUATE);
			break;
		case R.id.fragment_gonglue_news_tab:
			selectTab(TAB_NEWS);
			break;
		}
	}

	@Override
	public void addFragments() {
		super.addFragments();
		zqglFragment = new GonglueSubFragment();
		// The type string is set before the fragment is added, which ties each pager page to its
		// content type.
		zqglFragment.setType(YXGY);
		videoFragment = new GonglueSubFragment();
		videoFragment.setType(YXSP);
		activityFragment = new GonglueSubFragment();
		activityFragment.setType(YXHD);
		evaluateFragment = new GonglueSubFragment();
		evaluateFragment.setType(YXPC);
		newsFragment = new GonglueSubFragment();
		newsFragment.setType(YXXW);

		// Add order defines pager positions 0 through 4, matching TAB_ZQGL through TAB_NEWS.
		fragments.add(zqglFragment);
		fragments.add(videoFragment);
		fragments.add(activityFragment);
		fragments.add(evaluateFragment);
		fragments.add(newsFragment);
	}

	@Override
	public int getIntentTab(Intent intent) {
		// With no GONGLUE_TAB extra, the result is TAB_ZQGL.
		return intent.getIntExtra(GONGLUE_TAB, TAB_ZQGL);
	}

	@Override
	public FragmentManager getManager() {
		// The child manager keeps the sub-fragments nested inside this fragment.
		return getChildFragmentManager();
	}

	@Override
	public String setPagerName() {
		return "攻略";
	}

	@Override
	public void setSelected(boolean isSelected, int index) {
		switch (index) {
		case TAB_ZQGL:
			zqglTab.setSelected(isSelected);
			if (zqglFragment != null) {
				zqglFragment.lazyLoadData(context);
			}
			break;
		case TAB_VIDEO:
			videoTab.setSelected(isSelected);
			if (videoFragment != null) {
				videoFragment.lazyLoadData(context);
			}
			break;
		case TAB_ACTIVITY:
			activityTab.setSelected(isSelected);
			if (activityFragment != null) {
				activityFragment.lazyLoadData(context);
			}
			break;
		case TAB_EVALUATE:
			evaluateTab.setSelected(isSelected);
			if (evaluateFragment != null) {
				evaluateFragment.lazyLoadData(context);
			}
			break;
		case TAB_NEWS:
			newsTab.setSelected(isSelected);
			if (newsFragment != null) {
				newsFragment.lazyLoadData(context);
			}
			break;
		}
		if (isSelected) {
			// Only selection moves the pager, so deselecting the old tab leaves the current page
			// unchanged.
			viewPager.setCurrentItem(index);
		}
	}

}
