/*
 * Shows gift search results in a RecyclerView, fetched with ProtocolSearchGift in pages of 10.
 * setData stores the keyword and calls searchGift, which replaces the list. When that first page
 * is full, searchGift attaches the scroll listener, and scrolling near the end then calls
 * loadMoreGift to append the next page from the current row count. The field mProtocolSearchGift
 * marks a pending request: it is set before posting and cleared in each callback, and the scroll
 * listener loads only while it is null. onFinishInflate must run before any search, since it
 * creates the list, footer and adapter that the callbacks use.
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
import com.calvivio.shuowan.adapter.AdapterSearchResultGift;
import com.calvivio.shuowan.bean.GiftSearchResultBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol.ProtocolSearchGift;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;

import java.util.ArrayList;

public class LayoutSearchResultGift extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private FootView mFootView;
    private AdapterSearchResultGift mAdapter;
    /**
     * Rows handed to the adapter; its size is the offset for the next page request.
     */
    private ArrayList<GiftSearchResultBean> mData = new ArrayList<>();

    /**
     * Loads the next page when the user scrolls down to within two positions of the adapter's end.
     * With getItemCount() of 11, a last visible position of 9 gives 11 >= 11 and triggers a load;
     * position 8 gives 10 and does not.
     */
    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 拿到当前显示到的item
            if (dy > 0 && (mLinearLayoutManager.findLastVisibleItemPosition() + 2) >= mAdapter.getItemCount()){
                // Needs a listener set through setOnClickItemListener and no request in flight, so
                // repeated scroll events during one load start only one request.
                if (mOnClickItemListener != null && mProtocolSearchGift == null){
                    mFootView.show();
                    loadMoreGift(mKeyword);
                }
            }
        }
    };
    private OnClickItemListener mOnClickItemListener;
    /**
     * Kept so that later pages use the same keyword as the first search.
     */
    private String mKeyword = "";
    private ProtocolSearchGift mProtocolSearchGift;

    public LayoutSearchResultGift(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers with the exit observer under this context, so onActivityDestory can be called
        // for it.
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    private void loadMoreGift(String keyword){
        // The offset is the number of rows already held, so after a first page of 10 this asks for
        // 10 rows from offset 10.
        mProtocolSearchGift = new ProtocolSearchGift(getContext(), keyword, mData.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorNo, String errorMessage) {
                // Casts the context to Activity, so the view must be inflated with an Activity
                // context; a finishing activity skips all UI work.
                if (getContext() == null || ((Activity)getContext()).isFinishing()){
                    return;
                }
                mFootView.hide();
                ToastUtils.showLongToast(getContext(), errorMessage);
                // Clearing the field reopens the scroll listener's guard, so the same page can be
                // requested again on the next scroll.
                mProtocolSearchGift = null;
            }

            @Override
            public void onSuccess(Object successMessage) {
                if (getContext() == null || ((Activity)getContext()).isFinishing()){
                    return;
                }
                mFootView.invisible();
                int size = mData.size();
                // An empty page ends paging: the footer is hidden, the scroll listener detached so
                // no further pages are requested, and a toast shown.
                if (mProtocolSearchGift.mGiftZoneBeans.size() > 0){
                    mData.addAll(mProtocolSearchGift.mGiftZoneBeans);
                    // Notifies only the new range starting at the old size, so existing rows keep
                    // their positions; 10 rows held plus 7 new notifies positions 10 to 16.
                    mAdapter.notifyItemRangeInserted(size, mProtocolSearchGift.mGiftZoneBeans.size());
                } else{
                    mFootView.hide();
                    mRecyclerView.removeOnScrollListener(mOnScrollListener);
                    ToastUtils.showLongToast(getContext(), HtmlTextUtil.DATA_TEXT);
                }
                mProtocolSearchGift = null;
            }
        });
        mProtocolSearchGift.postRequest();
    }

    private void searchGift(String keyword){
        // A call made while any request is pending, first page or more, cancels that request.
        if(mProtocolSearchGift != null){
            mProtocolSearchGift.setCancel(true);
            mFootView.hide();
        }
            // The first page always starts at offset 0 with size 10.
            mProtocolSearchGift = new ProtocolSearchGift(getContext(), keyword, 0, 10, new ProtocolBase.IProtocolListener() {
                @Override
                public void onFailure(int errorNo, String errorMessage) {
                    if (getContext() == null || ((Activity)getContext()).isFinishing()){
                        return;
                    }
                    ToastUtils.showLongToast(getContext(), errorMessage);
                    // A failed first page is reported to the listener as empty, and the loading
                    // view is hidden.
                    if (mOnClickItemListener != null){
                        mOnClickItemListener.onEmpty();
                        mOnClickItemListener.onHideLoadingView();
                    }
                    mProtocolSearchGift = null;
                }

                @Override
                public void onSuccess(Object successMessage) {
                    if (getContext() == null || ((Activity)getContext()).isFinishing()){
                        return;
                    }
                    if (mOnClickItemListener != null){
                        mOnClickItemListener.onHideLoadingView();
                    }
                    if (mProtocolSearchGift.mGiftZoneBeans.size() > 0){
                        // A full page of 10 means more may follow, so scroll paging is enabled; a
                        // shorter page, e.g. 6 results, removes the listener.
                        if (mProtocolSearchGift.mGiftZoneBeans.size() >= 10){
                            mRecyclerView.addOnScrollListener(mOnScrollListener);
                        } else{
                            mRecyclerView.removeOnScrollListener(mOnScrollListener);
                        }
                        // Earlier results are replaced rather than appended, and the whole adapter
                        // is refreshed.
                        mData.clear();
                        mData.addAll(mProtocolSearchGift.mGiftZoneBeans);
                        mAdapter.notifyDataSetChanged();
                    } else{
                        // With no results the current rows are left in place and the listener is
                        // told the search is empty.
                        if (mOnClickItemListener != null){
                            mOnClickItemListener.onEmpty();
                        }
                    }
                    mProtocolSearchGift = null;
                }
            });
            mProtocolSearchGift.postRequest();
    }

    @Override
    public void onActivityDestory() {
        // Drops the views, adapter, rows and listener so this view no longer holds references to
        // them.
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
        // Builds the list once the children are inflated: a LinearLayoutManager, a footer view
        // given to the adapter, and an adapter over mData.
        mRecyclerView = (RecyclerView) findViewById(R.id.layout_search_result_gift_recyclerview);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mFootView = new FootView(getContext(), mRecyclerView);
        mAdapter = new AdapterSearchResultGift(getContext(), mData);
        mAdapter.setFooterView(mFootView.getView());
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setData(String key) {
        mKeyword = key;
        searchGift(mKeyword);
    }

    /**
     * A listener must be set for scroll paging to start; it also receives onEmpty and
     * onHideLoadingView from first-page results.
     */
    public void setOnClickItemListener(OnClickItemListener onClickItemListener){
        this.mOnClickItemListener = onClickItemListener;
    }
}
