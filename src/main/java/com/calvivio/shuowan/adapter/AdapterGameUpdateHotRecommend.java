/*
 * Lists recommended games in game_item_layout_has_fire rows with icon, name, download count and
 * size, intro, a type marker and a DownloadProgressButton; tapping a row opens the game detail
 * page. The row's advertising image area is always hidden here. The download button colours are
 * set once per holder when it is created rather than on every bind.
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
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

import java.util.ArrayList;

/**
 * 热门推荐游戏adapter
 *
 */
public class AdapterGameUpdateHotRecommend extends BaseRecyclerViewAdapter<BaseGameInfoBean> {

    public AdapterGameUpdateHotRecommend(Context context, ArrayList<BaseGameInfoBean> infoBeanArrayList) {
        super(context, infoBeanArrayList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        return new NormalLayout(LayoutInflater.from(context).inflate(R.layout.game_item_layout_has_fire, viewGroup, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, final BaseGameInfoBean infoBean) {
        NormalLayout viewHolder = (NormalLayout) holder;
        if (position == dataList.size()) {
            viewHolder.lineView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }
        // Hidden on every bind; adImage is never filled in this adapter.
        viewHolder.imageLayout.setVisibility(View.GONE);
        // Only gameType 0 hides the marker; every other value shows it.
        if (infoBean.gameType == 0) {
            viewHolder.markImage.setVisibility(View.GONE);
        } else {
            viewHolder.markImage.setVisibility(View.VISIBLE);
        }
        viewHolder.introText.setText(infoBean.gameIntro);
        GlideImageLoadUtils.displayImage(context, infoBean.gameIconUrl, viewHolder.iconImage, GlideImageLoadUtils.getGameIconOptions());
        viewHolder.titleText.setText(infoBean.gameName);
        // Example: 1200 downloads and a formatted size text S give "1200下载  S", with two spaces
        // between.
        viewHolder.infoText.setText(infoBean.gameDownloadNum + "下载" + "  " + CommonHelper.formatSize(infoBean.gameSize));
        // The button gets the game bean and -1, the same call the update list makes.
        viewHolder.downButton.setDownloadInfo(infoBean, -1);
        // The listener captures this bean, so recycled rows open the game they currently show.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ActivityUtils.startNormalGameDetailActivity(context, infoBean, "");
            }
        });
    }


    /**
     * Non-static inner holder, so it can read the adapter's context to resolve colours in its
     * constructor.
     */
    class NormalLayout extends RecyclerView.ViewHolder {
        ImageView markImage;//游戏类型图片
        LinearLayout itemLayout;//条目布局
        ImageView iconImage;//游戏图片
        TextView titleText;//游戏名
        TextView infoText;//信息
        TextView introText;//游戏介绍
        DownloadProgressButton downButton;
        View lineView;//线
        RelativeLayout imageLayout;//图片布局
        ImageView adImage;//广告图片

        public NormalLayout(View itemView) {
            super(itemView);
            markImage = (ImageView) itemView.findViewById(R.id.game_item_layout_has_fire_game_mark_icon);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.game_item_layout_has_fire_game_item);
            iconImage = (ImageView) itemView.findViewById(R.id.game_item_layout_has_fire_game_icon);
            titleText = (TextView) itemView.findViewById(R.id.game_item_layout_has_fire_game_title);
            infoText = (TextView) itemView.findViewById(R.id.game_item_layout_has_fire_game_info);
            introText = (TextView) itemView.findViewById(R.id.game_item_layout_has_fire_game_introduction);
            downButton = (DownloadProgressButton) itemView.findViewById(R.id.game_item_layout_has_fire_down);
            lineView = itemView.findViewById(R.id.game_item_layout_has_fire_line);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.game_item_layout_has_fire_rl_image_layout);
            adImage = (ImageView) itemView.findViewById(R.id.game_item_layout_has_fire_ad_image);

            // Button styling is applied once per inflated row; binds only change its download
            // info.
            downButton.setBgColor(context.getResources().getColor(R.color.download_button_bg));
            downButton.setGradientProgressColorByDefault();
            downButton.setOpenTextColor(context.getResources().getColor(R.color.download_progress_color));
            downButton.setIdleTextColor(context.getResources().getColor(R.color.white));

        }
    }

}
