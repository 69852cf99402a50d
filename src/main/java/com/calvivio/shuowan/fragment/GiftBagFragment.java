/*
 * Shows a two-page gift-bag screen: a ViewPager holds the zone page and the "my gift bags" page,
 * with two tab labels above it and a sliding underline. initViews wires the pager, the adapter
 * (which also acts as the page-change listener), the tab clicks and the underline size. When a
 * page is selected, the adapter refreshes myGiftBagFragment, recolors the tabs, slides the
 * underline and records the page in Global.viewPagerIndex, which onStart restores. Activity
 * results are passed on to myGiftBagFragment.
 */
package com.calvivio.shuowan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.config.Global;

import java.util.ArrayList;
import java.util.List;

public class GiftBagFragment extends Fragment implements
		 View.OnClickListener {
	private ImageView mImageView;
	private View v;
	private ViewPager mViewPager;
	/**
	 * The order of these ids matches the pager positions: text1 is page 0 and text2 is page 1.
	 * changeTextColor indexes this array by position.
	 */
	private int[] TextViewList = { R.id.text1,
			R.id.text2};
	private List<Fragment> fragmentList;
	private MyFragmentPagerAdapter adapter;
	private int index = 0;// 当前页码
	/**
	 * Holds the last selected page and is used as the start point of the underline animation.
	 */
	private int currentIndex;
	/**
	 * initViews always sets this to 0, so each page step moves the underline by exactly pWidth.
	 */
	private int offset;// 下滑条偏移量
	private int pWidth;// 下滑条宽度,此处可根据实际情况调整
	private int pHeight;

	private GiftBagZoneFragment giftBagZoneFragment;// 礼包专区
	private MyGiftBagFragment myGiftBagFragment;// 我的礼包

	LayoutInflater inflater;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		inflater = getActivity().getLayoutInflater();
		// The activity's viewFlipper1 is passed only to build the layout params; with attachToRoot
		// set to false, the view is not added to it.
		v = inflater.inflate(R.layout.fragment_giftbag, (ViewGroup)getActivity().findViewById(R.id.viewFlipper1),false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(v != null) {
			ViewGroup p = (ViewGroup) v.getParent(); 
			if (p != null) {
				p.removeView(v);
			}
		}
		// Runs on every onCreateView. It builds a new list and adapter but keeps the existing
		// giftBagZoneFragment and myGiftBagFragment.
		initViews();
		return v;
	}
	@Override
	public void onStart() {
		// mViewPager is set in initViews, which runs in onCreateView before onStart.
		mViewPager.setCurrentItem(Global.viewPagerIndex);
		super.onStart();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	public void initViews() {
		
		mViewPager = (ViewPager) v.findViewById(R.id.viewFlipper1);
		fragmentList = new ArrayList<Fragment>();
		if (giftBagZoneFragment == null)
			giftBagZoneFragment = new GiftBagZoneFragment();
		if (myGiftBagFragment == null)
			myGiftBagFragment = new MyGiftBagFragment();
		fragmentList.add(giftBagZoneFragment);
		fragmentList.add(myGiftBagFragment);
		
		// The child fragment manager nests both pages inside this fragment rather than in the
		// activity.
		adapter = new MyFragmentPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(adapter);
		// The adapter listens for page changes itself, because onPageSelected needs to reach the
		// cursor and tab fields of the outer class.
		mViewPager.setOnPageChangeListener(adapter);// 注册回调接口
		v.findViewById(R.id.text1).setOnClickListener(this);
		v.findViewById(R.id.text2).setOnClickListener(this);

		// 获取下滑条
		mImageView = (ImageView) v.findViewById(R.id.cursor);
		ViewGroup.LayoutParams layoutParams0 = mImageView.getLayoutParams(); // 取下滑条当前的布局参数
		// Only the height is taken from the layout; the width is replaced below.
		pHeight = layoutParams0.height;
		
		
		// 获取分辨率宽度
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = 0;

		// For example, a 1080-pixel-wide screen gives a 540-pixel underline, one tab wide.
		pWidth = screenW / 2;// 下滑线长度为屏幕宽度的一半

		// The new params keep the original height and pin the underline to the bottom of its
		// frame.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(pWidth, pHeight);
		lp.gravity = Gravity.BOTTOM;
		mImageView.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		// Any view id other than the two tabs falls back to page 0.
		index = 0;
		switch (v.getId()) {

		case R.id.text1:
			index = 0;
			break;
		case R.id.text2:
			index = 1;
			break;

		default:
			break;
		}
		mViewPager.setCurrentItem(index);
		
	}

	class MyFragmentPagerAdapter extends FragmentPagerAdapter implements
			 ViewPager.OnPageChangeListener {
		FragmentManager fm;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}
		
		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells the ViewPager that no page keeps its position, so a data set
			// change removes and recreates every page.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super.instantiateItem returns the page fragment. A separate transaction then
			// attaches it and commits straight away.
			Fragment fragment = (Fragment) super.instantiateItem(container,
					position);
			FragmentTransaction ft = fm.beginTransaction();
			ft.attach(fragment);
			ft.commit();
			return fragment;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// 更新数据
			if(myGiftBagFragment != null) {
				// This runs on every page change, not only when the second page is chosen.
				myGiftBagFragment.update(getActivity()); //更新item数据
			}
			changeTextColor(position);
			Animation animation = null;
			// The underline moves from the old page's x to the new page's x; for example, going
			// from page 0 to page 1 with pWidth 540 moves it from 0 to 540. currentIndex must be
			// read here, before it is updated on the next line.
			animation = new TranslateAnimation(currentIndex * (pWidth + offset
					* 2), position * (pWidth + offset * 2), 0, 0);
			currentIndex = position;
			animation.setDuration(300);
			// fillAfter keeps the underline at its end position after the animation finishes.
			animation.setFillAfter(true);
			mImageView.startAnimation(animation);
			
			Global.viewPagerIndex = position;
		}

	}

	/**
	 * Sets every tab to the default color, then sets the chosen one to the highlight color. The id
	 * must be 0 or 1, because it indexes TextViewList.
	 */
	public void changeTextColor(int id) {
		int length = TextViewList.length;
		for (int i = 0; i < length; i++) {
			TextView tv = (TextView) v.findViewById(TextViewList[i]);
			tv.setTextColor(getResources().getColor(R.color.heise));
		}
		TextView tv = (TextView) v.findViewById(TextViewList[id]);
		tv.setTextColor(getResources().getColor(R.color.chengse));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every result to myGiftBagFragment, whatever the requestCode.
		if(myGiftBagFragment != null) {
			myGiftBagFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
