/*
 * List row for a game that has a brief description: brief, icon, title, category with size,
 * download count and a download-progress button. bind fills all of these from a GameListBean and
 * makes the whole row open the game's detail page. Views are found once in onFinishInflate and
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
import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.observer.ExitActivityObserver.ExitActivityObserverAction;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

/**
 * 具有游戏简介的游戏条目
 */
public class GameItemLayoutHasBrief extends LinearLayout implements ExitActivityObserverAction {

	private TextView briefView;
	private ImageView iconView;
	private TextView titleView;
	private TextView infoView;
	private TextView downloadTimesView;
	private DownloadProgressButton downloadButton;

	public GameItemLayoutHasBrief(Context context, AttributeSet attrs) {
		super(context, attrs);
		ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
	}

	/**
	 * Searches inside the view passed in, which onFinishInflate sets to this layout.
	 */
	private void bindViews(View v) {
		briefView = (TextView) v.findViewById(R.id.game_brief);
		iconView = (ImageView) v.findViewById(R.id.game_icon);
		titleView = (TextView) v.findViewById(R.id.game_title);
		infoView = (TextView) v.findViewById(R.id.game_info);
		downloadTimesView = (TextView) v.findViewById(R.id.download_times);
		downloadButton = (DownloadProgressButton) v.findViewById(R.id.roundProgressBar);
	}

	public void bind(GameListBean bean) {
		briefView.setText(bean.getGameBrief());
		titleView.setText(bean.getGameName());
		infoView.setText(bean.getGameCategory() + " " + CommonHelper.formatSize(bean.gameSize));
		downloadTimesView.setText(bean.getGameDownloadNum());
		// The list bean itself is handed to the button as its download info.
		downloadButton.setDownloadInfo(bean, -1);
		// A new listener is set on every bind, so a reused row opens the game it was most recently
		// bound to.
		setOnClickListener(new RecommendItemClickListener(this, bean));
		GlideImageLoadUtils.displayImage(getContext(), bean.getGameIconUrl(), iconView, GlideImageLoadUtils.getGameIconOptions());
	}

	@Override
	public void onActivityDestory() {
		if (iconView != null) {
			iconView.setImageBitmap(null);
			iconView = null;
		}
		briefView = null;
		titleView = null;
		infoView = null;
		downloadTimesView = null;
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
	static class RecommendItemClickListener implements View.OnClickListener {
		private View view;
		private GameListBean game;

		RecommendItemClickListener(View view, GameListBean game) {
			this.view = view;
			this.game = game;
		}

		@Override
		public void onClick(View v) {
			// Uses the stored view's context rather than the clicked view's, and passes the bean
			// together with its gameId.
			ActivityUtils.startNormalGameDetailActivity(view.getContext(), game, game.gameId);
		}
	}
}
