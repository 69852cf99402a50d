/*
 * Builds a two-page ViewPager holding an activity-info fragment and an activity-list fragment,
 * with two text tabs and a cursor image above them. onCreate order matters: initFragments creates
 * the fragments that initViewPager puts into fragmentList, and initTabs finds the tab views that
 * selectFirstTab, called from initViewPager, recolors. Tab clicks and page changes go to listener
 * objects built with this activity and, for tabs, the page index 0 or 1.
 */
package com.calvivio.shuowan.activity.exclusive;

import android.graphics.Bitmap;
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
import com.calvivio.shuowan.fragment.home.ActivitiesFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动
 * 
 */
public class MyActivityActivity extends FragmentActivity {

	List fragmentList; // 碎片集合
	ViewPager viewPager; // 容器

	private LinearLayout backContainer; // 返回按钮

	private com.calvivio.shuowan.fragment.ActivityInfoFragment activityInfoFragment;
	private ActivitiesFragment activityListFragment;

	private TextView firstTab; // 头一个按钮
	private TextView secondTab; // 第二个按钮

	ImageView cursorImage; // 游标
	int cursorWidth; // 游标宽度
	int cursorOffset = 0; // 游标偏移量
	/**
	 * Starts at 0, matching the first tab that initViewPager highlights.
	 */
	int selectedIndex = 0; // 选择的位置

	/**
	 * 初始化碎片
	 */
	private void initFragments() {
		activityInfoFragment = new com.calvivio.shuowan.fragment.ActivityInfoFragment();
		activityListFragment = new ActivitiesFragment();
		// 返回按钮
		backContainer = (LinearLayout) findViewById(R.id.container_back);
		backContainer.setOnClickListener(new MyActivityBackClickListener(this));
	}

	/**
	 * 初始化游标
	 */
	private void initCursor() {
		cursorImage = (ImageView) findViewById(R.id.cursor);
		// 获取图片宽度
		Bitmap cursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tab_cursor);
		cursorWidth = cursorBitmap.getWidth();

		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centers the cursor within the left half of the screen; a 1080 px screen and a 200 px
		// cursor give (540 − 200) / 2 = 170 px, and a cursor wider than half the screen gives a
		// negative offset.
		cursorOffset = (screenW / 2 - cursorWidth) / 2; // 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		// The offset is applied through the image matrix, placing the cursor under the first tab
		// before any page change.
		cursorImage.setImageMatrix(matrix); // 设置动画初始位置
	}

	/**
	 * 初始化标签
	 */
	private void initTabs() {
		firstTab = (TextView) findViewById(R.id.tab_first);
		secondTab = (TextView) findViewById(R.id.tab_second);

		firstTab.setOnClickListener(new MyActivityTabClickListener(this, 0));
		secondTab.setOnClickListener(new MyActivityTabClickListener(this, 1));
	}

	/**
	 * 初始化viewpager
	 */
	private void initViewPager() {
		viewPager = ((ViewPager) findViewById(R.id.viewpager));
		fragmentList = new ArrayList();
		// List order fixes page order: index 0 is the info fragment and index 1 the list fragment,
		// matching the tab indexes.
		fragmentList.add(activityInfoFragment);
		fragmentList.add(activityListFragment);
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(new MyActivityPagerAdapter(this, getSupportFragmentManager()));
		selectFirstTab();
		viewPager.setOnPageChangeListener(new MyActivityPageChangeListener(this));
	}

	/**
	 * 设置第一个标签为选中
	 */
	final void selectFirstTab() {
		// The selected tab turns light blue and the other black text; selectSecondTab swaps the
		// two.
		firstTab.setTextColor(getResources().getColor(R.color.light_blue));
		secondTab.setTextColor(getResources().getColor(R.color.black_text));
	}

	/**
	 * 设置第二个标签为选中
	 */
	final void selectSecondTab() {
		firstTab.setTextColor(getResources().getColor(R.color.black_text));
		secondTab.setTextColor(getResources().getColor(R.color.light_blue));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_activity);
		initFragments();
		initTabs();
		initViewPager();
		initCursor();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("专属-我的活动详情");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("专属-我的活动详情");
	}

}
