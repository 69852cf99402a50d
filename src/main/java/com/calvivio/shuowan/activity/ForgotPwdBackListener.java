package com.calvivio.shuowan.activity;

import android.view.View;

/** The header's back button closes the screen. */
class ForgotPwdBackListener implements View.OnClickListener {
	private ForgotPwdActivity activity;

	ForgotPwdBackListener(ForgotPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
