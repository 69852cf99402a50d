package com.calvivio.shuowan.activities.my;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.ToastUtils;

/** Logs the user out locally once the server has, and leaves the profile for the login screen. */
class LogoutCallback implements ProtocolBase.IProtocolListener {
	private HomePageActivity activity;

	LogoutCallback(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object object) {
		ToastUtils.showShortToast(activity, activity.logoutProtocol.mMsg);
		UserManager.getInst().logout(activity);
		ActivityUtils.startLoginActivity(activity, "", "", false);
		activity.finish();
	}

	@Override
	public void onFailure(int state, String message) {
		ToastUtils.showShortToast(activity, message);
	}
}
