/*
 * Shows two swipeable fragment pages under two text tabs with a cursor image below them. onCreate
 * builds the fragments and the back button, then the tabs, then the pager, whose adapter and
 * page-change listener are given this activity, and places the cursor last. highlightFirstTab and
 * highlightSecondTab swap the red and accent colours between the two tabs. The pager starts on
 * page 0 with the first tab highlighted.
 */
package com.calvivio.shuowan.activity.exclusive;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.fragment.FirstFragment;
import com.calvivio.shuowan.fragment.SecondFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：专属-我的江湖
 */
public class MyJiangHuActivity extends FragmentActivity {
	/**
	 * Page order: index 0 is firstFragment and index 1 is secondFragment.
	 */
	List fragments;
	private FirstFragment firstFragment;
	private SecondFragment secondFragment;
	ViewPager viewPager;
	ImageView cursorImage;
	int cursorWidth;
	/**
	 * initCursor sets the cursor offset; currentIndex starts at page 0.
	 */
	int cursorOffset = 0;
	int currentIndex = 0;
	private TextView firstTab;
	private TextView secondTab;
	private LinearLayout backLayout;
	
	private void initFragments() {
		firstFragment = new FirstFragment();
		secondFragment = new SecondFragment();
		backLayout = (LinearLayout)findViewById(R.id.jianghu_back_btn);
		backLayout.setOnClickListener(new MyJiangHuBackClickListener(this));
	}
	
	/**
	 * Centres the cursor in the left half of the screen with offset = (screen width / 2 - cursor
	 * width) / 2, using integer division, so a 720-pixel screen and a 160-pixel cursor give (360 -
	 * 160) / 2 = 100.
	 */
	private void initCursor() {
		cursorImage = (ImageView)findViewById(R.id.cursor_layout_background);
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.tab_empty_bg).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		cursorOffset = (screenWidth / 2- cursorWidth)/ 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorImage.setImageMatrix(matrix);
	}

	private void initTabs() {
		// The first tab is the view with id tab_gift_text and the second is tab_bag_text.
		firstTab = (TextView)findViewById(R.id.tab_gift_text);
		secondTab = (TextView)findViewById(R.id.tab_bag_text);
		
		// The index passed to each listener is the page that tab stands for: 0 for the first tab,
		// 1 for the second.
		firstTab.setOnClickListener(new MyJiangHuTabClickListener(this, 0));
		secondTab.setOnClickListener(new MyJiangHuTabClickListener(this, 1));
	}
	
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager_content_fragment);
		fragments = new ArrayList();
		fragments.add(firstFragment);
		fragments.add(secondFragment);
		// Page 0 is requested before the adapter exists, matching the page the pager starts on
		// once the adapter is attached.
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(new MyJiangHuPagerAdapter(this, getSupportFragmentManager()));
		highlightFirstTab();
		viewPager.setOnPageChangeListener(new MyJiangHuPageChangeListener(this));
	}
	
	/**
	 * Marks the first tab red and the second with the accent colour; highlightSecondTab does the
	 * reverse.
	 */
	final void highlightFirstTab() {
		firstTab.setTextColor(getResources().getColor(R.color.home_biaoti_red));
		secondTab.setTextColor(getResources().getColor(R.color.level_accentcolor));
	}
	
	final void highlightSecondTab() {
		firstTab.setTextColor(getResources().getColor(R.color.level_accentcolor));
		secondTab.setTextColor(getResources().getColor(R.color.home_biaoti_red));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_jianghu);
		
		// The fragments and tab views must exist before initViewPager lists the fragments and
		// calls highlightFirstTab, which is why this order is kept.
		initFragments();
		initTabs();
		initViewPager();
		initCursor();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Closes the analytics page under the same name that onResume opens it with.
		MobclickAgent.onPageEnd("专属-我的江湖详情");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("专属-我的江湖详情");
	}
}
