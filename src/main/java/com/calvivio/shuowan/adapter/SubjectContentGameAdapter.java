/*
 * Lists the games inside a subject using the game_item_layout_has_fire row: icon, name, download
 * count with size, intro, a download button and a mark icon. Each holder sets its download button
 * colours once when it is created. bindViewHolder then fills the row from a BaseGameInfoBean and
 * wires a tap on the row layout to open the game detail screen. There is no per-row mode or
 * removal callback, so binding depends only on the item.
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
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

import java.util.ArrayList;

public class SubjectContentGameAdapter extends BaseRecyclerViewAdapter<BaseGameInfoBean> {

    public SubjectContentGameAdapter(Context context, ArrayList<BaseGameInfoBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new SubjectDetailsViewHolder(LayoutInflater.from(context).inflate(R.layout.game_item_layout_has_fire, parent, false));

    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int itemViewType, final BaseGameInfoBean item) {
        SubjectDetailsViewHolder detailsHolder = (SubjectDetailsViewHolder) holder;
        // Uses getGameIconOptions rather than the normal icon options used by the share lists.
        GlideImageLoadUtils.displayImage(context, item.gameIconUrl, detailsHolder.gameIcon, GlideImageLoadUtils.getGameIconOptions());
        detailsHolder.titleView.setText(item.gameName);
        // Download count, label and formatted size; for example, a count of 500 gives "500下载  "
        // followed by CommonHelper.formatSize's text for gameSize.
        detailsHolder.infoView.setText(item.gameDownloadNum + "下载  " + CommonHelper.formatSize(item.gameSize));
        detailsHolder.introView.setText(item.gameIntro);
        detailsHolder.downloadButton.setDownloadInfo(item, 21);
        // Shown only for gameType 1 and hidden otherwise, so a recycled row is reset on each bind.
        detailsHolder.markIcon.setVisibility(item.gameType == 1 ? View.VISIBLE : View.GONE);
        // Each bind replaces the listener, so the tap opens the game the row currently shows.
        detailsHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startNormalGameDetailActivity(context, item, "");
            }
        });
    }

    /**
     * A non-static inner class, so its constructor can read the adapter's context for colour
     * resources.
     */
    private class SubjectDetailsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        ImageView gameIcon;
        TextView infoView;
        TextView introView;
        TextView titleView;
        DownloadProgressButton downloadButton;
        View lineView;
        ImageView markIcon;

        public SubjectDetailsViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.game_item_layout_has_fire_game_item);
            gameIcon = (ImageView) view.findViewById(R.id.game_item_layout_has_fire_game_icon);
            titleView = (TextView) view.findViewById(R.id.game_item_layout_has_fire_game_title);
            infoView = (TextView) view.findViewById(R.id.game_item_layout_has_fire_game_info);
            introView = (TextView) view.findViewById(R.id.game_item_layout_has_fire_game_introduction);
            downloadButton = (DownloadProgressButton) view.findViewById(R.id.game_item_layout_has_fire_down);
            lineView = view.findViewById(R.id.game_item_layout_has_fire_line);
            markIcon = (ImageView) view.findViewById(R.id.game_item_layout_has_fire_game_mark_icon);
            // The colours do not depend on the item, so they are set once per holder instead of on
            // each bind.
            downloadButton.setBgColor(context.getResources().getColor(R.color.download_button_bg));
            downloadButton.setGradientProgressColorByDefault();
            downloadButton.setOpenTextColor(context.getResources().getColor(R.color.download_progress_color));
            downloadButton.setIdleTextColor(context.getResources().getColor(R.color.white));
        }
    }
}
