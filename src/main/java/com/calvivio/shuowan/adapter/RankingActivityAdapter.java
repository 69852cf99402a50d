/*
 * Renders ranking rows of SoaringRankBean items, with styling chosen by the rank type passed in.
 * For type 3 a rise or decline arrow can appear, set from each item's order. For type 4 the star
 * line is hidden, the row gets margins, and the first three places get their own background and
 * text colours. Other types show medal images for the first three places and a number after that.
 * Every type then fills the icon, name, download count with size and intro, sets the download
 * button's option code and the game mark, and opens the game detail screen on a row tap.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.SoaringRankBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

import java.util.ArrayList;

/**
 * 排行适配器
 * 
 */
public class RankingActivityAdapter extends
		BaseRecyclerViewAdapter<SoaringRankBean> {

	/**
	 * Chooses both the row styling and the option code given to the download button. Only values 1
	 * to 4 have branches below.
	 */
	private int rankType;

	public RankingActivityAdapter(Context context, int rankType,ArrayList<SoaringRankBean> data) {
		super(context, data);
		this.rankType = rankType;
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		return new RankActivity(LayoutInflater.from(context).inflate(R.layout.fragment_ranking_item, parent, false));
	}

	@Override
	protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int type, final SoaringRankBean rank) {
		RankActivity ra = (RankActivity) holder;
		// The arrow is visible only for type 3 with a non-zero order. An order of 1 sets the rise
		// image and 2 sets the decline image.
		if (rankType == 3 && rank.order != 0) {
			ra.orderIcon.setVisibility(View.VISIBLE);
			if (rank.order == 1) {
				ra.orderIcon.setImageResource(R.mipmap.rank_rise);
			} else if (rank.order == 2) {
				ra.orderIcon.setImageResource(R.mipmap.rank_decline);
			}
		}else{
			ra.orderIcon.setVisibility(View.GONE);
		}
		if (rankType == 4) {
			ra.starLine.setVisibility(View.GONE);
			// New wrap-content params with 15dp side margins and 5dp top and bottom margins
			// replace the item layout's params on each type-4 bind.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(DisplayUtils.dip2px(context, 15f),
					DisplayUtils.dip2px(context, 5f),
					DisplayUtils.dip2px(context, 15f),
					DisplayUtils.dip2px(context, 5f));
			ra.itemLayout.setLayoutParams(layoutParams);
			// Position is zero-based and position + 1 is added before the string join, so position
			// 4 shows "5".
			ra.numberText.setText(position + 1 + "");
			// Positions 0 to 2 get white numbers, and from position 3 on the number is gray.
			if (position < 3) {
				ra.numberText.setTextColor(Color.WHITE);
			} else {
				ra.numberText.setTextColor(context.getResources().getColor(
						R.color.huise666666));
			}
			// Each of the first three places has its own background drawable and matching info and
			// intro colour. Every later place shares the other background and a gray text colour.
			if (position == 0) {
				ra.infoText
						.setTextColor(Color.parseColor("#7B5D17"));
				ra.introText
						.setTextColor(Color.parseColor("#7B5D17"));
				ra.itemLayout
						.setBackgroundResource(R.drawable.stand_alone_rank_one);
			} else if (position == 1) {
				ra.infoText
						.setTextColor(Color.parseColor("#C2C2C2"));
				ra.introText
						.setTextColor(Color.parseColor("#C2C2C2"));
				ra.itemLayout
						.setBackgroundResource(R.drawable.stand_alone_rank_two);
			} else if (position == 2) {
				ra.infoText.setTextColor(Color.parseColor("#D5BEAE"));
				ra.introText.setTextColor(Color.parseColor("#D5BEAE"));
				ra.itemLayout.setBackgroundResource(R.drawable.stand_alone_rank_three);
			} else {
				ra.infoText.setTextColor(Color.parseColor("#888888"));
				ra.introText.setTextColor(Color.parseColor("#888888"));
				ra.itemLayout.setBackgroundResource(R.drawable.stand_alone_rank_other);
			}
		} else {
			// Outside type 4, positions 0 to 2 hide the number text and show a medal image, and
			// later positions reverse this. Both views' visibility is set in every branch, so a
			// recycled row does not keep a stale medal.
			ra.starLine.setVisibility(View.VISIBLE);
			if (position == 0) {
				ra.numberText.setVisibility(View.GONE);
				ra.numberImage.setVisibility(View.VISIBLE);
				ra.numberImage.setImageResource(R.mipmap.rank_item_one);
			} else if (position == 1) {
				ra.numberText.setVisibility(View.GONE);
				ra.numberImage.setVisibility(View.VISIBLE);
				ra.numberImage.setImageResource(R.mipmap.rank_item_two);
			} else if (position == 2) {
				ra.numberText.setVisibility(View.GONE);
				ra.numberImage.setVisibility(View.VISIBLE);
				ra.numberImage.setImageResource(R.mipmap.rank_item_three);
			} else {
				ra.numberText.setVisibility(View.VISIBLE);
				ra.numberImage.setVisibility(View.GONE);
				ra.numberText.setText(position + 1+"");
			}
		}
		GlideImageLoadUtils.displayImage(context, rank.gameIconUrl, ra.iconView, GlideImageLoadUtils.getIconNormalOptions());
		ra.titleText.setText(rank.gameName);
		// The info line joins the download count, the 下载 label and the size formatted by
		// CommonHelper.
		ra.infoText.setText(rank.gameDownloadNum + "下载  "
				+ CommonHelper.formatSize(rank.gameSize));
		ra.introText.setText(rank.gameIntro);
		// Maps the rank type to the download button's option code: 1 gives 23, 2 gives 25, 3 gives
		// 26 and 4 gives 24. Any other type leaves -1.
		int optionType = -1;
		switch (rankType) {
		case 1:
			optionType = 23;
			break;
		case 2:
			optionType = 25;
			break;
		case 3:
			optionType = 26;
			break;
		case 4:
			optionType = 24;
			break;
		}
		// The mark icon shows only when gameType is 1. Both branches set visibility, so recycled
		// rows are reset.
		if (rank.gameType == 1) {
			ra.markIcon.setVisibility(View.VISIBLE);
		} else {
			ra.markIcon.setVisibility(View.GONE);
		}
		ra.progressButton.setDownloadInfo(rank, optionType);
		ra.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the rank item itself and an empty string as the third argument.
				ActivityUtils.startNormalGameDetailActivity(context, rank, "");
			}
		});
		// The right padding is given in dp and converted by DisplayUtils, so it scales with screen
		// density.
		ra.gameItem.setPadding(0, 0, DisplayUtils.dip2px(context,15f), 0);
	}

	/**
	 * Holds one ranking row's views. The constructor also styles the download button once per
	 * inflated row, using the outer adapter's context for its colours.
	 */
	private class RankActivity extends RecyclerView.ViewHolder {

		View rootView;
		View itemLayout;
		View starLine;
		ImageView markIcon;
		View gameItem;
		TextView numberText;
		ImageView numberImage;
		ImageView iconView;
		ImageView orderIcon;
		TextView titleText;
		TextView infoText;
		TextView introText;
		DownloadProgressButton progressButton;

		public RankActivity(View rootView) {
			super(rootView);
			this.rootView = rootView;
			this.itemLayout = rootView
					.findViewById(R.id.fragment_rank_item_layout);
			this.starLine = rootView
					.findViewById(R.id.game_item_layout_has_star_line);
			this.markIcon = (ImageView) rootView
					.findViewById(R.id.game_item_layout_has_star_game_mark_icon);
			this.gameItem = rootView
					.findViewById(R.id.game_item_layout_has_star_game_item);
			this.numberText = (TextView) rootView
					.findViewById(R.id.fragment_ranking_item_number);
			this.numberImage = (ImageView) rootView
					.findViewById(R.id.fragment_ranking_item_img_number);
			this.iconView = (ImageView) rootView
					.findViewById(R.id.game_item_layout_has_star_game_icon);
			this.orderIcon = (ImageView) rootView
					.findViewById(R.id.game_item_layout_has_star_order);
			this.titleText = (TextView) rootView
					.findViewById(R.id.game_item_layout_has_star_game_title);
			this.infoText = (TextView) rootView
					.findViewById(R.id.game_item_layout_has_star_game_info);
			this.introText = (TextView) rootView
					.findViewById(R.id.game_item_layout_has_star_game_introduction);
			this.progressButton = (DownloadProgressButton) rootView.findViewById(R.id.game_item_layout_has_star_roundProgressBar);
			progressButton.setBgColor(context
					.getResources().getColor(R.color.download_button_bg));
			progressButton
					.setGradientProgressColorByDefault();
			progressButton
					.setOpenTextColor(context
							.getResources()
							.getColor(R.color.download_progress_color));
			progressButton.setIdleTextColor(context.getResources().getColor(R.color.white));
		}

	}
}
