/*
 * Download manager screen with two pages in a ViewPager, one for downloads in progress and one for
 * finished downloads. initPager builds the fragment list and installs an adapter that also acts as
 * the page-change listener. It also wires the two tab titles to onClick and sizes the cursor to
 * half the screen width. Tab clicks set selectedIndex and move the pager, and selectTab recolors
 * the titles. Views are set up in onCreate before the superclass call, and MobclickAgent times the
 * page.
 */
package com.calvivio.shuowan.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.fragment.DownloadedFragment;
import com.calvivio.shuowan.fragment.DownloadingFragment;

import java.util.ArrayList;
import java.util.List;

public class DownloadManagerActivity extends FragmentActivity implements
		View.OnClickListener {

	private ViewPager			viewPager;
	private DownloadManagerPagerAdapter					pagerAdapter;
	/**
	 * Page order is downloading at 0 and downloaded at 1, which matches tabIds.
	 */
	List					fragments;

	private DownloadingFragment					downloadingFragment;
	private DownloadedFragment					finishedFragment;

	ImageView					cursorImage;
	int							cursorWidth;
	private int					cursorHeight;
	int							cursorOffset;
	int							scrollOffset;

	private int					selectedIndex	= 0;

	private void initHeader() {
		((TextView) findViewById(R.id.header_title)).setText("下载管理");
		((ImageButton) findViewById(R.id.header_back))
				.setOnClickListener(new DownloadManagerBackListener(this));
	}

	/**
	 * Fragments are created only while still null, so a repeat call reuses them even though the
	 * list itself is rebuilt.
	 */
	public void initPager() {
		viewPager = (ViewPager) findViewById(R.id.download_manager_viewpager);
		fragments = new ArrayList();
		if (downloadingFragment == null) {
			downloadingFragment = new DownloadingFragment();
		}
		if (finishedFragment == null) {
			finishedFragment = new DownloadedFragment();
		}
		fragments.add(downloadingFragment);
		fragments.add(finishedFragment);
		pagerAdapter = new DownloadManagerPagerAdapter(this,
				getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pagerAdapter);

		findViewById(R.id.details_tab_one).setOnClickListener(this);
		findViewById(R.id.details_tab_two).setOnClickListener(this);

		cursorImage = (ImageView) findViewById(R.id.details_tab_cursor);
		cursorHeight = cursorImage.getLayoutParams().height;

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		cursorOffset = 0;
		// Half the display width per tab: a 1080-pixel screen gives a 540-pixel cursor.
		cursorWidth = width / 2;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				cursorWidth, cursorHeight);
		params.gravity = Gravity.BOTTOM;
		cursorImage.setLayoutParams(params);
	}

	/**
	 * Tab title ids by page index; selectTab and onClick rely on this order.
	 */
	private int	tabIds[]	= { R.id.details_tab_one, R.id.details_tab_two };

	/**
	 * Resets every tab to the normal color, then colors the one at index. index must be 0 or 1, or
	 * the array lookup throws.
	 */
	public void selectTab(int index) {
		for (int i = 0; i < tabIds.length; i++) {
			((TextView) findViewById(tabIds[i])).setTextColor(getResources()
					.getColor(R.color.main_tab_normal));
		}

		((TextView) findViewById(tabIds[index])).setTextColor(getResources()
				.getColor(R.color.main_tab_selected));
	}

	@Override
	public void onClick(View v) {
		// A click from any view other than the two tabs falls back to page 0.
		selectedIndex = 0;
		switch (v.getId()) {
		case R.id.details_tab_one:
			selectedIndex = 0;
			break;
		case R.id.details_tab_two:
			selectedIndex = 1;
			break;
		default:
			break;
		}
		viewPager.setCurrentItem(selectedIndex);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_download_manager);

		initHeader();
		initPager();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("下载管理");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("下载管理");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
