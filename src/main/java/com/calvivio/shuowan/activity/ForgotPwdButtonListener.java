package com.calvivio.shuowan.activity;

import android.view.View;

/** "返回" closes the screen. */
class ForgotPwdButtonListener implements View.OnClickListener {
	private ForgotPwdActivity activity;

	ForgotPwdButtonListener(ForgotPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
