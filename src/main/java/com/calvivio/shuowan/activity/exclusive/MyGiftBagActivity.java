/*
 * Shows two swipeable pages, the user's gift bags and the gift zone, under two text tabs with a
 * cursor image below them. onCreate builds the fragments and the back button first, then the tabs,
 * then the pager, whose adapter and page-change listener are given this activity, and places the
 * cursor last. highlightGiftTab and highlightBagTab swap the red and accent colours between the
 * two tabs. The pager starts on page 0 with the gift tab highlighted.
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
import com.calvivio.shuowan.fragment.MyGiftBagFragment;
import com.calvivio.shuowan.fragment.GiftBagZoneFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：专属-我的礼包：礼包
 */
public class MyGiftBagActivity extends FragmentActivity {
	/**
	 * Page order: index 0 is bagFragment and index 1 is giftFragment.
	 */
	List fragments;
	private GiftBagZoneFragment giftFragment;
	private MyGiftBagFragment bagFragment;
	ViewPager viewPager;
	ImageView cursorImage;
	int cursorWidth;
	/**
	 * initCursor sets the cursor offset; currentIndex starts at page 0.
	 */
	int cursorOffset = 0;
	int currentIndex = 0;
	private TextView giftTab;
	private TextView bagTab;
	private LinearLayout backLayout;
	
	private void initFragments() {
		giftFragment = new GiftBagZoneFragment();
		bagFragment = new MyGiftBagFragment();
		backLayout = (LinearLayout)findViewById(R.id.bag_back_btn);
		backLayout.setOnClickListener(new MyGiftBagBackClickListener(this));
	}
	
	/**
	 * Centres the cursor in the left half of the screen with offset = (screen width / 2 - cursor
	 * width) / 2 in integer pixels, so 1080 and 200 give (540 - 200) / 2 = 170; a cursor wider
	 * than half the screen gives a negative offset.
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
		giftTab = (TextView)findViewById(R.id.tab_gift_text);
		bagTab = (TextView)findViewById(R.id.tab_bag_text);
		
		// Each tab's click listener carries a page index: 0 for the gift tab, 1 for the bag tab.
		giftTab.setOnClickListener(new MyGiftBagTabClickListener(this, 0));
		bagTab.setOnClickListener(new MyGiftBagTabClickListener(this, 1));
	}
	
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager_content_fragment);
		fragments = new ArrayList();
		fragments.add(bagFragment);
		fragments.add(giftFragment);
		// setCurrentItem(0) is called before the adapter is attached, and 0 is also where the
		// pager starts once it is set.
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(new MyGiftBagPagerAdapter(this, getSupportFragmentManager()));
		highlightGiftTab();
		viewPager.setOnPageChangeListener(new MyGiftBagPageChangeListener(this));
	}
	
	/**
	 * Marks the gift tab red and the bag tab with the accent colour; highlightBagTab does the
	 * reverse.
	 */
	final void highlightGiftTab() {
		giftTab.setTextColor(getResources().getColor(R.color.home_biaoti_red));
		bagTab.setTextColor(getResources().getColor(R.color.level_accentcolor));
	}
	
	final void highlightBagTab() {
		giftTab.setTextColor(getResources().getColor(R.color.level_accentcolor));
		bagTab.setTextColor(getResources().getColor(R.color.home_biaoti_red));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_bag);
		
		// The order matters: initFragments fills the fields that initViewPager adds to the list,
		// and initTabs finds the views that highlightGiftTab colours.
		initFragments();
		initTabs();
		initViewPager();
		initCursor();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Ends the analytics page that onResume starts under the same name.
		MobclickAgent.onPageEnd("专属-我的礼包详情");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("专属-我的礼包详情");
	}
}
