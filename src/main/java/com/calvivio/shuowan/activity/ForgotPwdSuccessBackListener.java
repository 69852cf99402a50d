package com.calvivio.shuowan.activity;

import android.view.View;

/** The header's back button closes the screen. */
class ForgotPwdSuccessBackListener implements View.OnClickListener {
	private ForgotPwdSuccessActivity activity;

	ForgotPwdSuccessBackListener(ForgotPwdSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
