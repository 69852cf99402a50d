package com.calvivio.shuowan.activity.exclusive;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

import com.calvivio.shuowan.fragment.BaseFragment;

/**
 * Highlights the tab of the page shown and slides the cursor under it (one step is the cursor
 * width plus twice its offset). A page that is a BaseFragment is told it is shown.
 */
class MyGiftBagPageChangeListener implements ViewPager.OnPageChangeListener {
	private MyGiftBagActivity activity;

	MyGiftBagPageChangeListener(MyGiftBagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			activity.highlightGiftTab();
		} else {
			activity.highlightBagTab();
		}
		int step = activity.cursorOffset * 2 + activity.cursorWidth;
		TranslateAnimation animation = new TranslateAnimation(activity.currentIndex * step, position * step, 0, 0);
		activity.currentIndex = position;
		animation.setFillAfter(true);
		animation.setDuration(300);
		activity.cursorImage.startAnimation(animation);
		Object page = activity.fragments.get(position);
		if (page instanceof BaseFragment) {
			((BaseFragment) page).lazyLoadData();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
