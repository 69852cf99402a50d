/*
 * Shows paged activity search results in a RecyclerView, loaded through ProtocolSearchActivity
 * requests. setData stores the keyword and runs searchActivity, which replaces the list with a
 * first page of up to 10 items. The scroll listener is attached only when that page is full; near
 * the end of the list it calls loadMoreActivity, which appends the page starting at offset
 * mData.size(). Both paths share mProtocolSearchActivity, which also serves as the in-flight
 * marker. Results, empty results and the end of loading are reported through the optional
 * OnClickItemListener. onActivityDestory drops references when ExitActivityObserver reports the
 * host's teardown.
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
import com.calvivio.shuowan.adapter.AdapterActivityList;
import com.calvivio.shuowan.bean.ActivityBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.protocol.ProtocolSearchActivity;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.RecycleViewDivider;

import java.util.ArrayList;

/**
 * 功  能：活动搜索结果 布局
 */
public class LayoutActivitySearchResult extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction {
    private RecyclerView mRecyclerView;
    private FootView mFootView;
    private AdapterActivityList mAdapter;
    /**
     * Passed to mAdapter at inflation; the request callbacks change it and then notify the
     * adapter.
     */
    private ArrayList<ActivityBean> mData = new ArrayList<>();
    /**
     * Holds the current request, first page or next page. The scroll listener treats a non-null
     * value as a request in flight.
     */
    private ProtocolSearchActivity mProtocolSearchActivity;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Keyword from the last setData, reused by load-more so later pages match the first.
     */
    private String mKeyword = "";
    private OnClickItemListener mOnClickItemListener;

    public LayoutActivitySearchResult(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers against the context so onActivityDestory runs when the observer reports that
        // the activity is exiting.
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    @Override
    public void onActivityDestory() {
        mOnClickItemListener = null;
        mFootView = null;
        mAdapter = null;
        mLinearLayoutManager = null;
        mRecyclerView = null;
        // The null guard keeps a second teardown call from failing after mData was already nulled.
        if (mData != null) {
            mData.clear();
            mData = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation because the RecyclerView child can only be found once it exists.
        mRecyclerView = (RecyclerView) findViewById(R.id.layout_search_result_activity_recyclerview);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), getResources().getColor(R.color.white), 10.0F));
        mFootView = new FootView(getContext(), mRecyclerView);
        mAdapter = new AdapterActivityList(getContext(), mData);
        // The FootView's view becomes the adapter footer; show, hide and invisible on mFootView
        // drive the loading indicator.
        mAdapter.setFooterView(mFootView.getView());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Each call starts a fresh search at offset 0, which replaces earlier results on success.
     */
    public void setData(String keyword) {
        mKeyword = keyword;
        searchActivity(mKeyword);
    }

    /**
     * Cancels any request, first page or next page, still in flight. It always starts at offset 0.
     */
    private void searchActivity(final String activityName) {
        if (mProtocolSearchActivity != null) {
            mProtocolSearchActivity.setCancel(true);
            // Hides a footer that a cancelled load-more may have shown.
            mFootView.hide();
        }
            // Requests offset 0 with a page size of 10.
            mProtocolSearchActivity = new ProtocolSearchActivity(getContext(), activityName, 0, 10,
                    new ProtocolBase.IProtocolListener() {
                        @Override
                        public void onSuccess(Object data) {
                            // The cast assumes an Activity context; a finishing activity returns
                            // before any view is touched.
                            if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                                return;
                            }
                            if (mOnClickItemListener != null) {
                                mOnClickItemListener.onHideLoadingView();
                            }
                            if (mProtocolSearchActivity.mActivitys.size() > 0) {
                                // A full page means more may follow, so the load-more listener is
                                // attached; a short page means the end. For example, 10 results
                                // attach it and 7 results remove it.
                                if (mProtocolSearchActivity.mActivitys.size() >= 10) {
                                    mRecyclerView.addOnScrollListener(mOnScrollListener);
                                } else {
                                    mRecyclerView.removeOnScrollListener(mOnScrollListener);
                                }
                                mData.clear();
                                mData.addAll(mProtocolSearchActivity.mActivitys);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                if (mOnClickItemListener != null) {
                                    mOnClickItemListener.onEmpty();
                                }
                            }
                            // Clearing the request marks it done, which lets the next page load
                            // start.
                            mProtocolSearchActivity = null;
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                                return;
                            }
                            // Shows the server message, then reports the result as empty and hides
                            // the loading view.
                            ToastUtils.showLongToast(getContext(), msg);

                            if (mOnClickItemListener != null) {
                                mOnClickItemListener.onEmpty();
                                mOnClickItemListener.onHideLoadingView();
                            }

                            mProtocolSearchActivity = null;
                        }
                    });
            mProtocolSearchActivity.postRequest();
    }

    private void loadMoreActivity(final String activityName) {
        // Offset is the number of rows already loaded: after 20 rows it asks for offset 20, count
        // 10.
        mProtocolSearchActivity = new ProtocolSearchActivity(getContext(), activityName, mData.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object data) {
                if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                    return;
                }
                mFootView.invisible();
                // oldSize is read before addAll so the insert range starts at the first new row:
                // 20 old rows plus 10 new notifies positions 20 to 29.
                int oldSize = mData.size();
                if (mProtocolSearchActivity.mActivitys.size() > 0) {
                    mData.addAll(mProtocolSearchActivity.mActivitys);
                    mAdapter.notifyItemRangeInserted(oldSize, mProtocolSearchActivity.mActivitys.size());
                } else {
                    // An empty page marks the end, so the footer is hidden, the listener is
                    // detached to stop further loads, and a toast is shown.
                    mFootView.hide();
                    mRecyclerView.removeOnScrollListener(mOnScrollListener);
                    ToastUtils.showLongToast(getContext(), HtmlTextUtil.DATA_TEXT);
                }
                mProtocolSearchActivity = null;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                    return;
                }
                // The listener stays attached, so the next scroll near the end retries the same
                // offset.
                mFootView.hide();
                ToastUtils.showLongToast(getContext(), msg);
                mProtocolSearchActivity = null;
            }
        });
        mProtocolSearchActivity.postRequest();
    }

    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
            // load the next page only when no request is in flight
            if (dy > 0 && lastItem + 2 >= mAdapter.getItemCount() && mOnClickItemListener != null &&
                    mProtocolSearchActivity == null) {
                mFootView.show();
                loadMoreActivity(mKeyword);
            }
        }
    };

    /**
     * Without a listener, load-more never triggers and the empty and loading callbacks are
     * skipped.
     */
    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        mOnClickItemListener = onClickItemListener;
    }
}
