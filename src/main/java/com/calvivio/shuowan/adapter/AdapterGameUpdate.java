/*
 * Lists installed games with newer versions available. Each row shows icon, name, installed and
 * latest version, size, release notes, publish date and a DownloadProgressButton bound to the
 * AppLatestInfo, and opens the game detail page when tapped. The ignore state comes from DBTool
 * when the row is bound. The notes expand or collapse with the flag stored on the bean itself, so
 * the state survives view recycling.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.table.AppLatestInfo;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.CommonHelper;
import com.calvivio.shuowan.utils.DBTool;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.DownloadProgressButton;

import java.util.ArrayList;

/**
 *
 * 游戏更新适配器
 */

public class AdapterGameUpdate extends BaseRecyclerViewAdapter<AppLatestInfo> {


    public AdapterGameUpdate(Context context, ArrayList<AppLatestInfo> beanArrayList) {
        super(context, beanArrayList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        return new ItemLayoutViewHolder(LayoutInflater.from(context).inflate(R.layout.item_game_update_view, viewGroup, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, final AppLatestInfo bean) {
        // Read once per bind; 0 means the update is ignored. Both the button label and its click
        // action use this captured value, so they reflect a DBTool change only after the row is
        // bound again.
        final int isIgnore = DBTool.getIsIgnore(bean);
        final ItemLayoutViewHolder viewHolder = (ItemLayoutViewHolder) holder;
        GlideImageLoadUtils.displayImage(context, bean.gameIconUrl, viewHolder.iconImage, GlideImageLoadUtils.getIconNormalOptions());
        viewHolder.nameText.setText(bean.gameName);
        // Version of the installed package. Example: installed 1.0 and latest 1.2 give
        // "v1.0-v1.2".
        String versionName = CommonHelper.getVersionName(context, bean.pkgName);
        viewHolder.versionText.setText("v" + versionName + "-v" + bean.gameVersionName);
        viewHolder.introduceText.setText(CommonHelper.formatSize(bean.gameSize));
        String disribe = bean.disribe;
        // A null or empty description falls back to the no-notes text.
        viewHolder.describeText.setText("新版特性:" + (TextUtils.isEmpty(disribe) ? "暂无版本介绍" : disribe));
        // Collapsed notes show one line, expanded notes up to ten.
        viewHolder.describeText.setMaxLines(bean.mIsShow ? 10 : 1);
        viewHolder.moreImage.setImageResource(bean.mIsShow ? R.mipmap.game_detail_up : R.mipmap.game_detail_down);
        viewHolder.publishDateText.setText("发布时间:" + CommonHelper.formatTime(bean.pulishDate, true));
        // The button takes the whole bean, so its download state follows this row's game.
        viewHolder.updateButton.setDownloadInfo(bean, -1);
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ActivityUtils.startNormalGameDetailActivity(context, bean, "");
            }
        });
        // 0 labels the button cancel-ignore; any other value labels it ignore-update.
        if (isIgnore == 0) {
            viewHolder.ignoreButton.setText("取消忽略");
        } else {
            viewHolder.ignoreButton.setText("忽略更新");
        }
        viewHolder.ignoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isIgnore == 0) {
                    DBTool.cancelIgnore(bean);
                } else {
                    DBTool.addIgnore(bean);
                }
            }
        });
        viewHolder.moreImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Toggles the flag on the bean as well as the views, so a rebind restores the same
                // expanded or collapsed state.
                if (bean.mIsShow) {
                    viewHolder.describeText.setMaxLines(1);
                    bean.mIsShow = false;
                    viewHolder.moreImage.setImageResource(R.mipmap.game_detail_down);
                } else {
                    viewHolder.describeText.setMaxLines(10);
                    bean.mIsShow = true;
                    viewHolder.moreImage.setImageResource(R.mipmap.game_detail_up);
                }
            }
        });
    }

    /**
     * Caches the row views found in item_game_update_view.
     */
    class ItemLayoutViewHolder extends RecyclerView.ViewHolder {


        ImageView iconImage;//图片
        TextView nameText;//游戏名
        TextView versionText;//游戏版本
        TextView introduceText;//游戏大小
        TextView describeText;//游戏新版特性
        TextView publishDateText;//游戏发布时间
        TextView ignoreButton;//忽略按钮
        DownloadProgressButton updateButton;//更新按钮
        LinearLayout layout;//父布局
        ImageView moreImage;//加载更多的图片

        public ItemLayoutViewHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.item_appupdate_view_icon);
            nameText = (TextView) itemView.findViewById(R.id.item_appupdate_view_name);
            versionText = (TextView) itemView.findViewById(R.id.item_appupdate_view_version);
            introduceText = (TextView) itemView.findViewById(R.id.item_appupdate_view_introduce);
            describeText = (TextView) itemView.findViewById(R.id.item_appupdate_view_discribe);
            publishDateText = (TextView) itemView.findViewById(R.id.item_appupdate_view_publishdate);
            ignoreButton = (TextView) itemView.findViewById(R.id.item_appupdate_view_ignorebtn);
            updateButton = (DownloadProgressButton) itemView.findViewById(R.id.item_appupdate_view_updatebtn);
            layout = (LinearLayout) itemView.findViewById(R.id.item_appupdate_view_layout);
            moreImage = (ImageView) itemView.findViewById(R.id.item_appupdate_view_more);
        }
    }

}
