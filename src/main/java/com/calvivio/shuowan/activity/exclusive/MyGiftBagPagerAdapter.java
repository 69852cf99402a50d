package com.calvivio.shuowan.activity.exclusive;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** The pages of MyGiftBagActivity, in the order of its fragment list. */
class MyGiftBagPagerAdapter extends FragmentPagerAdapter {
	private MyGiftBagActivity activity;

	MyGiftBagPagerAdapter(MyGiftBagActivity activity, FragmentManager fm) {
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
}
