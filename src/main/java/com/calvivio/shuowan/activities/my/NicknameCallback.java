package com.calvivio.shuowan.activities.my;

import android.app.Activity;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.ToastUtils;

/**
 * Closes the nickname screen once the server has the new name. ProtocolUpdateNickname has already
 * passed it to UserManager, which tells the profile.
 */
class NicknameCallback implements ProtocolBase.IProtocolListener {
	private UpdateNicknameActivity activity;

	NicknameCallback(UpdateNicknameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object object) {
		if (activity.isFinishing()) {
			return;
		}
		activity.closeDlgLoading();
		ToastUtils.showShortToast(activity, (String) ((KeyValuePair) object).second);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onFailure(int state, String message) {
		if (!activity.isFinishing()) {
			activity.closeDlgLoading();
			ToastUtils.showShortToast(activity, message);
		}
	}
}
