package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A RecyclerView adapter that places an optional header view, then the data list, then an optional
 * footer view. Subclasses create and bind only the data rows, each receiving its item and its
 * index in the list. Header and footer views are shown as passed in. View types are 0 for the
 * header, 2 for data rows and 1 for the footer.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    /**
     * Starts empty, so a null list from the constructor still leaves a usable list.
     */
    protected ArrayList<T> dataList = new ArrayList<>();

    private View headerView;   //头部
    private View footerView;   //底部

    private int headerFlag, footerFlag;


    public BaseRecyclerViewAdapter(Context context, ArrayList<T> dataList) {
        this.context = context;
        if (dataList != null)
            this.dataList = dataList;
    }

    protected abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    protected abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position, int dataIndex, T bean);

    public int getFooterCount() {
        return footerView == null ? 0 : 1;
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + dataList.size() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The flags are refreshed on each type lookup. onBindViewHolder calls this just before
        // using headerFlag, so the offset always reflects the current header.
        headerFlag = headerView == null ? 0 : 1;
        footerFlag = footerView == null ? 0 : 1;

        if (position < headerFlag) {//如果小于头部
            return 0;
        } else if (position < headerFlag + dataList.size()) {//如果小于头部+列表数量
            return 2;
        } else {//如果小于头部+列表数量+底部
            // Every position past the header and data rows is the footer.
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 2) {
            // The data index drops the header offset. With a header, position 1 binds item 0.
            bindViewHolder(holder, position, position - headerFlag, dataList.get(position - headerFlag));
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
