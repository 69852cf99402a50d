/*
 * Shows the user's collected items on a two-page ViewPager with a cursor image and two groups of
 * tab labels. The list from the "myCollect" parcelable extra replaces the empty collectedList in
 * onCreate before initFragments hands it to the all-items fragment and initTabs shows its size.
 * The pager then gets both fragments with page 0 highlighted, and loadCollects starts a list task
 * whose results go to separate success and failure listener objects. Tab clicks and page changes
 * are handled by listener objects built with this activity.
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
import com.calvivio.shuowan.util.ActivityListLoadTask;

import java.util.ArrayList;
import java.util.List;

/**
 *  我的收藏
 * 
 */
public class MyCollectActivity extends FragmentActivity {

	private com.calvivio.shuowan.fragment.CollectAllFragment collectAllFragment;
	com.calvivio.shuowan.fragment.CollectOtherFragment collectOtherFragment;
	List fragmentList;
	ViewPager viewPager;

	private LinearLayout backContainer;

	private TextView tabFirst;
	private TextView tabSecond;
	private TextView tabThird;
	private TextView countText;
	private TextView tabFourth;
	private TextView tabFifth;
	TextView tabSixth;
	private TextView tabSeventh;

	ImageView cursorImage;
	int cursorWidth;
	int cursorOffset = 0;
	int selectedIndex = 0;

	/**
	 * Empty until onCreate replaces it with the intent's list.
	 */
	private ArrayList collectedList = new ArrayList();
	ArrayList cachedList = new ArrayList();

	com.calvivio.shuowan.dataBean.CollectItem[] collectItems;

	// 初始化碎片
	private void initFragments() {
		collectAllFragment = new com.calvivio.shuowan.fragment.CollectAllFragment();
		collectOtherFragment = new com.calvivio.shuowan.fragment.CollectOtherFragment();
		backContainer = (LinearLayout) findViewById(R.id.collect_container_back);
		backContainer.setOnClickListener(new MyCollectBackClickListener(this));
		// Runs after onCreate has read the intent, so the fragment receives the intent's list
		// rather than the initial empty one.
		collectAllFragment.setCollectList(collectedList);
	}

	private void initCursor() {
		cursorImage = (ImageView) findViewById(R.id.cursor);
		Bitmap cursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tab_cursor);
		cursorWidth = cursorBitmap.getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Centers the cursor within the left half of the screen; a 720 px screen and a 100 px
		// cursor give (360 − 100) / 2 = 130 px.
		cursorOffset = (dm.widthPixels / 2 - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);

		cursorImage.setImageMatrix(matrix);
	}

	private void initTabs() {
		tabFirst = (TextView) findViewById(R.id.collect_tab_first);
		// Besides the two clickable tabs, six more labels are found so each page can recolor a
		// whole group.
		tabThird = (TextView) findViewById(R.id.tab_third);
		countText = (TextView) findViewById(R.id.myCollentCount);
		tabFourth = (TextView) findViewById(R.id.tab_fourth);
		tabSecond = (TextView) findViewById(R.id.tab_second);
		tabFifth = (TextView) findViewById(R.id.tab_fifth);
		tabSixth = (TextView) findViewById(R.id.tab_sixth);
		tabSeventh = (TextView) findViewById(R.id.tab_seventh);

		// Only the first and second labels take clicks, passing page index 0 or 1.
		tabFirst.setOnClickListener(new MyCollectTabClickListener(this, 0));
		tabSecond.setOnClickListener(new MyCollectTabClickListener(this, 1));

		// Shows the count as plain decimal text, so a list of 5 gives "5"; the size is read once,
		// at initTabs time.
		countText.setText(new StringBuilder(String.valueOf(collectedList.size())).toString());
	}

	private void initViewPager() {
		viewPager = ((ViewPager) findViewById(R.id.viewpager));
		fragmentList = new ArrayList();
		// List order sets page order: index 0 is the all-items fragment and index 1 the other
		// fragment.
		fragmentList.add(collectAllFragment);
		fragmentList.add(collectOtherFragment);
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(new MyCollectPagerAdapter(this, getSupportFragmentManager()));
		selectFirstTab();
		viewPager.setOnPageChangeListener(new MyCollectPageChangeListener(this));
	}

	/**
	 * 设置第一个标签为选中
	 */
	final void selectFirstTab() {
		// Page 0 is marked by turning tabFirst, tabThird, countText and tabFourth light blue and
		// the rest black; selectSecondTab swaps the groups.
		tabFirst.setTextColor(getResources().getColor(R.color.light_blue));
		tabThird.setTextColor(getResources().getColor(R.color.light_blue));
		countText.setTextColor(getResources().getColor(R.color.light_blue));
		tabFourth.setTextColor(getResources().getColor(R.color.light_blue));
		tabSecond.setTextColor(getResources().getColor(R.color.black_text));
		tabFifth.setTextColor(getResources().getColor(R.color.black_text));
		tabSixth.setTextColor(getResources().getColor(R.color.black_text));
		tabSeventh.setTextColor(getResources().getColor(R.color.black_text));
	}

	/**
	 * 设置第二个标签为选中
	 */
	final void selectSecondTab() {
		tabFirst.setTextColor(getResources().getColor(R.color.black_text));
		tabThird.setTextColor(getResources().getColor(R.color.black_text));
		countText.setTextColor(getResources().getColor(R.color.black_text));
		tabFourth.setTextColor(getResources().getColor(R.color.black_text));
		tabSecond.setTextColor(getResources().getColor(R.color.light_blue));
		tabFifth.setTextColor(getResources().getColor(R.color.light_blue));
		tabSixth.setTextColor(getResources().getColor(R.color.light_blue));
		tabSeventh.setTextColor(getResources().getColor(R.color.light_blue));
	}

	/**
	 * 加载收藏数据
	 */
	private void loadCollects() {
		ActivityListLoadTask loadTask = new ActivityListLoadTask(this);
		loadTask.setOnSuccessListener(new MyCollectLoadSuccessListener(this));
		loadTask.setOnFailureListener(new MyCollectLoadFailureListener(this));

		// The task runs with an empty parameter array, so no page or category is passed.
		loadTask.execute(new Integer[0]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			collectedList = bundle.getParcelableArrayList("myCollect");
		}
		initFragments();
		initTabs();
		initViewPager();
		initCursor();
		loadCollects();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The same page name is ended here and started in onResume so the analytics visit pairs
		// up.
		MobclickAgent.onPageEnd("专属-我的收藏详情");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("专属-我的收藏详情");
	}
}
