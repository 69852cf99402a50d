/*
 * Builds one row of the home page's featured game list, with an optional ad block above the game.
 * onFinishInflate looks up every child view and styles both download buttons, so it must run
 * before setData. setData then decides from the row position, the topic index and whether an ad
 * exists whether to show the divider and the ad block. It fills in the game's icon, name, download
 * text, intro and download button, and wires taps on the ad and on the row to open the matching
 * detail page.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.AdBean;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;
import com.calvivio.shuowan.view.HomeDownloadProgressButton;

/**
 * 首页精品游戏列表的item对象
 */

public class LayoutHomeGameItem extends LinearLayout {

	//游戏下载数和大小
	private TextView mInfor;
	//游戏名称
	private TextView mName;
	//游戏logo
	private ImageView mIcon;
	//下载组件
	private DownloadProgressButton mDown;
	//分割线，最后一项不显示
	private View mLine;
	//游戏简介
	private TextView mGameIntro;
	//根容器LinearLayout
	private LinearLayout mItemLayout;

	//广告图容器
	private RelativeLayout mImageLayout;
	//广告图片
	private ImageView mAdImage;
	//游戏标识
	private ImageView mTypeMarkIcon;
	//广告
	private TextView mAdGameName;
	/**
	 * Download button for the ad game; it is only filled in on the topic 3 ad row.
	 */
	private HomeDownloadProgressButton mAdGameDownSize;
	/**
	 * Container for the ad game's name and download button; it is visible only on the topic 3 ad
	 * row and hidden in every other topic.
	 */
	private View mAdInfoLayout;
	
	/**
	 * Only the XML constructor is defined, and all view fields stay null until onFinishInflate
	 * runs.
	 */
	public LayoutHomeGameItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// setData uses every view looked up here without null checks, so each ID must exist in the
		// inflated layout.
		mItemLayout = (LinearLayout) findViewById(R.id.game_item_layout_has_fire_game_item);

		mIcon = (ImageView) findViewById(R.id.game_item_layout_has_fire_game_icon);
		mName = (TextView) findViewById(R.id.game_item_layout_has_fire_game_title);
		mInfor = (TextView) findViewById(R.id.game_item_layout_has_fire_game_info);
		mDown = (DownloadProgressButton) findViewById(R.id.game_item_layout_has_fire_down);
		mLine = findViewById(R.id.game_item_layout_has_fire_line);
		mGameIntro = (TextView) findViewById(R.id.game_item_layout_has_fire_game_introduction);
		
		mImageLayout = (RelativeLayout) findViewById(R.id.game_item_layout_has_fire_rl_image_layout);
		mAdImage = (ImageView) findViewById(R.id.game_item_layout_has_fire_ad_image);
		mTypeMarkIcon = (ImageView) findViewById(R.id.game_item_layout_has_fire_game_mark_icon);
		mAdGameName = (TextView) findViewById(R.id.game_item_layout_has_fire_ad_game_name);
		mAdGameDownSize = (HomeDownloadProgressButton) findViewById(R.id.game_item_layout_has_fire_ad_game_down_size);
		// Both download buttons get the same look: button background, default gradient progress,
		// open-state text color and white idle text.
		mAdGameDownSize.setBgColor(getResources().getColor(R.color.download_button_bg));
		mAdGameDownSize.setGradientProgressColorByDefault();
		mAdGameDownSize.setOpenTextColor(getResources().getColor(R.color.download_progress_color));
		mAdGameDownSize.setIdleTextColor(getResources().getColor(R.color.white));
		mAdInfoLayout = findViewById(R.id.game_item_layout_has_fire_ad_rl_layout);
		
		mDown.setBgColor(getResources().getColor(R.color.download_button_bg));
		mDown.setGradientProgressColorByDefault();
		mDown.setOpenTextColor(getResources().getColor(R.color.download_progress_color));
		mDown.setIdleTextColor(getResources().getColor(R.color.white));

	}
	
	/**
	 * adBean may be null when the row has no ad, but bean is read without a check and must not be
	 * null.
	 */
	public void setData(final AdBean adBean, int dataSize, int position, final BaseGameInfoBean bean, int topicPosition){
		// The divider is hidden on the last row and, outside topic 3, on row 2 when an ad is
		// present. For example, with dataSize 6, rows 0, 1, 3 and 4 show it; row 5 never does;
		// row 2 does only without an ad or in topic 3.
		if(position != (dataSize - 1) && !(adBean != null && position == 2 && topicPosition != 3)) {
			mLine.setVisibility(View.VISIBLE);
		}else {
			mLine.setVisibility(View.INVISIBLE);
		}

		// Topic 3 puts the ad on row 5 with its info overlay, download button and a 10dp top
		// padding. Every other topic puts it on row 2 as an image alone.
		if(topicPosition == 3){
			if(adBean == null || position != 5){
				mImageLayout.setVisibility(View.GONE);
			}else {
				mImageLayout.setVisibility(View.VISIBLE);
				mAdInfoLayout.setVisibility(View.VISIBLE);
				mAdGameName.setText(adBean.gameName);
				mAdGameDownSize.setDownloadInfo(BaseGameInfoBean.adBean2BaseGameInfoBean(adBean), -1);
				// The 10dp is converted to pixels for the current screen density before being used
				// as top padding.
				mImageLayout.setPadding(0, DisplayUtils.dip2px(getContext(), 10.0F), 0, 0);
				GlideImageLoadUtils.displayImage(getContext(), adBean.pic,
						mAdImage, GlideImageLoadUtils.getIconNormalOptions());
			}
		}else{
			// The overlay is hidden outside topic 3 even when the ad image itself is shown.
			mAdInfoLayout.setVisibility(View.GONE);
			if(adBean == null || position != 2) {
				mImageLayout.setVisibility(View.GONE);
			}else {
				mImageLayout.setVisibility(View.VISIBLE);
				GlideImageLoadUtils.displayImage(getContext(), adBean.pic,
						mAdImage, GlideImageLoadUtils.getIconNormalOptions());
			}
		}
        // Only gameType 1 shows the type mark; any other value hides it.
        if(bean.gameType == 1){
            mTypeMarkIcon.setVisibility(View.VISIBLE);

        }else {
            mTypeMarkIcon.setVisibility(View.GONE);
        }
		GlideImageLoadUtils.displayImage(getContext(), bean.gameIconUrl, mIcon, GlideImageLoadUtils.getGameIconOptions());
		mName.setText(bean.gameName);
		// Joins the download count, "下载", two spaces and the formatted size; a count of 1200 gives
		// "1200下载  " followed by whatever CommonHelper.formatSize returns.
		mInfor.setText(bean.gameDownloadNum + "下载" + " " + " " + CommonHelper.formatSize(bean.gameSize));
		
		mGameIntro.setText(bean.gameIntro);

		//下载
		mDown.setDownloadInfo(bean, 1);

		// The ad block is GONE whenever adBean is null, so this tap only reaches a row that has an
		// ad.
		mImageLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				ActivityUtils.startNormalGameDetailActivity(getContext(), adBean, "");
			}
		});
		
		//跳游戏
		mItemLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the row opens the detail page for this row's game, with an empty third
				// argument.
				ActivityUtils.startNormalGameDetailActivity(getContext(), bean, "");
			}
		});
	}
	
}
