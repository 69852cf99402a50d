/*
 * Shows a swipe-to-refresh list of items fetched with ProtocolEarnImmediatelyEarn using first
 * argument 0, and appends more pages as the user scrolls near the end. The first page of 10 loads
 * when the fragment becomes visible or the user pulls to refresh. Later pages load through the
 * scroll listener and loadMore. The protocol field marks the request in flight: a request's own
 * callback clears it, and paging starts only while it is null. A full first page attaches the
 * scroll listener, while a short or empty page removes it, so paging runs only while more data may
 * exist.
 */
package com.calvivio.shuowan.fragment.immediately_earn;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.AdapterImmediatelyEarn;
import com.calvivio.shuowan.bean.ImmediatelyEarnBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolEarnImmediatelyEarn;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

/**
 * 功能：立马赚钱-全部试玩
 */

public class DemoAllFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AdapterImmediatelyEarn adapter;
    private FootView footView;

    /**
     * The adapter holds this same list, so it is changed in place and followed by a notify call
     * rather than replaced.
     */
    private ArrayList<ImmediatelyEarnBean> dataList = new ArrayList<>();
    /**
     * The request in flight, or null when none is pending; loadMore and the scroll listener treat
     * null as free to start a request.
     */
    private ProtocolEarnImmediatelyEarn protocol;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_immediately_layout;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each call shows the loading view and starts a fresh first-page load.
        showLoadingView();
        loadData();
    }

    @Override
    protected void initViews(View view) {
        //加载布局
        addLoadingView(view, R.id.frgament_immediately_loading);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.frgament_immediately_demo_swipe);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        recyclerView = (RecyclerView) view.findViewById(R.id.frgament_immediately_demo_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        footView = new FootView(getActivity(), recyclerView);
        adapter = new AdapterImmediatelyEarn(getActivity(), dataList);
        // The footer row belongs to the adapter; footView shows, hides or blanks it while paging.
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void loadData() {
        // The one-element array lets the listener refer to its own request. A callback then clears
        // protocol only if no newer request has replaced it, for example when a refresh starts
        // while a page load is still pending.
        final ProtocolEarnImmediatelyEarn[] request = new ProtocolEarnImmediatelyEarn[1];
        // loadMore passes dataList.size() in the second slot, so 0 here starts from the first
        // item.
        protocol = request[0] = new ProtocolEarnImmediatelyEarn(getActivity(), 0, 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The reply can arrive after the activity is gone, and this check skips all UI
                // work then.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    swipeRefreshLayout.setRefreshing(false);
                    showLoadFailView();
                    if (protocol == request[0]) {
                        protocol = null;
                    }
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (request[0].mData.size() > 0) {
                        // Exactly 10 items is a full page, so more may exist. The listener is
                        // removed before it is added so that repeated refreshes never register it
                        // twice.
                        if (request[0].mData.size() >= 10) {
                            recyclerView.removeOnScrollListener(scrollListener);
                            recyclerView.addOnScrollListener(scrollListener);
                        } else {
                            recyclerView.removeOnScrollListener(scrollListener);
                        }
                        // A refresh replaces the list instead of appending to it.
                        dataList.clear();
                        dataList.addAll(request[0].mData);
                        adapter.notifyDataSetChanged();
                        closeLoadingView();
                    } else {
                        // On an empty result the list keeps its earlier contents behind the
                        // no-data view.
                        showNoDataView(HtmlTextUtil.LOAD_NODATA);
                    }
                    if (protocol == request[0]) {
                        protocol = null;
                    }
                }
            }
        });
        // loadData does not check protocol, so a refresh during a pending request starts a second
        // one and takes over the field.
        protocol.postRequest();
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();

        swipeRefreshLayout = null;

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.setLayoutManager(null);
            recyclerView = null;
        }

        layoutManager = null;
        adapter = null;
        footView = null;

        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * This runs only when no request is pending. The offset is the current count: with 20 items
     * loaded, it requests from 20.
     */
    private void loadMore() {
        if (protocol == null) {
            final ProtocolEarnImmediatelyEarn[] request = new ProtocolEarnImmediatelyEarn[1];
            protocol = request[0] = new ProtocolEarnImmediatelyEarn(getActivity(), 0, dataList.size(), 10, new ProtocolBase.IProtocolListener() {

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ToastUtils.showLongToast(getActivity(), errorMsg);
                        if (protocol == request[0]) {
                            protocol = null;
                        }
                        footView.hide();
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        footView.invisible();
                        // If a refresh has replaced this request, its page would land on a fresh
                        // list, so it is dropped.
                        if (protocol != request[0]) {
                            return;
                        }
                        int currNum = dataList.size();
                        if (request[0].mData.size() > 0) {
                            dataList.addAll(request[0].mData);
                            // New rows are inserted after the old count: 20 existing items and 10
                            // new ones give positions 20 to 29.
                            adapter.notifyItemRangeInserted(currNum, request[0].mData.size());
                        } else {
                            // An empty page marks the end, so paging stops and a toast reports it.
                            footView.hide();
                            recyclerView.removeOnScrollListener(scrollListener);
                            ToastUtils.showLongToast(getActivity(), HtmlTextUtil.DATA_TEXT);
                        }
                        if (protocol == request[0]) {
                            protocol = null;
                        }
                    }
                }
            });
            protocol.postRequest();
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (dy > 0) {
                int last = layoutManager.findLastVisibleItemPosition();
                // The listener fires only on downward scrolls, when the last visible position is
                // within two of the adapter count. For example, a count of 11 with last position 9
                // gives 9 + 2 >= 11, so it triggers.
                if (last + 2 >= adapter.getItemCount() && protocol == null) {
                    footView.show();
                    loadMore();
                }
            }
        }
    };

    @Override
    public String setPagerName() {
        return "立马赚钱－全部试玩";
    }
}
