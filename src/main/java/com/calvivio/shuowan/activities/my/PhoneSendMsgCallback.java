package com.calvivio.shuowan.activities.my;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.ToastUtils;

/** Result of UpdatePhoneActivity's code request; a failure ends the countdown at once. */
class PhoneSendMsgCallback implements ProtocolBase.IProtocolListener {
	private UpdatePhoneActivity activity;

	PhoneSendMsgCallback(UpdatePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object object) {
		if (!activity.isFinishing()) {
			ToastUtils.showShortToast(activity, (String) ((KeyValuePair) object).second);
		}
	}

	@Override
	public void onFailure(int state, String message) {
		if (activity.isFinishing() || activity.sendCodeTimer == null) {
			return;
		}
		ToastUtils.showShortToast(activity, message);
		activity.sendCodeTimer.cancel();
		activity.handler.sendEmptyMessage(1);
	}
}
