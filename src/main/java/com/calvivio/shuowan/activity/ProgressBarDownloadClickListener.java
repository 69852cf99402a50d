package com.calvivio.shuowan.activity;

import android.view.View;

import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.manager.DownloadManager;
import com.calvivio.shuowan.view.RoundProgressBar;

/** Starts the download of the game DetailsActivity shows; the round bar shows it as downloading. */
class ProgressBarDownloadClickListener implements View.OnClickListener {
	private DetailsActivity activity;
	private String downloadUrl;
	private RoundProgressBar roundBar;
	private String gameName;
	private String iconUrl;
	private int gameId;

	ProgressBarDownloadClickListener(DetailsActivity activity, String downloadUrl, RoundProgressBar roundBar,
			String gameName, String iconUrl, int gameId) {
		this.activity = activity;
		this.downloadUrl = downloadUrl;
		this.roundBar = roundBar;
		this.gameName = gameName;
		this.iconUrl = iconUrl;
		this.gameId = gameId;
	}

	@Override
	public void onClick(View v) {
		BaseGameInfoBean bean = new BaseGameInfoBean();
		bean.gameName = gameName;
		bean.gameIconUrl = iconUrl;
		bean.gameDownloadUrl = downloadUrl;
		bean.gameId = gameId + "";
		if (DownloadManager.getInst().addDownloadTask(activity, null, -1, bean)) {
			roundBar.setState(RoundProgressBar.DOWNLOADING);
		}
	}
}
