package com.calvivio.shuowan.activity.exclusive;

import android.view.View;

/** A tab of MyActivityActivity shows its page. */
class MyActivityTabClickListener implements View.OnClickListener {
	private MyActivityActivity activity;
	private int index;

	MyActivityTabClickListener(MyActivityActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(index);
	}
}
