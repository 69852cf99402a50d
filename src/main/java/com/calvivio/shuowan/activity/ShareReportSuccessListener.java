package com.calvivio.shuowan.activity;

import com.calvivio.shuowan.dataBean.AppItem;
import com.calvivio.shuowan.util.ActivityListLoadTask;

import org.json.JSONObject;

/** After a share the game is read again, so DetailsActivity shows its current figures. */
class ShareReportSuccessListener implements ActivityListLoadTask.OnSuccessListener {
	private DetailsActivity activity;

	ShareReportSuccessListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject game) {
		if (!activity.isFinishing()) {
			activity.gameInfo = new AppItem(game);
			activity.showGameInfo();
		}
	}
}
