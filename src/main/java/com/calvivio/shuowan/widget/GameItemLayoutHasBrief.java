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
import com.calvivio.shuowan.observer.ActivityObserver.ActivityDestroyListener;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.ImageLoader2;
import com.calvivio.shuowan.view.DownloadBtnRoundPB;

/**
 * 具有游戏简介的游戏条目
 */
public class GameItemLayoutHasBrief extends LinearLayout implements ActivityDestroyListener {

	/**
	 * Game row with a brief. bind must run after inflation.
	 */
	private TextView briefView;
	private ImageView iconView;
	private TextView titleView;
	private TextView infoView;
	private TextView downloadTimesView;
	private DownloadBtnRoundPB downloadButton;

	public GameItemLayoutHasBrief(Context context, AttributeSet attrs) {
		super(context, attrs);
		ActivityObserver.getInstance().register(context, this);
	}

	private void bindViews(View v) {
		briefView = (TextView) v.findViewById(R.id.game_brief);
		iconView = (ImageView) v.findViewById(R.id.game_icon);
		titleView = (TextView) v.findViewById(R.id.game_title);
		infoView = (TextView) v.findViewById(R.id.game_info);
		downloadTimesView = (TextView) v.findViewById(R.id.download_times);
		downloadButton = (DownloadBtnRoundPB) v.findViewById(R.id.roundProgressBar);
	}

	public void bind(GameListBean bean) {
		briefView.setText(bean.getGameBrief());
		titleView.setText(bean.getGameName());
		// Category and formatted size, separated by a space.
		infoView.setText(bean.getGameCategory() + " " + CommonHelper.formatSize(bean.gameSize));
		downloadTimesView.setText(bean.getGameDownloadNum());
		downloadButton.bind(bean.getGameId(), bean.getGameName(), bean.pkgName, bean.versionCode, bean.getGameDownloadUrl(), bean.getGameIconUrl(), bean.gameSize);
		// The listener is replaced on every bind, so a reused row opens its latest bean.
		setOnClickListener(new RecommendItemClickListener(this, bean));
		// The icon loads last, after the text and button are set.
		ImageLoader2.display(bean.getGameIconUrl(), iconView, ImageLoader2.getIconOptions());
	}

	@Override
	public void onActivityDestory() {
		// Only the icon holds a bitmap; the other views are just dereferenced.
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

}
