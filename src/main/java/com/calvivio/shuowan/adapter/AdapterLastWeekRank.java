/*
 * Shows a list of MoneyRankItemBean entries for the last-week ranking. Each row is a
 * LayoutItemLastWeekRank view that receives its bean through setData, and the row layout does all
 * of the rendering.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.MoneyRankItemBean;
import com.calvivio.shuowan.widget.LayoutItemLastWeekRank;

import java.util.ArrayList;

public class AdapterLastWeekRank extends BaseRecyclerViewAdapter<MoneyRankItemBean> {

    public AdapterLastWeekRank(Context context, ArrayList<MoneyRankItemBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_last_week_rank, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int itemType, int position, MoneyRankItemBean bean) {
         ((MyHolder)holder).itemLayout.setData(bean);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        LayoutItemLastWeekRank itemLayout;
        public MyHolder(View itemView) {
            super(itemView);
            // The inflated root is cast directly, so layout_item_last_week_rank must have a
            // LayoutItemLastWeekRank as its root.
            itemLayout = (LayoutItemLastWeekRank) itemView;
        }
    }
}
