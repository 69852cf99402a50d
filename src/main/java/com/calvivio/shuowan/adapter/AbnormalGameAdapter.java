/*
 * Shows DeveloperGameBean entries in a RecyclerView, and each row's root view is an
 * AbnormalGameItemLayout. createViewHolder inflates a row, and bindViewHolder hands the bean to
 * that layout and makes a tap open the game detail screen for it.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.DeveloperGameBean;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.widget.AbnormalGameItemLayout;

import java.util.ArrayList;

public class AbnormalGameAdapter extends BaseRecyclerViewAdapter<DeveloperGameBean> {

    public AbnormalGameAdapter(Context context, ArrayList<DeveloperGameBean> beans) {
        super(context, beans);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new AbnormalGameViewHolder(LayoutInflater.from(context).inflate(R.layout.abnormal_game_item_layout, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder,
                                    final int position, int viewType,
                                    final DeveloperGameBean bean) {
        // The click listener is replaced on every bind, so a recycled row always opens the bean it
        // shows now, not the one it showed before.
        final AbnormalGameViewHolder viewHolder = (AbnormalGameViewHolder) holder;
        viewHolder.itemLayout.setBaseGameInfo(bean);
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startNormalGameDetailActivity(context, bean, "");
            }
        });
    }


    private class AbnormalGameViewHolder extends RecyclerView.ViewHolder {

        AbnormalGameItemLayout itemLayout;

        public AbnormalGameViewHolder(View itemView) {
            super(itemView);
            // The root of abnormal_game_item_layout must be an AbnormalGameItemLayout, or this
            // cast throws ClassCastException.
            itemLayout = (AbnormalGameItemLayout) itemView;
        }
    }
}
