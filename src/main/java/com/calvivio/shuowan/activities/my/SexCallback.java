package com.calvivio.shuowan.activities.my;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.ToastUtils;

/** Shows the sex chosen in HomePageActivity's dialog once the server has saved it. */
class SexCallback implements ProtocolBase.IProtocolListener {
	private HomePageActivity activity;

	SexCallback(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object object) {
		if (!activity.isFinishing()) {
			ToastUtils.showShortToast(activity, (String) ((KeyValuePair) object).second);
			activity.sexText.setText(activity.sexValue);
			UserManager.getInst().mSex = "男".equals(activity.sexValue) ? "1" : "2";
		}
	}

	@Override
	public void onFailure(int state, String message) {
		if (!activity.isFinishing()) {
			ToastUtils.showShortToast(activity, message);
		}
	}
}
