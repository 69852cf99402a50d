package com.calvivio.shuowan.activity;

import com.calvivio.shuowan.util.ActivityListLoadTask;
import com.calvivio.shuowan.utils.ToastUtils;

/** The game could not be read: DetailsActivity says so. */
class ExtraLoadFailureListener implements ActivityListLoadTask.OnFailureListener {
	private DetailsActivity activity;

	ExtraLoadFailureListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		if (!activity.isFinishing()) {
			ToastUtils.showShortToast(activity, "网络请求错误！");
		}
	}
}
