/*
 * Shows each ActivityBean as a row with its title and a bracketed status label, and opens the
 * activity detail screen with the bean's id and title when the row content is tapped.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.ActivityBean;
import com.calvivio.shuowan.utils.ActivityUtils;

import java.util.ArrayList;

public class WonderfulActivityAdapter extends BaseRecyclerViewAdapter<ActivityBean> {

    /**
     * Keeps the constructor's context for inflating rows and starting the detail screen.
     */
    private Context mContext;

    public WonderfulActivityAdapter(Context context, ArrayList<ActivityBean> dataList) {
        super(context, dataList);
        mContext = context;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new WonderfulHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_wonderful_activity_item, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, final ActivityBean activity) {

        WonderfulHolder activityHolder = (WonderfulHolder) holder;
        // The listener is set again on every bind, so a recycled holder opens the activity now
        // shown, which the final activity parameter captures.
        activityHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startToActivityDetailsActivity(mContext, activity.id, activity.title);
            }
        });
        activityHolder.name.setText(activity.title);
        // Status 0, 1 and 2 map to the in-progress, ended and starting-soon labels; a status
        // missing from the JSON parses as 0 and shows in-progress, and any other value sets no
        // text.
        switch (activity.status) {
            case 0:
                activityHolder.state.setText("【进行中】");
                break;
            case 1:
                activityHolder.state.setText("【已结束】");
                break;
            case 2:
                activityHolder.state.setText("【即将开始】");
                break;
        }
    }

    private class WonderfulHolder extends RecyclerView.ViewHolder {

        private TextView state;
        private TextView name;
        private View content;

        public WonderfulHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.layout_wonderful_activity_item_name);
            state = (TextView) itemView.findViewById(R.id.layout_wonderful_activity_item_state);
            content = itemView.findViewById(R.id.layout_wonderful_activity_item_content);
        }
    }
}
