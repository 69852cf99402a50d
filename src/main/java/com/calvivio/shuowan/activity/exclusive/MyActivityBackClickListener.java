package com.calvivio.shuowan.activity.exclusive;

import android.view.View;

/** The back button closes MyActivityActivity. */
class MyActivityBackClickListener implements View.OnClickListener {
	private MyActivityActivity activity;

	MyActivityBackClickListener(MyActivityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
