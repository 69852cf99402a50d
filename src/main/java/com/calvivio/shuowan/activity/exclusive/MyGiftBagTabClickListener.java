package com.calvivio.shuowan.activity.exclusive;

import android.view.View;

/** A tab of MyGiftBagActivity shows its page. */
class MyGiftBagTabClickListener implements View.OnClickListener {
	private MyGiftBagActivity activity;
	private int index;

	MyGiftBagTabClickListener(MyGiftBagActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(index);
	}
}
