package com.calvivio.shuowan.activity.exclusive;

import android.view.View;

/** The back button closes MyGiftBagActivity. */
class MyGiftBagBackClickListener implements View.OnClickListener {
	private MyGiftBagActivity activity;

	MyGiftBagBackClickListener(MyGiftBagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
