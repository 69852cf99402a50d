/*
 * RecyclerView version of the thread list, binding JiangHuItemBean summaries to item_jh_hot rows
 * with the same rules as the list adapter. createViewHolder inflates a row and
 * MainJianghuViewHolder looks up its subviews once, so each bind only sets text, images and
 * visibility. bindViewHolder receives the item for the position from the base class and resets
 * every visibility in both directions, because recycled holders keep the state of the item they
 * showed before. Tapping a row opens the detail screen for that item's tid.
 */
package com.calvivio.shuowan.activities.jianghu.adapter;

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
import com.calvivio.shuowan.adapter.BaseRecyclerViewAdapter;
import com.calvivio.shuowan.bean.JiangHuItemBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;

import java.util.ArrayList;

public class MainJianghuAdapter extends BaseRecyclerViewAdapter<JiangHuItemBean> {

    private String tag;
    public MainJianghuAdapter(Context context, String tag, ArrayList<JiangHuItemBean> items) {
        super(context, items);
        this.tag = tag;
    }


    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        // The row is inflated with the parent for layout params but is not attached to it, since
        // RecyclerView adds holder views itself.
        MainJianghuViewHolder viewHolder = new MainJianghuViewHolder(LayoutInflater.from(
                context).inflate(R.layout.item_jh_hot, viewGroup, false));
        return viewHolder;
    }
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType, final JiangHuItemBean item) {
        MainJianghuViewHolder viewHolder = (MainJianghuViewHolder)holder;
        // The essence badge is shown only when digest equals "1"; otherwise it is GONE.
        if (item.digest.equals("1")) {
            viewHolder.ivEssence.setVisibility(View.VISIBLE);
            viewHolder.ivEssence.setImageResource(R.mipmap.essence);
        } else {
            viewHolder.ivEssence.setVisibility(View.GONE);
        }
        viewHolder.titleView.setText(item.subject);
        if (!TextUtils.isEmpty(item.message)) {
            viewHolder.contentView.setVisibility(View.VISIBLE);
            viewHolder.contentView.setText(item.message);
        } else {
            viewHolder.contentView.setVisibility(View.GONE);
        }
        // Thumbnails follow imgUrl size: 0 hides the whole strip; 1 loads image1 and leaves image2
        // and image3 INVISIBLE so their slots stay reserved; 2 loads image1 and image2 with image3
        // INVISIBLE; 3 or more loads the first three only.
        if (item.imgUrl.size() >= 1) {
            viewHolder.imagesLayout.setVisibility(View.VISIBLE);
            GlideImageLoadUtils.displayImage(context, item.imgUrl.get(0), viewHolder.image1, GlideImageLoadUtils.getIconNormalOptions());
        } else {
            viewHolder.imagesLayout.setVisibility(View.GONE);
        }

        if (item.imgUrl.size() >= 2) {
            viewHolder.image2.setVisibility(View.VISIBLE);
            GlideImageLoadUtils.displayImage(context, item.imgUrl.get(1), viewHolder.image2, GlideImageLoadUtils.getIconNormalOptions());
        } else {
            viewHolder.image2.setVisibility(View.INVISIBLE);
            viewHolder.image3.setVisibility(View.INVISIBLE);
        }

        if (item.imgUrl.size() >= 3) {
            viewHolder.image3.setVisibility(View.VISIBLE);
            GlideImageLoadUtils.displayImage(context, item.imgUrl.get(2), viewHolder.image3, GlideImageLoadUtils.getIconNormalOptions());
        } else {
            viewHolder.image3.setVisibility(View.INVISIBLE);
        }
        // The counters are wrapped in labels, e.g. clicks 120 shows as 点击(120).
        viewHolder.authorView.setText("最后回复:" + item.author);
        viewHolder.timeView.setText(item.lastpost);
        viewHolder.replyView.setText("回复(" + item.replies + ")");
        viewHolder.clickView.setText("点击(" + item.clicks + ")");
        // A new listener is set on each bind, so a recycled holder opens the item currently bound
        // to it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startToJiangHuDetailsActivity(context, item.tid, "");

            }
        });
    }



    /**
     * Caches every subview of one item_jh_hot row so that bindViewHolder makes no findViewById
     * calls.
     */
    public class MainJianghuViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        ImageView ivEssence;TextView titleView;
        TextView contentView;
        LinearLayout imagesLayout;
        TextView authorView;
        TextView timeView;
        TextView replyView;
        TextView clickView;
        ImageView image1;
        ImageView image2;
        ImageView image3;

        public MainJianghuViewHolder(View itemView) {
            super(itemView);
            // itemView is stored again in this class's own field, which shadows the base holder's
            // field of the same name.
            this.itemView = itemView;
            ivEssence = (ImageView) itemView.findViewById(R.id.iv_essence);
            titleView = (TextView) itemView.findViewById(R.id.tv_jh_hot_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_jh_hot_content);
            imagesLayout = (LinearLayout) itemView.findViewById(R.id.iv_imgs);
            authorView = (TextView) itemView.findViewById(R.id.tv_jh_hot_author);
            timeView = (TextView) itemView.findViewById(R.id.tv_jh_hot_time);
            replyView = (TextView) itemView.findViewById(R.id.jh_hot_reply);
            clickView = (TextView) itemView.findViewById(R.id.jh_hot_click);
            image1 = (ImageView) itemView.findViewById(R.id.jh_hot_img1);
            image2 = (ImageView) itemView.findViewById(R.id.jh_hot_img2);
            image3 = (ImageView) itemView.findViewById(R.id.jh_hot_img3);
        }
    }
}
