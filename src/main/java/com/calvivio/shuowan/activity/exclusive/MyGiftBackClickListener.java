package com.calvivio.shuowan.activity.exclusive;

import android.view.View;

/** The back button closes MyGiftActivity. */
class MyGiftBackClickListener implements View.OnClickListener {
	private MyGiftActivity activity;

	MyGiftBackClickListener(MyGiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
