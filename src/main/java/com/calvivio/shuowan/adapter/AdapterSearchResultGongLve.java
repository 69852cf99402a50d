/*
 * Binds article search results into rows of the shared header/list/footer adapter. Each row shows
 * a title, summary, update time, click count and picture. Tapping the row opens the article
 * content by id.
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
import com.calvivio.shuowan.bean.GongLueList;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.ArrayList;

public class AdapterSearchResultGongLve extends BaseRecyclerViewAdapter<GongLueList> {
    public AdapterSearchResultGongLve(Context context, ArrayList<GongLueList> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Inflates against the parent without attaching it, so the RecyclerView applies its own
        // layout params.
        return new HolderView(LayoutInflater.from(context).inflate(R.layout.item_search_article, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int dataIndex, final GongLueList bean) {
        HolderView holderView = (HolderView) holder;
        // Null entries in the list are skipped without binding anything.
        if (bean == null) {
            return;
        }
        holderView.titleText.setText(bean.title);
        holderView.smallText.setText(bean.smalltext);
        holderView.updateTimeText.setText(bean.updateTime);
        holderView.clickCountText.setText(bean.cknum);
        GlideImageLoadUtils.displayImage(context, bean.picUrl, holderView.picImage, GlideImageLoadUtils.getIconNormalOptions());
        // This list never shows the play overlay, so it is hidden on every bind, including on
        // recycled rows.
        holderView.playImage.setVisibility(View.GONE);
        // The listener is replaced on each bind so a recycled row opens its current article's id.
        holderView.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivityGongLueContent(context, bean.id);
            }
        });
    }

    public class HolderView extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView titleText, smallText, updateTimeText, clickCountText;
        ImageView picImage, playImage;

        public HolderView(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.search_article_layout);
            titleText = (TextView) itemView.findViewById(R.id.search_title);
            picImage = (ImageView) itemView.findViewById(R.id.search_title_pic);
            playImage = (ImageView) itemView.findViewById(R.id.search_play);
            smallText = (TextView) itemView.findViewById(R.id.search_small_text);
            updateTimeText = (TextView) itemView.findViewById(R.id.search_updateTime);
            clickCountText = (TextView) itemView.findViewById(R.id.search_ckNum);
        }
    }
}
