package com.calvivio.shuowan.activities.my;

import android.app.Activity;
import android.content.Intent;

import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.utils.ToastUtils;

/** On a saved QQ number, hands it back to the profile (extra "qq") and closes the screen. */
class UpdateQQCallback implements ProtocolBase.IProtocolListener {
	private UpdateQQActivity activity;

	UpdateQQCallback(UpdateQQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object object) {
		if (activity.isFinishing()) {
			return;
		}
		String qq = activity.qqEditText.getText().toString().trim();
		UserManager.getInst().mQQ = qq;
		ToastUtils.showShortToast(activity, (String) ((KeyValuePair) object).second);
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("qq", qq));
		activity.finish();
	}

	@Override
	public void onFailure(int state, String message) {
		if (!activity.isFinishing()) {
			ToastUtils.showShortToast(activity, message);
		}
	}
}
