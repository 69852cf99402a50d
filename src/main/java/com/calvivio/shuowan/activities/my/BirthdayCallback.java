package com.calvivio.shuowan.activities.my;

import android.app.Activity;
import android.content.Intent;

import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.ToastUtils;

/** On a saved birthday, hands it back to the profile (extra "birthday") and closes the screen. */
class BirthdayCallback implements ProtocolBase.IProtocolListener {
	private UpdateBirthdayActivity activity;

	BirthdayCallback(UpdateBirthdayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object object) {
		if (activity.isFinishing()) {
			return;
		}
		ToastUtils.showShortToast(activity, (String) ((KeyValuePair) object).second);
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("birthday", activity.birthday));
		activity.finish();
	}

	@Override
	public void onFailure(int state, String message) {
		if (!activity.isFinishing()) {
			ToastUtils.showShortToast(activity, message);
		}
	}
}
