/*
 * Shows the hot-get gift list in a RecyclerView, loading it ten items at a time through
 * ProtocolGiftListGet. loadData fetches the first page and replaces the list; it runs on first
 * display, on pull-to-refresh and after each login. When a full page arrives, the scroll listener
 * is attached. Scrolling down near the end then calls loadMore, which requests the page starting
 * at the current list size and appends it. The request field is non-null while a fetch is in
 * flight, and the scroll listener starts paging only when it is null.
 */
package com.calvivio.shuowan.fragment.gift;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.GiftHaveProgressPartAdapter;
import com.calvivio.shuowan.bean.GiftSimpleBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGiftListGet;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;
import com.calvivio.shuowan.widget.GiftFragmentPartHotGetAndNewCardLayout;

import java.util.ArrayList;

/**
 * @Title:热门抢号界面
 */

public class GiftHotGetFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        UserManager.IOnLogin {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private FootView footView;

    private GiftHaveProgressPartAdapter adapter;

    /**
     * The in-flight request, or null when idle. The scroll listener uses this as its busy flag.
     */
    private ProtocolGiftListGet request;

    /**
     * Backing list shared with the adapter, so every change here is followed by a notify call on
     * the adapter.
     */
    private ArrayList<GiftSimpleBean> gifts = new ArrayList<GiftSimpleBean>();

    private void loadMore() {
        // The one-element array lets the anonymous listener compare request with the request it
        // belongs to, because request is assigned only after the listener has been created.
        final ProtocolGiftListGet[] holder = new ProtocolGiftListGet[1];
        // The offset is the number of items already loaded. With 20 items shown, the next call
        // asks for items from offset 20, ten at a time.
        request = new ProtocolGiftListGet(getContext(), ProtocolGiftListGet.HOT_GET, gifts.size(),
                10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int failureCode, String error) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                footView.hide();
                ToastUtils.showLongToast(getActivity(), error);
                // Clears the busy flag only if no newer request has replaced this one, so a load
                // started meanwhile keeps its own flag.
                if (request == holder[0]) request = null;
            }

            @Override
            public void onSuccess(Object result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                footView.invisible();
                // Drops a response whose request has been replaced, for example when a refresh
                // started loadData before this page returned.
                if (request != holder[0]) return;
                // startIndex is taken before addAll so the range insert covers exactly the new
                // rows.
                int startIndex = gifts.size();
                if (request.mGiftList.size() > 0) {
                    gifts.addAll(request.mGiftList);
                    adapter.notifyItemRangeInserted(startIndex, request.mGiftList.size());
                }
                // Fewer than ten items marks the last page. The paging listener is removed so no
                // further requests are made.
                if (request.mGiftList.size() < 10) {//若礼包列表小于10个说明数据已加载完毕
                    recyclerView.removeOnScrollListener(scrollListener);
                    footView.hide();
                    ToastUtils.showLongToast(getActivity(), HtmlTextUtil.DATA_TEXT);
                }
                request = null;
            }
        });
        holder[0] = request;
        request.postRequest();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy <= 0) return;   //只监听向下的滑动
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // Loads when the last visible position is within two of the adapter's item count. For
            // example, with a count of 12, reaching position 10 starts a load. The null check
            // prevents overlapping page requests.
            if (lastVisibleItem + 2 >= adapter.getItemCount() && request == null) {
                footView.show();
                loadMore();
            }
        }
    };

    @Override
    protected void initData() {
        super.initData();
        // The loading view stays up until loadData's success path hides it or replaces it with the
        // empty view, or its failure path shows the failed view.
        showLoadingView();
        loadData();
    }

    @Override
    protected void initViews(View view) {
        addLoadingView(view, R.id.fragment_gift_classify);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_gift_classify_swipe_container);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_gift_classify_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new GiftHaveProgressPartAdapter(getActivity(), gifts);
        adapter.setType(GiftFragmentPartHotGetAndNewCardLayout.GIFT_HOT_GET);
        footView = new FootView(getActivity(), recyclerView);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
        // Registers for login events so that onLogined reloads the list. The registration is
        // removed in releaseViews.
        UserManager.getInst().addLoginListener(this);
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        // Unregistering first stops a later login from calling loadData against views that are
        // being released.
        UserManager.getInst().removeLoginListener(this);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
            refreshLayout.removeAllViews();
            refreshLayout = null;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (gifts != null) {
            gifts.clear();
            gifts = null;
        }
        adapter = null;
        footView = null;
        request = null;
        layoutManager = null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_gift_classify;
    }

    @Override
    public void loadData() {
        // First page at offset 0. On success it replaces the whole list, which is why
        // pull-to-refresh reuses this method.
        request = new ProtocolGiftListGet(getContext(), ProtocolGiftListGet.HOT_GET, 0,
                10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int failureCode, String error) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showLoadFailedView();
                request = null;
                refreshLayout.setRefreshing(false); //刷新结束
            }

            @Override
            public void onSuccess(Object result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                gifts.clear();
                gifts.addAll(request.mGiftList);
                // A full page means more may follow. The listener is removed before it is added so
                // repeated refreshes never register it twice, and a short page leaves it removed.
                if (request.mGiftList.size() == 10) {
                    recyclerView.removeOnScrollListener(scrollListener);
                    recyclerView.addOnScrollListener(scrollListener);
                } else {
                    recyclerView.removeOnScrollListener(scrollListener);
                }
                if (gifts.size() > 0) {
                    hideLoadingView();
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty first page shows the empty view instead of the list.
                    showEmptyView("暂无礼包,敬请期待");
                }
                request = null;
                // Stops the pull-to-refresh spinner. The failure path does the same.
                refreshLayout.setRefreshing(false); //刷新结束
            }
        });
        request.postRequest();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public String setPagerName() {
        return "礼包分类页--热门抢号fragmnet";
    }

    @Override
    public void onLogining() {

    }

    @Override
    public void onLogined() {
        // Reloads the first page after each successful login.
        loadData();
    }

    @Override
    public void onLoginedFailed() {

    }
}
