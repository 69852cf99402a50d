/*
 * Shows search results of type GongLueList in a RecyclerView, fetched with ProtocolSearchGongLve
 * in pages of 10. setData saves the keyword and runs searchGongLve, which replaces the rows. If
 * that page is full, searchGongLve attaches a scroll listener, whose loadMoreGongLve appends
 * further pages. mProtocolSearchGongLve is non-null exactly while a request is pending: each
 * callback clears it, and the scroll listener will not start a load while it is set. The list,
 * divider, footer and adapter are created in onFinishInflate, which has to happen before setData.
 */
package com.calvivio.shuowan.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.search.myinterface.OnClickItemListener;
import com.calvivio.shuowan.adapter.AdapterSearchResultGongLve;
import com.calvivio.shuowan.bean.GongLueList;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol.ProtocolSearchGongLve;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.RecycleViewDivider;

import java.util.ArrayList;

public class LayoutSearchResultGonglve extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private FootView mFootView;
    private AdapterSearchResultGongLve mAdapter;
    /**
     * Rows shown by the adapter; the count of rows held is the offset sent for the next page.
     */
    private ArrayList<GongLueList> mData = new ArrayList<>();

    /**
     * Triggers paging on a downward scroll once the last visible position plus 2 reaches the
     * adapter's item count: with 21 items, position 19 gives 21 >= 21 and loads, position 18 does
     * not. It is attached only after a first page of at least 10 results.
     */
    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 拿到当前显示到的item
            if (dy > 0 && (mLinearLayoutManager.findLastVisibleItemPosition() + 2) >= mAdapter.getItemCount()){
                // Loading needs a listener to have been set and no pending request, so a burst of
                // scroll events during one load posts a single request.
                if (mOnClickItemListener != null && mProtocolSearchGongLve == null){
                    mFootView.show();
                    loadMoreGongLve(mKeyword);
                }
            }
        }
    };
    private OnClickItemListener mOnClickItemListener;
    /**
     * Reused by every later page, so paging stays on the keyword of the last setData call.
     */
    private String mKeyword = "";
    private ProtocolSearchGongLve mProtocolSearchGongLve;

    private void loadMoreGongLve(String keyword){
        // Requests 10 rows starting after the rows already shown; with 20 rows held the offset is
        // 20.
        mProtocolSearchGongLve = new ProtocolSearchGongLve(getContext(), keyword, mData.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorNo, String errorMessage) {
                // The context is cast to Activity, so this view needs an Activity context; when
                // the activity is finishing the result is dropped without touching the UI.
                if (getContext() == null || ((Activity)getContext()).isFinishing()){
                    return;
                }
                ToastUtils.showLongToast(getContext(), errorMessage);
                mFootView.hide();
                // Clearing the field lets the next scroll retry the failed page.
                mProtocolSearchGongLve = null;
            }

            @Override
            public void onSuccess(Object successMessage) {
                if (getContext() == null || ((Activity)getContext()).isFinishing()){
                    return;
                }
                mFootView.invisible();
                int size = mData.size();
                // An empty page is taken as the end of results: the footer is hidden, the scroll
                // listener removed, and a toast shown.
                if (mProtocolSearchGongLve.mGonglueListBeans.size() > 0){
                    mData.addAll(mProtocolSearchGongLve.mGonglueListBeans);
                    // Only the appended range is announced, from the old size onward; 20 held plus
                    // 10 new notifies positions 20 to 29.
                    mAdapter.notifyItemRangeInserted(size, mProtocolSearchGongLve.mGonglueListBeans.size());
                } else{
                    mFootView.hide();
                    mRecyclerView.removeOnScrollListener(mOnScrollListener);
                    ToastUtils.showLongToast(getContext(), HtmlTextUtil.DATA_TEXT);
                }
                mProtocolSearchGongLve = null;
            }
        });
        mProtocolSearchGongLve.postRequest();
    }

    private void searchGongLve(String keyword){
        // A new keyword cancels any earlier request that is still pending.
        if(mProtocolSearchGongLve != null){
            mProtocolSearchGongLve.setCancel(true);
            mFootView.hide();
        }
            // Always asks for the first 10 rows, offset 0, for the new keyword.
            mProtocolSearchGongLve = new ProtocolSearchGongLve(getContext(), keyword, 0, 10, new ProtocolBase.IProtocolListener() {
                @Override
                public void onFailure(int errorNo, String errorMessage) {
                    if (getContext() == null || ((Activity)getContext()).isFinishing()){
                        return;
                    }
                    ToastUtils.showLongToast(getContext(), errorMessage);
                    // On failure the listener gets both onEmpty and onHideLoadingView, so the
                    // caller can swap its loading view for an empty state.
                    if (mOnClickItemListener != null){
                        mOnClickItemListener.onEmpty();
                        mOnClickItemListener.onHideLoadingView();
                    }
                    mProtocolSearchGongLve = null;
                }

                @Override
                public void onSuccess(Object successMessage) {
                    if (getContext() == null || ((Activity)getContext()).isFinishing()){
                        return;
                    }
                    if (mOnClickItemListener != null){
                        mOnClickItemListener.onHideLoadingView();
                    }
                    if (mProtocolSearchGongLve.mGonglueListBeans.size() > 0){
                        // Exactly 10 or more results enables scroll paging, since another page may
                        // exist; 9 or fewer removes the listener, so no load-more request follows.
                        if (mProtocolSearchGongLve.mGonglueListBeans.size() >= 10){
                            mRecyclerView.addOnScrollListener(mOnScrollListener);
                        } else{
                            mRecyclerView.removeOnScrollListener(mOnScrollListener);
                        }
                        // The old rows are replaced, not extended, and the whole adapter is
                        // redrawn.
                        mData.clear();
                        mData.addAll(mProtocolSearchGongLve.mGonglueListBeans);
                        mAdapter.notifyDataSetChanged();
                    } else{
                        // With zero results the previous rows stay as they are and only onEmpty is
                        // reported.
                        if (mOnClickItemListener != null){
                            mOnClickItemListener.onEmpty();
                        }
                    }
                    mProtocolSearchGongLve = null;
                }
            });
            mProtocolSearchGongLve.postRequest();
    }

    public LayoutSearchResultGonglve(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers with the exit observer under this context, so onActivityDestory can be called
        // for it.
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory() {
        // Releases the views, adapter, rows and listener held by this view.
        mFootView = null;
        mAdapter = null;
        mLinearLayoutManager = null;
        mRecyclerView = null;
        if (mData != null) {
            mData.clear();
            mData = null;
        }
        if (mOnClickItemListener != null){
            mOnClickItemListener = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRecyclerView = (RecyclerView) findViewById(R.id.layout_search_result_gong_lve_recyclerview);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Adds a gray RecycleViewDivider between rows, with the float 10.0F passed as its last
        // argument.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), getResources().getColor(R.color.gray), 10.0F));
        // The footer view is built against the RecyclerView and handed to the adapter before the
        // adapter is set.
        mFootView = new FootView(getContext(), mRecyclerView);
        mAdapter = new AdapterSearchResultGongLve(getContext(), mData);
        mAdapter.setFooterView(mFootView.getView());
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setData(String key) {
        mKeyword = key;
        searchGongLve(mKeyword);
    }

    /**
     * A listener is required before scroll paging can start, and it receives the empty and
     * hide-loading calls from the first page.
     */
    public void setOnClickItemListener(OnClickItemListener onClickItemListener){
        this.mOnClickItemListener = onClickItemListener;
    }
}
