/*
 * Renders a ranking list of BaseGameInfoBean items whose numbering starts at 3, so the first entry
 * shows as place 3. Each bind fills the number, icon, name, download count with size and intro,
 * gives the download button option code 22, toggles the game mark, and sets a row tap that opens
 * the game detail screen. The holder looks up its views and styles the download button once when a
 * row is inflated.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

import java.util.ArrayList;

/**
 * 排行从第3名开始
 *
 */
public class RankingFragmentAdapter extends
		BaseRecyclerViewAdapter<BaseGameInfoBean> {
	public RankingFragmentAdapter(Context context,
	                              ArrayList<BaseGameInfoBean> listData) {
		super(context, listData);
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		// Uses the same fragment_ranking_item layout as RankingActivityAdapter, but this holder
		// touches only the number text. The medal image, order arrow and star line are left as the
		// layout defines them.
		return new RankFragmentHolder(LayoutInflater.from(context).inflate(R.layout.fragment_ranking_item, parent, false));
	}

	@Override
	protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int type, final BaseGameInfoBean game) {
		RankFragmentHolder rankHolder = (RankFragmentHolder) holder;
		// The offset is 3: position 0 shows "3" and position 5 shows "8".
		rankHolder.numberText.setText("" + (position + 3));
		GlideImageLoadUtils.displayImage(context, game.gameIconUrl, rankHolder.iconView, GlideImageLoadUtils.getIconNormalOptions());
		rankHolder.titleText.setText(game.gameName);
		rankHolder.infoText.setText(game.gameDownloadNum + "下载  "
				+ CommonHelper.formatSize(game.gameSize));
		rankHolder.introText.setText(game.gameIntro);
		// Every row here hands the download button the same option code, 22.
		rankHolder.progressButton.setDownloadInfo(
				game, 22);
		// The listener is replaced on each bind, so a tap opens the game this row currently shows.
		rankHolder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startNormalGameDetailActivity(context, game, "");
			}
		});
		// Both branches set visibility, so a recycled row does not keep its previous game's mark.
		if (game.gameType == 1) {
			rankHolder.markIcon.setVisibility(View.VISIBLE);
		} else {
			rankHolder.markIcon.setVisibility(View.GONE);
		}
		// The 50 is in raw pixels, not dp, so the on-screen size of this inset varies with
		// density.
		rankHolder.gameItem.setPadding(0, 0, 50, 0);
	}

	private class RankFragmentHolder extends RecyclerView.ViewHolder {
		private View rootView;
		ImageView markIcon;
		View gameItem;
		TextView numberText;
		ImageView iconView;
		TextView titleText;
		TextView infoText;
		TextView introText;
		DownloadProgressButton progressButton;

		/**
		 * The button colours are set here rather than in bind because they are the same for every
		 * row.
		 */
		public RankFragmentHolder(View rootView) {
			super(rootView);
			this.rootView = rootView;
			this.markIcon = (ImageView) rootView.findViewById(R.id.game_item_layout_has_star_game_mark_icon);
			this.numberText = (TextView) rootView.findViewById(R.id.fragment_ranking_item_number);
			this.iconView = (ImageView) rootView.findViewById(R.id.game_item_layout_has_star_game_icon);
			this.titleText = (TextView) rootView.findViewById(R.id.game_item_layout_has_star_game_title);
			this.infoText = (TextView) rootView.findViewById(R.id.game_item_layout_has_star_game_info);
			this.introText = (TextView) rootView.findViewById(R.id.game_item_layout_has_star_game_introduction);
			this.gameItem = rootView.findViewById(R.id.game_item_layout_has_star_game_item);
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
