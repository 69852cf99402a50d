package com.calvivio.shuowan.activity;

import android.view.View;

/** The intro block of DetailsActivity opens the intro page. */
class TabOneLayoutClickListener implements View.OnClickListener {
	private DetailsActivity activity;

	TabOneLayoutClickListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.viewPager != null) {
			activity.viewPager.setCurrentItem(0);
		}
	}
}
