package com.calvivio.shuowan.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** DetailsActivity's pages: intro, comments, others. */
class DetailsPagerAdapter extends FragmentPagerAdapter {
	private DetailsActivity activity;

	DetailsPagerAdapter(DetailsActivity activity, FragmentManager fm) {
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
