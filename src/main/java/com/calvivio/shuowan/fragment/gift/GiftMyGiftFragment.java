/*
 * Shows the current user's claimed gifts in a paged RecyclerView fed by ProtocolGiftMineListGet,
 * ten items per request. loadData fetches the first page and replaces the list; it runs on first
 * display, on pull-to-refresh, and on a gift state change while the list is empty. A full first
 * page attaches the scroll listener, which calls loadMore near the end of the list to append the
 * page starting at the current size. The request field marks a fetch in flight. Each callback
 * keeps a reference to its own request and clears the field only while the field still points to
 * it.
 */
package com.calvivio.shuowan.fragment.gift;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.GiftMineAdapter;
import com.calvivio.shuowan.bean.GiftMineBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.observer.GiftObserver;
import com.calvivio.shuowan.protocol.ProtocolGiftMineListGet;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

/**
 * 简介：我的礼包
 */

public class GiftMyGiftFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, GiftObserver.OnGiftStateChange {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private FootView footView;

    /**
     * The in-flight request, or null when idle. Paging starts only while it is null.
     */
    private ProtocolGiftMineListGet request;

    private GiftMineAdapter adapter;
    /**
     * Backing list shared with the adapter. onGiftStateChange reads its size to decide whether to
     * reload.
     */
    private ArrayList<GiftMineBean> gifts = new ArrayList<>();
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy <= 0) return; //只监听向下的滑动
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // Loads when the last visible position is within two of the item count. For example, a
            // count of 12 starts a load at position 10. The null check stops a second request
            // while one is pending.
            if (lastVisibleItem + 2 >= adapter.getItemCount() && request == null) {
                footView.show();
                loadMore();
            }
        }
    };

    private void loadMore() {
        // The one-element array gives the listener a reference to the request it belongs to,
        // because request is assigned only after the listener is built.
        final ProtocolGiftMineListGet[] pageRequest = new ProtocolGiftMineListGet[1];
        // The offset is the number of items already loaded, so with 10 shown the next call asks
        // for items from offset 10.
        request = new ProtocolGiftMineListGet(getContext(), gifts.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int failureCode, String error) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                footView.hide();
                ToastUtils.showLongToast(getContext(), error);
                // Resets the busy flag only when no newer request has taken over the field.
                if (request == pageRequest[0]) request = null;
            }

            @Override
            public void onSuccess(Object result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                footView.invisible();
                // Ignores the page if a refresh or another load has replaced this request, so
                // stale items are never appended.
                if (request != pageRequest[0]) return;
                // startIndex is read before addAll so the range insert animates only the appended
                // rows.
                int startIndex = gifts.size();
                if (pageRequest[0].mGiftList.size() > 0) {
                    gifts.addAll(pageRequest[0].mGiftList);
                    adapter.notifyItemRangeInserted(startIndex, pageRequest[0].mGiftList.size());
                }
                // A short page is the last one. The paging listener is dropped and the footer
                // hidden.
                if (pageRequest[0].mGiftList.size() < 10) { //若礼包列表小于10个说明数据已加载完毕
                    recyclerView.removeOnScrollListener(scrollListener);
                    ToastUtils.showLongToast(getContext(), HtmlTextUtil.DATA_TEXT);
                    footView.hide();
                }
                if (request == pageRequest[0]) request = null;
            }
        });
        pageRequest[0] = request;
        request.postRequest();
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading view stays until loadData's success path hides it or shows the empty view,
        // or the failure path shows the failed view.
        showLoadingView();
        loadData();
    }

    @Override
    protected void initViews(View view) {
        addLoadingView(view, R.id.activity_mygift_list_fl);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_mygift_list_swipe_container);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.activity_mygift_list_recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new GiftMineAdapter(getContext(), gifts);
        footView = new FootView(getContext(), recyclerView);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
        // Registers for gift state changes. The registration is removed first thing in
        // releaseViews, so callbacks stop before the list is set to null.
        GiftObserver.getInstance().registerGiftStateListener(this);
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        GiftObserver.getInstance().removeGiftStateListener(this);
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (gifts != null) {
            gifts.clear();
            gifts = null;
        }
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
            refreshLayout.removeAllViews();
            refreshLayout = null;
        }
        layoutManager = null;
        footView = null;
        request = null;
        adapter = null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mygift_list;
    }

    @Override
    public void loadData() {
        // Keeps a reference to this request so both callbacks can tell whether a newer request has
        // replaced it.
        final ProtocolGiftMineListGet[] listRequest = new ProtocolGiftMineListGet[1];
        request = new ProtocolGiftMineListGet(getContext(), 0, 10,
                new ProtocolBase.IProtocolListener() {
                    @Override
                    public void onFailure(int failureCode, String error) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        showLoadFailedView();
                        if (request == listRequest[0]) request = null;
                        refreshLayout.setRefreshing(false); //刷新结束
                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // Stops the refresh spinner before the list is rebuilt. The failure path
                        // also stops it.
                        refreshLayout.setRefreshing(false); //刷新结束
                        gifts.clear();
                        gifts.addAll(listRequest[0].mGiftList);
                        // A full first page means more may exist, so the scroll listener is
                        // attached. It is removed first so repeated refreshes leave only one
                        // registration.
                        if (listRequest[0].mGiftList.size() == 10) {
                            recyclerView.removeOnScrollListener(scrollListener);
                            recyclerView.addOnScrollListener(scrollListener);
                        } else {
                            recyclerView.removeOnScrollListener(scrollListener);
                        }
                        if (gifts.size() > 0) {
                            hideLoadingView();
                            adapter.notifyDataSetChanged();
                        } else {
                            // No claimed gifts shows the empty view instead of the list.
                            showEmptyView("您暂时还没有领取礼包");
                        }
                        if (request == listRequest[0]) request = null;
                    }
                });
        listRequest[0] = request;
        request.postRequest();
    }

    @Override
    public String setPagerName() {
        return "我的礼包";
    }

    @Override
    public void onGiftStateChange(String giftId, int state, String code) {
        // Reloads only while the list is empty, so a change can replace the empty view with the
        // first page. A non-empty list is left as it is.
        if (gifts.size() == 0) {
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
