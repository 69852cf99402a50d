/*
 * Lists activities in a RecyclerView. Each row loads the activity's picture and shows its title
 * and introduction. It picks one of five border images by position and a status icon by the
 * activity's status code. A tap opens the activity detail screen with the activity's id and title.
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
import com.calvivio.shuowan.bean.ActivityBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.GlideImageLoadUtils;
import com.calvivio.shuowan.view.RatioColorFilterImageView;

import java.util.ArrayList;

public class AdapterActivityList extends BaseRecyclerViewAdapter<ActivityBean> {
    public AdapterActivityList(Context context, ArrayList<ActivityBean> beans) {
        super(context, beans);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new ActivityView(LayoutInflater.from(context).inflate(R.layout.item_activity_list_view, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, final ActivityBean activity) {
        ActivityView activityView = (ActivityView) holder;
        GlideImageLoadUtils.displayImage(context, activity.pic, activityView.bgImage, GlideImageLoadUtils.getIconNormalOptions());
        activityView.titleText.setText(activity.title);
        // An empty or null introduction shows a fixed placeholder text instead.
        activityView.describeText.setText(TextUtils.isEmpty(activity.introduce) ? "暂无内容" : activity.introduce);

        // Visibility is set again on every bind, so a recycled row always shows its status icon.
        activityView.statusImage.setVisibility(View.VISIBLE);

        //设置边框
        switch (position % 5) {
            // Borders repeat in a cycle of five by row position: position 7 gives 7 % 5 = 2 and
            // uses border3.
            case 0:
                activityView.borderImage.setImageResource(R.mipmap.item_activities_border1);
                break;
            case 1:
                activityView.borderImage.setImageResource(R.mipmap.item_activities_border2);
                break;
            case 2:
                activityView.borderImage.setImageResource(R.mipmap.item_activities_border3);
                break;
            case 3:
                activityView.borderImage.setImageResource(R.mipmap.item_activities_border4);
                break;
            case 4:
                activityView.borderImage.setImageResource(R.mipmap.item_activities_border5);
                break;
        }

        //设置活动状态
        switch (activity.status) {
            // Codes 0, 1 and 2 each pick an icon. Any other code sets no image, so the view keeps
            // whatever image the recycled row last had.
            case 0:
                activityView.statusImage.setImageResource(R.mipmap.activity_start_icon);
                break;
            case 1:
                activityView.statusImage.setImageResource(R.mipmap.activity_end_icon);
                break;
            case 2:
                activityView.statusImage.setImageResource(R.mipmap.ji_jiang_kai_shi_icon);
                break;
        }

        // The listener captures this bind's activity and is replaced on each bind, so a recycled
        // row opens the activity it shows now.
        activityView.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startToActivityDetailsActivity(context, activity.id, activity.title);
            }
        });
    }

    class ActivityView extends RecyclerView.ViewHolder {
        LinearLayout root;
        RatioColorFilterImageView bgImage;
        ImageView statusImage;
        TextView titleText;
        TextView describeText;
        ImageView borderImage;

        public ActivityView(View itemView) {
            super(itemView);
            // The root of item_activity_list_view must be a LinearLayout, and the other views are
            // found inside it by id.
            root = (LinearLayout) itemView;
            bgImage = (RatioColorFilterImageView) itemView.findViewById(R.id.item_activity_list_view_bg);
            borderImage = (ImageView) itemView.findViewById(R.id.item_activity_list_view_border);
            statusImage = (ImageView) itemView.findViewById(R.id.item_activity_list_view_status);
            titleText = (TextView) itemView.findViewById(R.id.item_activity_list_view_title);
            describeText = (TextView) itemView.findViewById(R.id.item_activity_list_view_discribe);
        }
    }
}
