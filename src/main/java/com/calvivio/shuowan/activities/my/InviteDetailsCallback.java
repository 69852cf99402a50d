package com.calvivio.shuowan.activities.my;

import com.calvivio.shuowan.bean.DailyMustCompleteBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;

/** Shows the invite task and keeps its invite link for the share buttons. */
class InviteDetailsCallback implements ProtocolBase.IProtocolListener {
	private TodayTaskInviteActivity activity;

	InviteDetailsCallback(TodayTaskInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object object) {
		if (activity.isFinishing() || activity.detailsProtocol == null) {
			return;
		}
		DailyMustCompleteBean task = activity.detailsProtocol.mTask;
		activity.shareContent = activity.detailsProtocol.mInviteUrl;
		activity.inviteCountView.setText(task.des);
		activity.goldView.setText(String.valueOf(UserManager.getInst().mUserGold));
		activity.contentWebView.loadDataWithBaseURL(null, task.content, "text/html", "utf-8", null);
		activity.hideLoading();
	}

	@Override
	public void onFailure(int state, String message) {
		if (!activity.isFinishing()) {
			activity.showLoadFail();
		}
	}
}
