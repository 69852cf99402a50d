/*
 * Fills the home game list with BaseGameInfoBean rows through the createViewHolder and
 * bindViewHolder hooks of BaseRecyclerViewAdapter. Each bound row gets an icon, a name, an intro,
 * a download count with a formatted size, and a DownloadProgressButton. A tap on the row opens
 * that game's detail page. An optional AdBean, set through setAdBean, is shown as an image block
 * inside the row at position 2 only, and tapping that image opens the ad's own detail page.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.AdBean;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

import java.util.ArrayList;

public class AdapterHomeFragment extends BaseRecyclerViewAdapter<BaseGameInfoBean> {

	/**
	 * Stays null until setAdBean is called. While it is null, no row shows the ad block.
	 */
	private AdBean adBean = null;
	
	public AdapterHomeFragment(Context context,ArrayList<BaseGameInfoBean> dataList) {
		super(context, dataList);
	}

	@Override
	protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
		return new HomeViewHolder(LayoutInflater.from(context).inflate(R.layout.game_item_layout_has_fire, parent, false));
	}

	@Override
	protected void bindViewHolder(RecyclerView.ViewHolder holder, int itemType, int position, final BaseGameInfoBean bean) {
		HomeViewHolder viewHolder = (HomeViewHolder) holder;
		GlideImageLoadUtils.displayImage(this.context, bean.gameIconUrl, viewHolder.iconImage,GlideImageLoadUtils.getGameIconOptions());
		// Visibility is set on both branches because holders are recycled. Without the GONE
		// branch, a holder that once showed the ad at position 2 would keep showing it when reused
		// at, say, position 5.
		if (adBean != null && position == 2) {
			viewHolder.imageLayout.setVisibility(View.VISIBLE);
			GlideImageLoadUtils.displayImage(this.context, adBean.pic, viewHolder.adImage,GlideImageLoadUtils.getGameIconOptions());
		}else {
			viewHolder.imageLayout.setVisibility(View.GONE);
		}
		viewHolder.titleText.setText(bean.gameName);
		viewHolder.introText.setText(bean.gameIntro);
		viewHolder.infoText.setText(bean.gameDownloadNum + "下载  " + CommonHelper.formatSize(bean.gameSize));
		viewHolder.downloadButton.setDownloadInfo(bean,1);
		
		viewHolder.imageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener reads the adBean field when it is tapped, not when the row is
				// bound. It is only reachable while imageLayout is visible, which means adBean was
				// non-null at bind time.
				ActivityUtils.startNormalGameDetailActivity(context, adBean, "");
			}
		});
		
		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.startNormalGameDetailActivity(context, bean, "");
			}
		});
	}

	/**
	 * 设置广告位的广告数据
	 * @param bean
	 */
	public void setAdBean(AdBean bean){
		// The adapter is not notified here. The ad only appears once position 2 is bound again,
		// for example after the caller calls notifyDataSetChanged.
		this.adBean = bean;
	}
	
	
	class HomeViewHolder extends RecyclerView.ViewHolder {

		LinearLayout itemLayout;
		ImageView iconImage;
		TextView titleText;
		TextView infoText;
		DownloadProgressButton downloadButton;
		View lineView;
		TextView introText;
		RelativeLayout imageLayout;
		ImageView adImage;

		public HomeViewHolder(View itemView) {
			super(itemView);
			itemLayout = (LinearLayout) itemView.findViewById(R.id.game_item_layout_has_fire_game_item);
			iconImage = (ImageView) itemView.findViewById(R.id.game_item_layout_has_fire_game_icon);
			titleText = (TextView) itemView.findViewById(R.id.game_item_layout_has_fire_game_title);
			infoText = (TextView) itemView.findViewById(R.id.game_item_layout_has_fire_game_info);
			downloadButton = (DownloadProgressButton) itemView.findViewById(R.id.game_item_layout_has_fire_down);
			lineView = itemView.findViewById(R.id.game_item_layout_has_fire_line);
			introText = (TextView) itemView.findViewById(R.id.game_item_layout_has_fire_game_introduction);
			imageLayout = (RelativeLayout) itemView.findViewById(R.id.game_item_layout_has_fire_rl_image_layout);
			adImage = (ImageView) itemView.findViewById(R.id.game_item_layout_has_fire_ad_image);

			// The colours are set once per holder, when it is created. Every recycled row keeps
			// the same button styling, and bindViewHolder only has to supply the download info.
			downloadButton.setBgColor(context.getResources().getColor(R.color.download_button_bg));
			downloadButton.setProgressColor(context.getResources().getColor(R.color.download_progress_color));
			downloadButton.setOpenTextColor(context.getResources().getColor(R.color.download_progress_color));
			downloadButton.setIdleTextColor(context.getResources().getColor(R.color.white));
		}
	}
}
