package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GameListBean;
import com.calvivio.shuowan.observer.ActivityObserver;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.ImageLoader2;
import com.calvivio.shuowan.view.DownloadBtnRoundPB;

/**
 * 
 * 包名：com.calvivio.shuowan.widget 类名：GameItemLayoutHasFire
 */
public class GameItemLayoutHasFire extends LinearLayout implements
		ActivityObserver.ActivityDestroyListener {

	private ImageView icon;
	private ImageView scoreImage;
	private TextView titleText;
	private TextView infoText;
	private DownloadBtnRoundPB downloadButton;

	/**
	 * Registers with the hosting context so onActivityDestory runs when that activity is
	 * destroyed.
	 */
	public GameItemLayoutHasFire(Context context, AttributeSet attrs) {
		super(context, attrs);
		ActivityObserver.getInstance().register(context, this);
	}

	private void bindViews(View view) {
		icon = (ImageView) view.findViewById(R.id.game_icon);
		titleText = (TextView) view.findViewById(R.id.game_title);
		scoreImage = (ImageView) view.findViewById(R.id.game_xingxing);
		infoText = (TextView) view.findViewById(R.id.game_info);
		downloadButton = (DownloadBtnRoundPB) view
				.findViewById(R.id.roundProgressBar);
	}

	/**
	 * Call only after onFinishInflate and before onActivityDestory; outside that window the view
	 * fields are null.
	 */
	public void bindGame(GameListBean g) {
		ImageLoader2.displayImage(g.getGameIconUrl(), icon,
				ImageLoader2.getIconOptions());
		titleText.setText(g.getGameName());

		scoreImage.setImageResource(CommonHelper.getXXID(g
				.getGameScore()));
		infoText.setText(g.getGameDownloadNum() + "下载" + "  "
				+ CommonHelper.formatSize(g.gameSize));

		downloadButton.bind(g.getGameId(), g.getGameName(), g.pkgName,
				g.versionCode, g.getGameDownloadUrl(), g.getGameIconUrl(),
				g.gameSize);

		// Replaces any earlier listener, so a rebound row opens the most recently bound game.
		setOnClickListener(new GameItemHasFireClickListener(this, g));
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

}
