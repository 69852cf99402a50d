package com.calvivio.shuowan.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

import com.calvivio.shuowan.config.Global;

/**
 * GiftBagActivity's two pages (gift zone, my gifts). A page change refreshes my gifts, colours the
 * tabs and slides the cursor under the chosen one; the page is remembered in Global.viewPagerIndex.
 */
class GiftBagPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private GiftBagActivity activity;

    GiftBagPagerAdapter(GiftBagActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.giftRecordFragment != null) {
            activity.giftRecordFragment.update(activity);
        }
        activity.updateTabColors(position);
        int step = activity.cursorWidth + activity.cursorOffset * 2;
        TranslateAnimation animation = new TranslateAnimation(activity.pageIndex * step, position * step, 0, 0);
        activity.pageIndex = position;
        animation.setDuration(300);
        animation.setFillAfter(true);
        activity.cursorImage.startAnimation(animation);
        Global.viewPagerIndex = position;
    }
}
