package com.calvivio.shuowan.activities.my;

import com.calvivio.shuowan.bean.CoinTaskBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.network.KeyValuePair;
import com.calvivio.shuowan.utils.ToastUtils;

/** Reports the coins a completed invite earned and refreshes the user's balance. */
class InviteTaskCallback implements ProtocolBase.IProtocolListener {
	private TodayTaskInviteActivity activity;

	InviteTaskCallback(TodayTaskInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object object) {
		CoinTaskBean bean = (CoinTaskBean) ((KeyValuePair) object).second;
		if (bean.taskState == 1 && !activity.isFinishing()) {
			ToastUtils.showShortToast(activity, "邀请成功,获得" + bean.scroe + "金币");
			UserManager.getInst().updateUserGold();
		}
	}

	@Override
	public void onFailure(int state, String message) {
		if (!activity.isFinishing()) {
			ToastUtils.showShortToast(activity, message);
		}
	}
}
