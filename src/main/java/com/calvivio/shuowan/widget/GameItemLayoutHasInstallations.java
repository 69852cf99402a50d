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
 * 包名：com.calvivio.shuowan.widget
 * 类名：GameItemLayoutHasInstallations
 */
public class GameItemLayoutHasInstallations extends LinearLayout implements ActivityObserver.ActivityDestroyListener {

	private ImageView icon;
	private TextView titleText;
	private TextView infoText;
	private TextView downloadTimesText;
	private DownloadBtnRoundPB downloadButton;

	/**
	 * Registers with the hosting context so onActivityDestory runs when that activity is
	 * destroyed.
	 */
	public GameItemLayoutHasInstallations(Context context, AttributeSet attrs) {
		super(context, attrs);
		ActivityObserver.getInstance().register(context, this);
	}

	private void bindViews(View view) {
		icon = (ImageView) view.findViewById(R.id.game_icon);
		titleText = (TextView) view.findViewById(R.id.game_title);
		infoText = (TextView) view.findViewById(R.id.game_info);
		downloadTimesText = (TextView) view.findViewById(R.id.download_times);
		downloadButton = (DownloadBtnRoundPB) view.findViewById(R.id.roundProgressBar);
	}

	/**
	 * Requires onFinishInflate to have bound the fields; after onActivityDestory they are null.
	 */
	public void bindGame(GameListBean g) {
		ImageLoader2.displayImage(g.getGameIconUrl(), icon,
				ImageLoader2.getIconOptions());
		titleText.setText(g.getGameName());
		// Category and formatted size share one line separated by a space; the download count gets
		// its own view.
		infoText.setText(g.getGameCategory() + " " + CommonHelper.formatSize(g.gameSize));
		downloadTimesText.setText(g.getGameDownloadNum());

		downloadButton.bind(g.getGameId(), g.getGameName(), g.pkgName,
				g.versionCode, g.getGameDownloadUrl(), g.getGameIconUrl(), g.gameSize);

		setOnClickListener(new GameItemHasInstallationsClickListener(this, g));
	}

	@Override
	public void onActivityDestory() {
		if (icon != null) {
			// Drops the bitmap from the view before releasing the reference.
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

}
