/*
 * Renders home-page game rows from BaseGameInfoBean entries on a multi-type base adapter. That
 * base supplies both the adapter position and the index into the data list for each bind. Each row
 * shows the icon, name, download count with formatted size, intro and a download button. An ad
 * block appears inside the row at data index 2 once setAdBean has supplied an ad. Tapping the row
 * opens that game's detail screen, and tapping the ad opens the detail screen for the ad bean.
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

/**
 * 首页游戏列表adapter
 */
public class HomeFragmentAdapter extends BaseMultiRecyclerViewAdapter<BaseGameInfoBean> {
    /**
     * This stays null until setAdBean is called, and while it is null no row shows the ad block.
     */
    private AdBean adBean = null;

    public HomeFragmentAdapter(Context context, ArrayList<BaseGameInfoBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createListViewHolder(ViewGroup parent, int viewType) {
        // Every viewType passed here gets the same row layout.
        return new HomeViewHolder(LayoutInflater.from(context).inflate(R.layout.game_item_layout_has_fire, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int dataIndex, final BaseGameInfoBean bean) {
        HomeViewHolder homeViewHolder = (HomeViewHolder) holder;
        GlideImageLoadUtils.displayImage(context, bean.gameIconUrl, homeViewHolder.gameIcon, GlideImageLoadUtils.getGameIconOptions());
        // The ad shows only on data index 2, and only once an ad is set. Both branches set the
        // ad and line visibility, because recycled holders keep whatever state was last applied.
        if(adBean != null && dataIndex == 2){
            homeViewHolder.adLayout.setVisibility(View.VISIBLE);
            homeViewHolder.lineView.setVisibility(View.GONE);
            GlideImageLoadUtils.displayImage(context, adBean.pic, homeViewHolder.adImage, GlideImageLoadUtils.getGameIconOptions());
        } else {
            homeViewHolder.adLayout.setVisibility(View.GONE);
            homeViewHolder.lineView.setVisibility(View.VISIBLE);
        }
        homeViewHolder.titleText.setText(bean.gameName);
        // For example, a download count of 120 gives "120下载  " followed by CommonHelper.formatSize
        // of gameSize.
        String info = bean.gameDownloadNum+"下载  "+ CommonHelper.formatSize(bean.gameSize);
        homeViewHolder.infoText.setText(info);
        homeViewHolder.introText.setText(bean.gameIntro);
        // Passes the bean and the flag 1 to the download button.
        homeViewHolder.downloadButton.setDownloadInfo(bean, 1);

        // This listener is attached on every row, but a GONE view takes no clicks. It reads adBean
        // when clicked, so it opens whichever ad is set at that moment.
        homeViewHolder.adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startNormalGameDetailActivity(context, adBean, "");
            }
        });

        // Only gameType 1 shows the mark icon. Every other value hides it, which also clears the
        // icon on a recycled row.
        if(bean.gameType == 1){
            homeViewHolder.gameMarkIcon.setVisibility(View.VISIBLE);
        } else {
            homeViewHolder.gameMarkIcon.setVisibility(View.GONE);
        }
        // The listener captures this bind's final bean, so a recycled row opens the game it
        // currently shows.
        homeViewHolder.gameItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startNormalGameDetailActivity(context, bean, "");
            }
        });
    }

    /**
     * This only stores the ad. Rows already bound show it only after they are bound again.
     */
    public void setAdBean(AdBean ad){
        this.adBean = ad;
    }

    /**
     * This is a non-static inner class, so its constructor can read the adapter's context for
     * colour resources.
     */
    class HomeViewHolder extends RecyclerView.ViewHolder {
        ImageView gameMarkIcon;
        LinearLayout gameItemLayout;
        ImageView gameIcon;
        TextView titleText;
        TextView infoText;
        TextView introText;
        DownloadProgressButton downloadButton;
        View lineView;
        RelativeLayout adLayout;
        ImageView adImage;

        public HomeViewHolder(View itemView) {
            super(itemView);
            gameMarkIcon = (ImageView) itemView.findViewById(R.id.game_item_layout_has_fire_game_mark_icon);
            gameItemLayout = (LinearLayout) itemView.findViewById(R.id.game_item_layout_has_fire_game_item);
            gameIcon = (ImageView) itemView.findViewById(R.id.game_item_layout_has_fire_game_icon);
            titleText = (TextView) itemView.findViewById(R.id.game_item_layout_has_fire_game_title);
            infoText = (TextView) itemView.findViewById(R.id.game_item_layout_has_fire_game_info);
            introText = (TextView) itemView.findViewById(R.id.game_item_layout_has_fire_game_introduction);
            downloadButton = (DownloadProgressButton) itemView.findViewById(R.id.game_item_layout_has_fire_down);
            lineView = itemView.findViewById(R.id.game_item_layout_has_fire_line);
            adLayout = (RelativeLayout) itemView.findViewById(R.id.game_item_layout_has_fire_rl_image_layout);
            adImage = (ImageView) itemView.findViewById(R.id.game_item_layout_has_fire_ad_image);

            // The button colours are the same for every row, so they are set once when the holder
            // is created rather than on each bind.
            downloadButton.setBgColor(context.getResources().getColor(R.color.download_button_bg));
            downloadButton.setGradientProgressColorByDefault();
            downloadButton.setOpenTextColor(context.getResources().getColor(R.color.download_progress_color));
            downloadButton.setIdleTextColor(context.getResources().getColor(R.color.white));
        }
    }
}
