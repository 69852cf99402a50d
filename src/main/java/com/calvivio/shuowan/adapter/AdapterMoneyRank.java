/*
 * Shows MoneyRankItemBean entries as LayoutItemOfMoneyRank rows. Each row gets its bean, and the
 * row at position 0 is told to hide its line, so the top row differs from the rest. The data list
 * is managed by BaseRecyclerViewAdapter.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.MoneyRankItemBean;
import com.calvivio.shuowan.widget.LayoutItemOfMoneyRank;

import java.util.ArrayList;

public class AdapterMoneyRank extends BaseRecyclerViewAdapter<MoneyRankItemBean> {

    public AdapterMoneyRank(Context context, ArrayList<MoneyRankItemBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_money_rank, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int itemType, int position, MoneyRankItemBean bean) {
         MyHolder myHolder = (MyHolder) holder;
         myHolder.itemLayout.setData(bean);
         // The line flag is set on every bind, not just for the first row, so a recycled holder
         // that was at position 0 shows its line again when reused lower down.
         myHolder.itemLayout.setLineGone(position == 0);
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        LayoutItemOfMoneyRank itemLayout;

        public MyHolder(View itemView) {
            super(itemView);
            // The cast requires layout_item_money_rank to have a LayoutItemOfMoneyRank as its
            // root.
            itemLayout = (LayoutItemOfMoneyRank) itemView;
        }
    }
}
