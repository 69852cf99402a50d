/*
 * Lists a developer's games as cards. Each card has a background image, the game icon, name,
 * download count with size, and a DownloadProgressButton bound to the game. Tapping the card opens
 * the game detail screen. The button's colors are set once when a holder is created, and each bind
 * only hands the button the game through setDownloadInfo.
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
import com.calvivio.shuowan.bean.DeveloperGameBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;
import com.calvivio.shuowan.view.RatioColorFilterImageView;

import java.util.ArrayList;

/**
 *  开发者游戏列表的adapter
 */
public class DeveloperGameAdapter extends BaseRecyclerViewAdapter<DeveloperGameBean>{
    public DeveloperGameAdapter(Context context, ArrayList<DeveloperGameBean> mAllDatas) {
        super(context, mAllDatas);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new DeveloperGameViewHolder(LayoutInflater.from(context).inflate(R.layout.developer_game_item_layout, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int viewType, int position, final DeveloperGameBean game) {
        DeveloperGameViewHolder mHolder = (DeveloperGameViewHolder) holder;
		// The background goes through the round-image loader with normal icon options, while the
		// icon below uses the plain loader with game-icon options.
		GlideImageLoadUtils.displayRoundImage(context, game.developerBg, mHolder.background, 6, 6, 0, 0, GlideImageLoadUtils.getIconNormalOptions());
        GlideImageLoadUtils.displayImage(context, game.gameIconUrl, mHolder.icon, GlideImageLoadUtils.getGameIconOptions());
        mHolder.title.setText(game.gameName);
        mHolder.info.setText(game.gameDownloadNum + "下载  "
                + CommonHelper.formatSize(game.gameSize));
        // Runs on every bind, so a recycled card's button gets this game's download info instead
        // of keeping the previous game's.
        mHolder.downloadButton.setDownloadInfo(game, -1);
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startNormalGameDetailActivity(context, game, "");
            }
        });
    }

    private class DeveloperGameViewHolder extends RecyclerView.ViewHolder {
		RatioColorFilterImageView background;
        ImageView icon;
        TextView title;
        TextView info;
        DownloadProgressButton downloadButton;
        public DeveloperGameViewHolder(View itemView) {
            super(itemView);
            background = (RatioColorFilterImageView) itemView.findViewById(R.id.item_developer_game_layout_bg);
            icon = (ImageView)itemView.findViewById(R.id.developer_game_item_layout_icon);
            title = (TextView)itemView.findViewById(R.id.item_developer_game_layout_title);
            info = (TextView)itemView.findViewById(R.id.item_developer_game_layout_info);
            downloadButton = (DownloadProgressButton) itemView.findViewById(R.id.developer_game_item_layout_button);
            // Colors are set in the holder's constructor because they are the same for every row,
            // which keeps binds limited to per-game content.
            downloadButton.setBgColor(context.getResources().getColor(R.color.download_button_bg));
            downloadButton.setGradientProgressColorByDefault();
            downloadButton.setOpenTextColor(context.getResources().getColor(R.color.download_progress_color));
            downloadButton.setIdleTextColor(context.getResources().getColor(R.color.white));
        }
    }
}
