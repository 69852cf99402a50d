/*
 * Shows a board's posts of the "essence" type in a pull-to-refresh RecyclerView list, with a
 * header view and a footer view. initView reads the board id and title from the host activity,
 * which must be a MainJiangHuActivity, and sets up the adapter, layout manager and refresh
 * listener. initData then shows the loading view and calls loadData for the first page of 10.
 * loadData replaces the list, and when a full page comes back it attaches scrollListener. That
 * listener calls loadMore near the end of the list, which appends further pages. The request field
 * marks a load in flight and blocks further scroll-triggered loads until a callback clears it.
 */
package com.calvivio.shuowan.fragment.jianghu;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.jianghu.MainJiangHuActivity;
import com.calvivio.shuowan.activities.jianghu.adapter.MainJianghuAdapter;
import com.calvivio.shuowan.bean.JiangHuItemBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetPlatePost;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.RecycleViewDivider;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;
import java.util.List;

/**
 * 江湖_最新精华
 */
public class FragmentJHEssence extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout headerView;
    private MainJianghuAdapter adapter;
    /**
     * Backing list passed to the adapter in initView; loads change it in place and then notify the
     * adapter.
     */
    private ArrayList<JiangHuItemBean> items = new ArrayList<>();

    private String titleString;
    private String fid;

    /**
     * Request in flight, or null when there is none; scrollListener only starts loadMore while
     * this is null, so at most one scroll-triggered load runs at a time.
     */
    private ProtocolGetPlatePost request;

    private FootView footView;


    @Override
    protected void initData() {
        super.initData();
        showLoading();
        loadData();
    }

    @Override
    protected void initView(View view) {
        addLoadingView(view, R.id.fragment_jh_hot_content);
        // fid picks the board for every request made by this fragment.
        titleString = ((MainJiangHuActivity) getActivity()).getTitleString();
        fid = ((MainJiangHuActivity) getActivity()).getFid();
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_jh_hot_recyclerview);
        headerView = (LinearLayout) LayoutInflaterUtils.inflateView(this.getContext(), R.layout.layout_versual_linearlayout);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_jh_hot_refresh);
        adapter = new MainJianghuAdapter(this.getContext(), titleString, items);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The footer view is built around the RecyclerView and handed to the adapter; it is shown
        // while loadMore is running.
        footView = new FootView(getContext(), recyclerView);

        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Color.parseColor("#EBEBEB"), 7.5f));
        adapter.setHeaderView(headerView);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        // Each reference is checked for null before it is cleared, so a second release does
        // nothing.
        if (items != null) {
            items.clear();
            items = null;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (headerView != null) {
            headerView.removeAllViews();
            headerView = null;
        }
        if (layoutManager != null) {
            layoutManager.removeAllViews();
            layoutManager = null;
        }
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
            refreshLayout.removeAllViews();
            refreshLayout = null;
        }
        request = null;
        adapter = null;
        footView = null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_jh_hot;
    }

    @Override
    public void loadData() {
        // A one-element array lets the anonymous listener refer to its own request, which is not
        // yet assigned when the listener is built; comparing it with request shows whether a newer
        // load has replaced it.
        final ProtocolGetPlatePost[] self = new ProtocolGetPlatePost[1];
        // First page: offset 0, page size 10, type essence.
        request = self[0] = new ProtocolGetPlatePost(this.getContext(), fid, "essence", 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int statuCode, String shortErrorTip) {
                // The response may arrive after the activity has closed, and the views are not
                // touched in that case.
                if (FragmentJHEssence.this.getActivity() == null || FragmentJHEssence.this.getActivity().isFinishing()) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                showLoadFail();
                // Clears the guard only if it still holds this request, so a newer load's guard is
                // not released early.
                if (request == self[0]) {
                    request = null;
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (FragmentJHEssence.this.getActivity() == null || FragmentJHEssence.this.getActivity().isFinishing()) {
                    return;
                }
                refreshLayout.setRefreshing(false);

                List<JiangHuItemBean> datas = self[0].mJiangHuHots;
                // An empty first page shows the no-data view and leaves the current items as they
                // are.
                if (datas.size() > 0) {
                    headerView.removeAllViews();
                    items.clear();
                    items.addAll(datas);
                    adapter.notifyDataSetChanged();
                    if (request == self[0]) {
                        request = null;
                    }
                    // A full page of 10 means more may follow, so the scroll listener is attached;
                    // it is removed first so that repeated refreshes never register it twice.
                    // Fewer than 10, e.g. 7, stops paging.
                    if (datas.size() >= 10) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        recyclerView.addOnScrollListener(scrollListener);
                    } else {
                        recyclerView.removeOnScrollListener(scrollListener);
                    }
                    hideLoading();
                } else {
                    showNoData(HtmlTextUtil.LOAD_NODATA);

                }
            }
        });
        request.postRequest();
    }


    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Fires only on a downward scroll, when the last visible position plus one reaches the
            // adapter count, and with no request pending. E.g. with a count of 12, position 11
            // being visible gives 12 >= 12.
            if (dy > 0 && (layoutManager.findLastVisibleItemPosition() + 1) >= adapter.getItemCount() && request == null) {
                footView.show();
                loadMore();
            }
        }
    };

    private void loadMore() {
        final ProtocolGetPlatePost[] self = new ProtocolGetPlatePost[1];
        // The next page starts at the number of items already held, e.g. offset 10 after the first
        // page, and uses the digest type.
        request = self[0] = new ProtocolGetPlatePost(getContext(), fid, "digest", items.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int statuCode, String shortErrorTip) {
                if (FragmentJHEssence.this.getActivity() == null || FragmentJHEssence.this.getActivity().isFinishing()) {
                    return;
                }
                footView.hide();
                if (request == self[0]) {
                    request = null;
                }
                ToastUtils.showShortToast(getContext(), shortErrorTip);
            }

            @Override
            public void onSuccess(Object obj) {
                if (FragmentJHEssence.this.getActivity() == null || FragmentJHEssence.this.getActivity().isFinishing()) {
                    return;
                }
                footView.hide();
                // A response whose request was replaced, for example by a refresh, is dropped so
                // that its rows are not appended to the new list.
                if (request != self[0]) {
                    return;
                }
                List<JiangHuItemBean> datas = self[0].mJiangHuHots;
                if (datas != null) {
                    items.addAll(datas);
                    adapter.notifyDataSetChanged();
                    request = null;
                    // An empty page ends paging: the listener is removed and an end-of-data toast
                    // is shown. A later full first page attaches the listener again.
                    if (datas.size() == 0) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        ToastUtils.showShortToast(getContext(), HtmlTextUtil.DATA_TEXT);
                    }
                }
            }
        });
        request.postRequest();
    }


    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onResume() {
        mIsAllowedPreload = true;
        super.onResume();
    }

    @Override
    public String setPagerName() {
        return "江湖-最新精华";
    }


    /**
     * Lets the host turn pull-to-refresh on or off; it does nothing before initView or after
     * releaseViews.
     */
    public void setRefreshable(boolean isRefreshable) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(isRefreshable);
        }
    }

}
