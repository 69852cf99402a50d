/*
 * Shows in-progress downloads by handing each bean to a DownloadingItemLayout, which is the row
 * view itself, and hides the separator line only on the last data row.
 */
package com.calvivio.shuowan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.widget.DownloadingItemLayout;

import java.util.ArrayList;

public class DownloadingAdapter extends BaseRecyclerViewAdapter<DownloadGameInfoBean> {

    public DownloadingAdapter(Context ctx, ArrayList<DownloadGameInfoBean> data) {
        super(ctx, data);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new DownloadingHolder(LayoutInflater.from(context).inflate(R.layout.download_item, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position, int dataIndex, DownloadGameInfoBean bean) {
        DownloadingHolder downloadingHolder = (DownloadingHolder) holder;
        downloadingHolder.itemLayout.setDownloadInfoBean(bean);

        // dataIndex, not the adapter position, is compared with the last index. For four beans
        // only dataIndex 3 hides the line, and the else branch restores it on recycled rows.
        if (dataIndex == dataList.size() - 1) {
            downloadingHolder.itemLayout.hideLine();
        } else {
            downloadingHolder.itemLayout.showLine();
        }
    }

    private class DownloadingHolder extends RecyclerView.ViewHolder {
        private DownloadingItemLayout itemLayout;

        public DownloadingHolder(View itemView) {
            super(itemView);
            // The inflated root of download_item is cast directly, so that layout's root must be a
            // DownloadingItemLayout.
            itemLayout = (DownloadingItemLayout) itemView;
        }
    }
}
