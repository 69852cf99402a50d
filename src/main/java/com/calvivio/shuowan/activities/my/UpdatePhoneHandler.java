package com.calvivio.shuowan.activities.my;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** Message 1: the code countdown of UpdatePhoneActivity has ended, so a new code may be asked for. */
class UpdatePhoneHandler extends Handler {
	private UpdatePhoneActivity activity;

	UpdatePhoneHandler(UpdatePhoneActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && activity.sendCodeView != null) {
			activity.countView.setVisibility(View.GONE);
			activity.sendCodeView.setVisibility(View.VISIBLE);
		}
	}
}
