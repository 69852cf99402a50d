package com.calvivio.shuowan.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

/**
 * Highlights the tab of the page shown, slides the cursor under it and fits the pager to that
 * page's height.
 */
class DetailsPageChangeListener implements ViewPager.OnPageChangeListener {
	private DetailsActivity activity;

	DetailsPageChangeListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		TranslateAnimation animation = new TranslateAnimation(activity.cursorOffset, position * activity.cursorWidth, 0, 0);
		activity.cursorOffset = position * activity.cursorWidth;
		animation.setFillAfter(true);
		animation.setDuration(300);
		activity.cursorImage.startAnimation(animation);
		if (position == 0) {
			activity.selectTabOne();
			activity.setViewPagerHeight(activity.heightForTabOne);
		} else if (position == 1) {
			activity.selectTabTwo();
			activity.setViewPagerHeight(activity.heightForTabTwo);
		} else {
			activity.selectTabThree();
			activity.setViewPagerHeight(activity.heightForTabThree);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
