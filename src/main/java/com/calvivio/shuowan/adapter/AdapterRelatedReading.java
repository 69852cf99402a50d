/*
 * Shows related-reading cards, each with a background image and a title. Items flagged as
 * activities get a status prefix on the title and open the activity detail screen; other items
 * open a review detail or a guide page depending on their type. A play button appears only for
 * items with a video URL and starts the video player with that URL.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.RequireNewsBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.RatioColorFilterImageView;

import java.util.ArrayList;

public class AdapterRelatedReading extends BaseRecyclerViewAdapter<RequireNewsBean>{

    public AdapterRelatedReading(Context context, ArrayList<RequireNewsBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new ReadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_related_reading_layout, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int actualPosition, final RequireNewsBean item) {
        ReadViewHolder readHolder = (ReadViewHolder) holder;
        GlideImageLoadUtils.displayImage(context,item.icon,readHolder.background,GlideImageLoadUtils.getIconNormalOptions());
        if(item.isActivity){
            String statues ;
            // Maps the status to a title prefix: 1 is ended, 2 is upcoming and any other value
            // counts as in progress; for example status 2 with title "X" shows "【即将开始】 X".
            if(item.status==1){
                statues = "【已结束】 ";
            }else if(item.status==2){
                statues = "【即将开始】 ";
            }else {
                statues = "【进行中】 ";
            }
            readHolder.title.setText(statues+item.title);
        }else{
            readHolder.title.setText(item.title);
        }

        // isEmpty treats null and an empty string alike and hides the button; a GONE button takes
        // no taps, so a listener left from an earlier item cannot fire.
        if (TextUtils.isEmpty(item.videoUrl)) {
            readHolder.playButton.setVisibility(View.GONE);
        } else {
            readHolder.playButton.setVisibility(View.VISIBLE);
            readHolder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.startVideoPlayerActivity(context, "", item.videoUrl);
                }
            });
        }

        readHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity flag is checked first, so type is ignored for activities; for other
                // items only the exact type "游戏评测" opens the review detail, and any other type,
                // null included, opens the guide content, since equals is called on the literal.
                if(item.isActivity){
                    ActivityUtils.startToActivityDetailsActivity(context, item.id, item.title);
                }else {
                    if ("游戏评测".equals(item.type)) {
                        ActivityUtils.startReviewDetailActivity(context, item.id, item.title);
                    } else {
                        ActivityUtils.startActivityGongLueContent(context, item.id);
                    }
                }
            }
        });
    }

    /**
     * Holds the card's views; the card's root must be a RelativeLayout and the background a
     * RatioColorFilterImageView, or the casts in the constructor throw.
     */
    class ReadViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        RatioColorFilterImageView background;
        TextView title;
        ImageView playButton;


        public ReadViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView;
            background = (RatioColorFilterImageView) itemView.findViewById(R.id.item_related_reading_layout_bg);
            title = (TextView) itemView.findViewById(R.id.item_related_reading_layout_title);
            playButton = (ImageView) itemView.findViewById(R.id.item_related_reading_layout_play);
        }
    }
}
