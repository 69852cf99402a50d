/*
 * A RecyclerView adapter that lays rows out as an optional header, a growing run of part views,
 * the data list, and an optional footer. Parts are added one at a time up to a total the caller
 * sets. Each part gets its own view type, which onCreateViewHolder maps back to its view. Only
 * data rows are handed to subclasses for creation and binding. Header, footer and part views are
 * displayed as given.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 带多部分加载的适配器
 *
 * @param <T>
 */
public abstract class BaseMultiRecyclerViewAdapter<T> extends RecyclerView.Adapter {

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_FOOTER = 1;
    public static final int VIEW_TYPE_NORMAL_LIST = 2;
    /**
     * Types from this value up are part types. Part i uses VIEW_TYPE_MULTI + i.
     */
    public static final int VIEW_TYPE_MULTI = 3;

    private View headerView;
    private View footerView;
    /**
     * How many parts the caller expects. It is compared with the loaded parts in getNextViewType.
     */
    private int multiPartTotalCount;
    private ArrayList<View> partViews = new ArrayList<>();
    protected Context context;
    private ArrayList<T> dataList;

    public BaseMultiRecyclerViewAdapter(Context context, ArrayList<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    protected int getDataCount() {
        // A null list counts as empty here, though addList and clearList dereference it directly.
        return dataList == null ? 0 : dataList.size();
    }

    protected abstract RecyclerView.ViewHolder createListViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position, int dataIndex, T bean);

    public void addList(ArrayList<T> list) {
        int currentCount = dataList.size();
        dataList.addAll(list);
        // New items go after the header, all parts and the existing items.
        notifyItemRangeInserted(getHeaderCount() + getPartCount() + currentCount, list.size());
    }

    public void addPart(View view) {
        int currentCount = getItemCount();
        // The same view is never added twice, so a repeated call changes nothing.
        if (!partViews.contains(view)) {
            partViews.add(view);
            notifyItemRangeInserted(currentCount - getFooterCount(), 1);
        }
    }

    protected int getPartCount() {
        return partViews.size();
    }

    public void clearList() {
        int currentCount = dataList.size();
        dataList.clear();
        // Only the data rows are removed. Header, parts and footer stay.
        notifyItemRangeRemoved(getHeaderCount() + getPartCount(), currentCount);
    }

    public int getCurrentPartOfMultiPart() {
        // The 1-based number of the next part to load. It is 1 when none are loaded yet.
        return partViews.size() + 1;
    }

    public int getFooterCount() {
        return footerView == null ? 0 : 1;
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + partViews.size() + getDataCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {//如果小于头部
            return VIEW_TYPE_HEADER;
        } else if (position < getHeaderCount() + getPartCount()) {// 如果小于（头部+部分）
            // Each part gets a distinct type. With a header and two parts, position 1 gives type 3
            // (part 0) and position 2 gives type 4 (part 1).
            return VIEW_TYPE_MULTI + position - getHeaderCount();
        } else if (position < getHeaderCount() + getPartCount() + getDataCount()) {// 如果小于（头部+部分+列表数量）
            return VIEW_TYPE_NORMAL_LIST;
        }
        return VIEW_TYPE_FOOTER;
    }

    public int getNextViewType() {
        // Parts load first. Only when as many parts as the set total are present does the list
        // itself come next.
        if (partViews.size() < multiPartTotalCount) {
            return VIEW_TYPE_MULTI;
        }
        return VIEW_TYPE_NORMAL_LIST;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_NORMAL_LIST) {
            // The data index skips the header and all parts. With a header and two parts, position
            // 3 binds item 0.
            bindViewHolder(holder, position, position - getHeaderCount() - getPartCount(), dataList.get(position - getHeaderCount() - getPartCount()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                holder = new HeaderFooterHolder(headerView);
                break;
            case VIEW_TYPE_FOOTER:
                holder = new HeaderFooterHolder(footerView);
                break;
            case VIEW_TYPE_NORMAL_LIST:
                holder = createListViewHolder(parent, viewType);
                break;

        }
        // Part types lie outside the switch cases, so they are resolved here by subtracting the
        // base type.
        if (viewType >= VIEW_TYPE_MULTI) {
            holder = new HeaderFooterHolder(partViews.get(viewType - VIEW_TYPE_MULTI));
        }
        return holder;
    }

    public void setFooterView(View footerView) {
        // No notify is sent, so set this before the adapter is attached or notify afterwards.
        this.footerView = footerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setMultiPartTotalCount(int multiPartTotalCount) {
        this.multiPartTotalCount = multiPartTotalCount;
    }

    private class HeaderFooterHolder extends RecyclerView.ViewHolder {

        public HeaderFooterHolder(View itemView) {
            super(itemView);
        }
    }
}
