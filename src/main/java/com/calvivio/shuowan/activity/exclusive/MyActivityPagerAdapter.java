package com.calvivio.shuowan.activity.exclusive;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** The pages of MyActivityActivity, in the order of its fragment list. */
class MyActivityPagerAdapter extends FragmentPagerAdapter {
	private MyActivityActivity activity;

	MyActivityPagerAdapter(MyActivityActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) activity.fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return activity.fragmentList.size();
	}
}
