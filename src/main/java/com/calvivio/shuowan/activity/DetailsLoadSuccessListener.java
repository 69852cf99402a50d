package com.calvivio.shuowan.activity;

import com.calvivio.shuowan.dataBean.AppItem;
import com.calvivio.shuowan.util.ActivityListLoadTask;

import org.json.JSONObject;

/** The game is loaded: DetailsActivity shows it, then loads the content of its tabs. */
class DetailsLoadSuccessListener implements ActivityListLoadTask.OnSuccessListener {
	private DetailsActivity activity;

	DetailsLoadSuccessListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject game) {
		if (activity.isFinishing()) {
			return;
		}
		activity.gameInfo = new AppItem(game);
		activity.showGameInfo();
		activity.loadExtraDetails();
	}
}
