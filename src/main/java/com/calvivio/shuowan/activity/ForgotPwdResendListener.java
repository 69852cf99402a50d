package com.calvivio.shuowan.activity;

import android.view.View;

import com.calvivio.shuowan.utils.ToastUtils;

/**
 * "重新发送": asks again, off the main thread, for the reset mail of the same user. Result code "1"
 * means the mail went out (to the address now in email); any other shows the server's message.
 */
class ForgotPwdResendListener implements View.OnClickListener {
	private ForgotPwdSuccessActivity activity;

	ForgotPwdResendListener(ForgotPwdSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new Thread() {
			@Override
			public void run() {
				final String result = activity.requestPasswordReset(activity.username);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showShortToast(activity, "1".equals(result) ? "已重新发送到" + activity.email
								: result.length() > 0 ? result : "发送失败");
					}
				});
			}
		}.start();
	}
}
