/*
 * Shows one game's summary row. The child views are looked up once in onFinishInflate, so this
 * layout has to be inflated from XML that contains those ids before setBaseGameInfo runs.
 * setBaseGameInfo copies name, intro, classification, formatted size and download count into the
 * text views, loads the icon, and passes the bean to the download button.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

public class AbnormalGameItemLayout extends LinearLayout{

	private TextView mTitleText;
	private TextView mInstroText;
	private ImageView mIconImage;
	private TextView mGameType;
	private TextView mGameSize;
	private TextView mDownloadNum;
	private DownloadProgressButton mDownloadButton;

	/**
	 * Only the XML-inflation constructor exists, so the layout is built by inflation and not in
	 * code.
	 */
	public AbnormalGameItemLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTitleText = (TextView) findViewById(R.id.abnormal_game_item_title);
		mInstroText = (TextView) findViewById(R.id.abnormal_game_item_instro);
		mIconImage = (ImageView) findViewById(R.id.abnormal_game_item_icon);
		mGameType = (TextView) findViewById(R.id.abnormal_game_item_gameType);
		mGameSize = (TextView) findViewById(R.id.abnormal_game_item_gameSize);
		mDownloadNum = (TextView) findViewById(R.id.abnormal_game_item_downloadNum);
		mDownloadButton = (DownloadProgressButton) findViewById(R.id.abnormal_game_item_button);
	}

	public void setBaseGameInfo(BaseGameInfoBean gameInfo) {
		// A null bean returns without touching the views, so the previous game's contents stay
		// shown.
		if (gameInfo != null) {
			mTitleText.setText(gameInfo.gameName);
			mInstroText.setText(gameInfo.gameIntro);
			mGameType.setText(gameInfo.gameClassification);
			mGameSize.setText(CommonHelper.formatSize(gameInfo.gameSize));
			// The count is followed by the suffix meaning downloads, so 120 is shown as 120次下载.
			mDownloadNum.setText(gameInfo.gameDownloadNum + "次下载");
			GlideImageLoadUtils.displayImage(getContext(), gameInfo.gameIconUrl, mIconImage,
					GlideImageLoadUtils.getGameIconOptions());
			mDownloadButton.setDownloadInfo(gameInfo, -1);
		}
	}
}
