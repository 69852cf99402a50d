/*
 * Shows the one game attached to a guide detail page (icon, name, score image, category and size,
 * and a download button) and opens that game's detail page when tapped. bindGame reads
 * data.mGongLueContentGame and hides the whole layout when it is null. Otherwise it fills the
 * views and hands the download button a BaseGameInfoBean built from the game's fields. The game is
 * kept in a field because onClick reads its gameId. The constructor registers with
 * ExitActivityObserver, whose onActivityDestory callback releases the image and view references.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.bean.GongLueContentGame;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol_comp.ProtocolGongLueContentData;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

/**
 * 相关游戏布局<br>
 * 包名：com.calvivio.shuowan.widget
 * 类名：GongLueDetailGameLayout
 */
public class GongLueDetailGameLayout extends LinearLayout implements View.OnClickListener,
		ExitActivityObserver.ExitActivityObserverAction {

	private ImageView iconImage;
	private TextView nameText;
	private ImageView scoreImage;
	private TextView infoText;
	private DownloadProgressButton downloadButton;
	private LinearLayout container;

	// 攻略相关游戏
	private GongLueContentGame game;

	public GongLueDetailGameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	private void bindViews(View view) {

		iconImage = (ImageView) findViewById(R.id.activity_gongluecontent_iv_game);
		nameText = (TextView) findViewById(R.id.tv_game_name);
		scoreImage = (ImageView) findViewById(R.id.activity_gongluecontent_iv_game_score);
		infoText = (TextView) findViewById(R.id.activity_gongluecontent_tv_game_info);
		downloadButton = (DownloadProgressButton) findViewById(R.id.activity_gongluecontent_rp_game_download);

		// The whole layout is the click target, handled by onClick below.
		setOnClickListener(this);
	}

	/**
	 * 绑定游戏
	 * 
	 * @param data
	 * @param tag
	 */
	public void bindGame(ProtocolGongLueContentData data, String tag) {
		// 绑定相关游戏数据
		game = data.mGongLueContentGame;
		if (game != null) {
			setVisibility(View.VISIBLE);
			GlideImageLoadUtils.displayImage(getContext(), game.iconUrl, iconImage,
					GlideImageLoadUtils.getIconNormalOptions());
			nameText.setText(game.gameName);
			// The score arrives as a string; Integer.parseInt throws NumberFormatException if it
			// is not a plain integer.
			scoreImage.setImageResource(CommonHelper.getXXID(Integer.parseInt(game.score)));
			// An empty or null category is shown as 其它, so the info reads 其它, then a vertical bar,
			// then the formatted size.
			String category = TextUtils.isEmpty(game.category) ? "其它"
					: game.category;
			infoText.setText(category + " | " + CommonHelper.formatSize(game.size));
			// The download button takes a BaseGameInfoBean, so one is built from the id, download
			// URL and package name, then given the name, version code, icon and size.
			BaseGameInfoBean info = BaseGameInfoBean.getSimpleGameInfo(game.gameId, game.gameDownloadUrl, game.gamePackageName);
			info.gameName = game.gameName; info.versionCode = game.versionCode; info.gameIconUrl = game.iconUrl; info.gameSize = game.size;
			downloadButton.setDownloadInfo(info, -1);
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityDestory() {
		if (container != null) {
			container.setOnClickListener(null);
			container.removeAllViews();
			container = null;
		}
		if (iconImage != null) {
			iconImage.setImageBitmap(null);
			iconImage = null;
		}
		if (scoreImage != null) {
			scoreImage.setImageBitmap(null);
			scoreImage = null;
		}
		game = null;
		nameText = null;
		infoText = null;
		downloadButton = null;
	}

	@Override
	public void onClick(View v) {
		ActivityUtils.startNormalGameDetailActivity(getContext(), null, game.gameId);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews(this);
	}

}
