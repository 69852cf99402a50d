/*
 * Shows one game row (icon, name, a score image, download count with size, and a download button)
 * and opens the game's detail screen when tapped. Views are looked up once in onFinishInflate, so
 * bindGame only works on an instance inflated from XML. Each bindGame call fills the views from a
 * GameListBean and swaps in a fresh click listener holding that bean. The constructor registers
 * the row with ExitActivityObserver under its context, and onActivityDestory later drops the
 * images and view references.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

/**
 * 
 * 包名：com.calvivio.shuowan.widget 类名：GameItemLayoutHasFire
 */
public class GameItemLayoutHasFire extends LinearLayout implements
		ExitActivityObserver.ExitActivityObserverAction {

	private ImageView icon;
	private ImageView scoreImage;
	private TextView titleText;
	private TextView infoText;
	private DownloadProgressButton downloadButton;

	public GameItemLayoutHasFire(Context context, AttributeSet attrs) {
		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	private void bindViews(View view) {
		icon = (ImageView) view.findViewById(R.id.game_icon);
		titleText = (TextView) view.findViewById(R.id.game_title);
		scoreImage = (ImageView) view.findViewById(R.id.game_xingxing);
		infoText = (TextView) view.findViewById(R.id.game_info);
		downloadButton = (DownloadProgressButton) view
				.findViewById(R.id.roundProgressBar);
	}

	public void bindGame(GameListBean game) {
		GlideImageLoadUtils.displayImage(getContext(), game.getGameIconUrl(), icon,
				GlideImageLoadUtils.getGameIconOptions());
		titleText.setText(game.getGameName());

		// The score is shown as the drawable resource id that CommonHelper.getXXID returns for it,
		// not as text.
		scoreImage.setImageResource(CommonHelper.getXXID(game
				.getGameScore()));
		// The text is the download count, then 下载, two spaces, then the formatted size; a count of
		// 120 gives 120下载 followed by two spaces and the size.
		infoText.setText(game.getGameDownloadNum() + "下载" + "  "
				+ CommonHelper.formatSize(game.gameSize));

		downloadButton.setDownloadInfo(game, -1);

		// setOnClickListener replaces the previous listener, so a reused row always opens the game
		// it was last bound to.
		setOnClickListener(new GameItemHasFireClickListener(this, game));
	}

	@Override
	public void onActivityDestory() {
		if (icon != null) {
			icon.setImageBitmap(null);
			icon = null;
		}
		if (scoreImage != null) {
			scoreImage.setImageBitmap(null);
			scoreImage = null;
		}
		titleText = null;
		infoText = null;
		downloadButton = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews(this);
	}

	/**
	 * 点击打开游戏详情
	 */
	static class GameItemHasFireClickListener implements View.OnClickListener {
		private View view;
		private GameListBean game;

		GameItemHasFireClickListener(View view, GameListBean game) {
			this.view = view;
			this.game = game;
		}

		@Override
		public void onClick(View v) {
			ActivityUtils.startNormalGameDetailActivity(view.getContext(), game, game.gameId);
		}
	}
}
