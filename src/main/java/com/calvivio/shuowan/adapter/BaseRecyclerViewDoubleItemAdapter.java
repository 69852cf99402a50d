/*
 * A RecyclerView adapter that shows data items two per row between an optional header view and an
 * optional footer view. The row count rounds the item count up to whole pairs. Each bound row is
 * given the indexes of its two items, with -1 when the last row holds only one. View types are 0
 * for the header, 2 for data rows and 1 for the footer.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 双item适配器
 */
public abstract class BaseRecyclerViewDoubleItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected ArrayList<T> dataList = new ArrayList<>();

    private View headerView;   //头部
    private View footerView;   //底部

    private int headerFlag, footerFlag;


    public BaseRecyclerViewDoubleItemAdapter(Context context, ArrayList<T> dataList) {
        this.context = context;
        if (dataList != null)
            this.dataList = dataList;
    }

    protected abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    /**
     * secondIndex is -1 when the row has no second item.
     */
    protected abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position, int firstIndex, int secondIndex);

    public int getFooterCount() {
        return footerView == null ? 0 : 1;
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Items are paired up and an odd item gets its own row. For example, 5 items give 3 rows
        // and 4 items give 2.
        return getHeaderCount() + (dataList.size() + 1) / 2 + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        headerFlag = headerView == null ? 0 : 1;
        footerFlag = footerView == null ? 0 : 1;

        if (position < headerFlag) {//如果小于头部
            return 0;
        } else if (position < headerFlag + ((dataList.size() + 1) / 2)) {//如果小于头部+列表数量
            return 2;
        } else {//如果小于头部+列表数量+底部
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 2) {
            // Converts the adapter position into a row number by dropping the header.
            int index = (position - getHeaderCount());
            // Row r holds items 2r and 2r+1 when the list reaches 2r+2 items. With 5 items, row 2
            // gets 4 and -1. With 4 items, row 1 gets 2 and 3.
            bindViewHolder(holder, position, 2 * index, (dataList.size() >= (index + 1) * 2) ? 2 * index + 1 : -1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HearderFooterHolder(headerView);
        } else if (viewType == 1) {
            return new HearderFooterHolder(footerView);
        } else {
            return createViewHolder(parent);
        }
    }

    public void setFooterView(View footerView) {
        // Does not notify the adapter, so set it before attaching or notify afterwards.
        this.footerView = footerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public class HearderFooterHolder extends RecyclerView.ViewHolder {


        public HearderFooterHolder(View itemView) {
            super(itemView);
        }
    }
}
