package com.calvivio.shuowan.activity;

import com.calvivio.shuowan.dataBean.AppItem;
import com.calvivio.shuowan.util.ActivityListLoadTask;

import org.json.JSONObject;

/** The game's details are in: DetailsActivity's tabs (intro, comments, others) are built on them. */
class ExtraLoadSuccessListener implements ActivityListLoadTask.OnSuccessListener {
	private DetailsActivity activity;

	ExtraLoadSuccessListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject game) {
		if (activity.isFinishing()) {
			return;
		}
		activity.gameInfo = new AppItem(game);
		activity.initViewPager();
	}
}
