/*
 * Shows game search results with icon, name, download count and size, description and a download
 * button, using the same row layout as the matched suggestions in AdapterSearchBodyRemind. Unlike
 * those rows the name is set as plain text with no keyword highlighting, and 28 is passed to the
 * download button instead of -1. Tapping a row opens the game detail screen, and games with
 * gameType 1 show a mark icon.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.RemindBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

import java.util.ArrayList;

public class AdapterSearchResultGame extends BaseRecyclerViewAdapter<RemindBean>{

    public AdapterSearchResultGame(Context context, ArrayList<RemindBean> dataList) {
        super(context, dataList);
        this.context=context;
    }

    class GameViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        ImageView markIcon;
        View lineView;
        ImageView icon;
        TextView name;
        TextView info;
        TextView introduce;
        DownloadProgressButton downloadButton;

        public GameViewHolder(View itemView) {
            super(itemView);
            // The row's root must be a LinearLayout, or this cast throws.
            root = (LinearLayout) itemView;
            markIcon = (ImageView) itemView.findViewById(R.id.item_searcy_result_view_mark_icon);
            lineView = itemView.findViewById(R.id.item_searcy_result_view_line);
            icon = (ImageView) itemView.findViewById(R.id.item_searcy_result_view_icon);
            name = (TextView) itemView.findViewById(R.id.item_searcy_result_view_name);
            info = (TextView) itemView.findViewById(R.id.item_searcy_result_view_info);
            introduce = (TextView) itemView.findViewById(R.id.item_searcy_result_view_introduce);
            downloadButton = (DownloadProgressButton) itemView.findViewById(R.id.item_searcy_result_view_down);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new GameViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_result_view, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int actualPosition, final RemindBean remind) {
        GameViewHolder normalHolder = (GameViewHolder) holder;
        GlideImageLoadUtils.displayImage(context, remind.gameIconUrl, normalHolder.icon, GlideImageLoadUtils.getGameIconOptions());
        normalHolder.name.setText(remind.gameName);
        // For example a download count of 350 shows "350下载", two spaces, then the size as
        // formatted by CommonHelper.formatSize.
        normalHolder.info.setText(remind.gameDownloadNum + "下载"+"  "+CommonHelper.formatSize(remind.gameSize));
        normalHolder.introduce.setText(remind.getDiscribe());
        // The button is rebound to this game on every bind, so a recycled row never keeps the
        // previous game's download info.
        normalHolder.downloadButton.setDownloadInfo(remind, 28);

        //前往游戏详情页
        normalHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the whole result bean along with an empty string, the same call the
                // matched suggestion rows make.
                ActivityUtils.startNormalGameDetailActivity(context, remind, "");
            }
        });

        //标记小图标
        if (remind.gameType == 1) {
            normalHolder.markIcon.setVisibility(View.VISIBLE);
        } else {
            normalHolder.markIcon.setVisibility(View.GONE);
        }
    }

}
