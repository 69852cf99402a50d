package com.calvivio.shuowan.activities.my;

import com.calvivio.shuowan.network.ProtocolBase;

/** Fills TodayTaskActivity's list and the coin balance above it. */
class TodayTaskCallback implements ProtocolBase.IProtocolListener {
	private TodayTaskActivity activity;

	TodayTaskCallback(TodayTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object object) {
		if (activity.isFinishing() || activity.taskList == null) {
			return;
		}
		activity.taskList.clear();
		activity.taskList.addAll(activity.taskProtocol.mTask);
		activity.adapter.notifyDataSetChanged();
		activity.headerTextView.setText("我的金币：" + activity.taskProtocol.mScore);
		activity.hideLoading();
	}

	@Override
	public void onFailure(int state, String message) {
		if (!activity.isFinishing()) {
			activity.showLoadFail();
		}
	}
}
