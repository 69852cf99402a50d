/*
 * Lists downloading items in a vertical RecyclerView and swaps it with an empty-state view
 * depending on whether the adapter has items. setDownloadingBean builds a new DownloadingAdapter
 * over the given list. addItem and removeItem only notify that adapter about positions and do not
 * change the data themselves. Views are bound in onFinishInflate, and onActivityDestory detaches
 * the adapter and drops the references.
 */
package com.calvivio.shuowan.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.DownloadingAdapter;
import com.calvivio.shuowan.bean.table.DownloadGameInfoBean;
import com.calvivio.shuowan.observer.ExitActivityObserver;

import java.util.ArrayList;

/**
 * 正在下载
 */
public class DownloadManagerDownloadingLayout extends RelativeLayout implements ExitActivityObserver.ExitActivityObserverAction {

    private RecyclerView mRecyclerView;
    private DownloadingAdapter mDownloadingAdapter;
    private View mNoneView;

    public DownloadManagerDownloadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory() {
        if (mRecyclerView != null) {
            // Setting a null adapter detaches the adapter from the RecyclerView before the
            // reference is dropped.
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        mDownloadingAdapter = null;
        mNoneView = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRecyclerView = (RecyclerView) findViewById(R.id.layout_download_manager_downloading_recyclerview);
        mNoneView = findViewById(R.id.fragment_downloading_none);
        mNoneView.setBackgroundResource(R.color.gray);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Needs onFinishInflate to have run; the adapter's item count decides which view shows, e.g.
     * an empty list shows the none view.
     */
    public void setDownloadingBean(ArrayList<DownloadGameInfoBean> beans) {
        mDownloadingAdapter = new DownloadingAdapter(getContext(), beans);
        mRecyclerView.setAdapter(mDownloadingAdapter);
        if (mDownloadingAdapter.getItemCount() > 0) {
            mNoneView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mNoneView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs setDownloadingBean to have created the adapter; the list is shown unconditionally
     * because an insert means at least one item.
     */
    public void addItem(int position) {
        mNoneView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mDownloadingAdapter.notifyItemInserted(position);
    }

    public void removeItem(int position) {
        // The count is taken after the caller's removal: removing the only item gives 0 and shows
        // the empty view, and the removal is still notified.
        if (mDownloadingAdapter.getItemCount() > 0) {
            mNoneView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mNoneView.setVisibility(View.VISIBLE);
        }
        mDownloadingAdapter.notifyItemRemoved(position);
    }

}
