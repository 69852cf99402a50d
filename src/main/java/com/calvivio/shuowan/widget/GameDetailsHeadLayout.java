/*
 * Head of the game detail page: icon, name, star rating, download count, a version/language/size
 * line and a download-progress button. bind fills the views from a GameDetailHeaderBean and gives
 * the button a BaseGameInfoBean built from the same fields. Views are found in onFinishInflate and
 * released when ExitActivityObserver reports the activity exit.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.GameDetailHeaderBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

/**
 * 游戏详情头布局
 */
public class GameDetailsHeadLayout extends LinearLayout implements ExitActivityObserverAction {

	private ImageView iconView;
	private TextView nameView;
	private ImageView scoreImage;// 星级
	private TextView downloadCountView;
	private TextView infoView;
	private DownloadProgressButton downloadButton;

	public GameDetailsHeadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	/**
	 * Finds each child once after inflation, so bind can use the fields directly.
	 */
	private void bindViews(View v) {
		iconView = (ImageView) findViewById(R.id.details_img_top);
		nameView = (TextView) findViewById(R.id.game_name);
		scoreImage = (ImageView) findViewById(R.id.details_game_score);
		downloadCountView = (TextView) findViewById(R.id.details_down_number);
		infoView = (TextView) findViewById(R.id.details_game_info);
		downloadButton = (DownloadProgressButton) findViewById(R.id.details_download);
	}

	public void bind(GameDetailHeaderBean game) {
		GlideImageLoadUtils.displayImage(getContext(), game.gameIconUrl, iconView, GlideImageLoadUtils.getGameIconOptions());
		// The tag is the download URL with "_icon" appended, so a URL ending in a.apk gives a tag
		// ending in a.apk_icon.
		iconView.setTag(game.gameDownloadUrl + "_icon");
		nameView.setText(game.gameName);
		scoreImage.setImageResource(CommonHelper.getXXID(game.gameScore));
		downloadCountView.setText(game.gameDownloadNum);
		// Joins version, language and formatted size with " | ". For example, version 1.2 and
		// language EN give "1.2 | EN | " followed by the size.
		infoView.setText(game.gameVersionName + " | " + game.gameLanguage + " | " + CommonHelper.formatSize(game.gameSize));
		// getSimpleGameInfo receives only the id, download URL and package name. Name, version
		// code, icon URL and size are set on its result before the button receives it.
		BaseGameInfoBean info = BaseGameInfoBean.getSimpleGameInfo(game.gameId, game.gameDownloadUrl, game.pkgName);
		info.gameName = game.gameName; info.versionCode = game.versionCode; info.gameIconUrl = game.gameIconUrl; info.gameSize = game.gameSize;
		downloadButton.setDownloadInfo(info, -1);
	}

	@Override
	public void onActivityDestory() {
		if (iconView != null) {
			iconView.setImageBitmap(null);
			iconView = null;
		}
		if (scoreImage != null) {
			scoreImage.setImageBitmap(null);
			scoreImage = null;
		}
		nameView = null;
		downloadCountView = null;
		infoView = null;
		downloadButton = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews(this);
	}
}
