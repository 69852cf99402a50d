/*
 * Shows one game row (icon, name, category plus size, a separate download count and a download
 * button) and opens the game's detail screen on tap. onFinishInflate looks up the child views
 * once. bindGame fills them from a GameListBean and replaces the click listener with one holding
 * that bean. The constructor registers with ExitActivityObserver for the given context, and the
 * resulting onActivityDestory callback clears the icon bitmap and nulls every view field, so
 * bindGame belongs before that callback.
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
 * 包名：com.calvivio.shuowan.widget
 * 类名：GameItemLayoutHasInstallations
 */
public class GameItemLayoutHasInstallations extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {

	private ImageView icon;
	private TextView titleText;
	private TextView infoText;
	private TextView downloadTimesText;
	private DownloadProgressButton downloadButton;

	public GameItemLayoutHasInstallations(Context context, AttributeSet attrs) {
		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	private void bindViews(View view) {
		icon = (ImageView) view.findViewById(R.id.game_icon);
		titleText = (TextView) view.findViewById(R.id.game_title);
		infoText = (TextView) view.findViewById(R.id.game_info);
		downloadTimesText = (TextView) view.findViewById(R.id.download_times);
		downloadButton = (DownloadProgressButton) view.findViewById(R.id.roundProgressBar);
	}

	public void bindGame(GameListBean game) {
		GlideImageLoadUtils.displayImage(getContext(), game.getGameIconUrl(), icon,
				GlideImageLoadUtils.getGameIconOptions());
		titleText.setText(game.getGameName());
		// Category and formatted size are joined by a single space; a null category comes out as
		// the text null through string concatenation.
		infoText.setText(game.getGameCategory() + " " + CommonHelper.formatSize(game.gameSize));
		downloadTimesText.setText(game.getGameDownloadNum());

		downloadButton.setDownloadInfo(game, -1);

		// Each bind installs a new listener in place of the previous one, so a reused row opens
		// the game it was last bound to.
		setOnClickListener(new GameItemHasInstallationsClickListener(this, game));
	}

	@Override
	public void onActivityDestory() {
		if (icon != null) {
			icon.setImageBitmap(null);
			icon = null;
		}
		titleText = null;
		infoText = null;
		downloadButton = null;
		downloadTimesText = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews(this);
	}

	/**
	 * 点击打开游戏详情
	 */
	static class GameItemHasInstallationsClickListener implements View.OnClickListener {
		private View view;
		private GameListBean game;

		GameItemHasInstallationsClickListener(View view, GameListBean game) {
			this.view = view;
			this.game = game;
		}

		@Override
		public void onClick(View v) {
			ActivityUtils.startNormalGameDetailActivity(view.getContext(), game, game.gameId);
		}
	}
}
