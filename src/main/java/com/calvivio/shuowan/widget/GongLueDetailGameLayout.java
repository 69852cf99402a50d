package com.calvivio.shuowan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.GongLueContentGame;
import com.calvivio.shuowan.observer.ActivityObserver;
import com.calvivio.shuowan.protocol_comp.ProtocolGongLueContentData;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.ImageLoader2;
import com.calvivio.shuowan.utils.LoginHelper;
import com.calvivio.shuowan.view.DownloadBtnRoundPB;

/**
 * 相关游戏布局<br>
 * 包名：com.calvivio.shuowan.widget
 * 类名：GongLueDetailGameLayout
 */
public class GongLueDetailGameLayout extends LinearLayout implements View.OnClickListener,
		ActivityObserver.ActivityDestroyListener {

	private ImageView iconImage;
	private TextView nameText;
	private ImageView scoreImage;
	private TextView infoText;
	private DownloadBtnRoundPB downloadButton;
	private LinearLayout container;

	// 攻略相关游戏
	private GongLueContentGame game;

	public GongLueDetailGameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ActivityObserver.getInstance().register(context, this);
	}

	private void bindViews(View view) {

		iconImage = (ImageView) findViewById(R.id.activity_gongluecontent_iv_game);
		nameText = (TextView) findViewById(R.id.tv_game_name);
		scoreImage = (ImageView) findViewById(R.id.activity_gongluecontent_iv_game_score);
		infoText = (TextView) findViewById(R.id.activity_gongluecontent_tv_game_info);
		downloadButton = (DownloadBtnRoundPB) findViewById(R.id.activity_gongluecontent_rp_game_download);

		// The whole layout is the click target and opens the related game's detail page.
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
		// Without a related game the layout is hidden, so it cannot receive clicks.
		if (game != null) {
			setVisibility(View.VISIBLE);
			ImageLoader2.displayImage(game.iconUrl, iconImage,
					ImageLoader2.getDefaultOptions());
			nameText.setText(game.gameName);
			// score must be a decimal integer string; Integer.parseInt throws
			// NumberFormatException on null, empty or non-numeric text.
			scoreImage.setImageResource(CommonHelper.getXXID(Integer.parseInt(game.score)));
			// A null or empty category is shown as "其它".
			String category = TextUtils.isEmpty(game.category) ? "其它"
					: game.category;
			// Yields text such as "其它 | " followed by the formatted size.
			infoText.setText(category + " | " + CommonHelper.formatSize(game.size));
			downloadButton.bind(game.gameId, game.gameName,
					game.gamePackageName, game.versionCode, game.gameDownloadUrl,
					game.iconUrl, game.size);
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
		// Reads game at click time; clicks arrive only while visible, which bindGame allows only
		// with a non-null game.
		LoginHelper.startGameDetail(getContext(), game.gameId);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews(this);
	}

}
