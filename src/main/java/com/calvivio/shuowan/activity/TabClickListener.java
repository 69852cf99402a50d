package com.calvivio.shuowan.activity;

import android.view.View;

/** A tab of DetailsActivity shows its page once the pages exist. */
class TabClickListener implements View.OnClickListener {
	private DetailsActivity activity;
	private int index;

	TabClickListener(DetailsActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		if (activity.viewPager != null) {
			activity.viewPager.setCurrentItem(index);
		}
	}
}
