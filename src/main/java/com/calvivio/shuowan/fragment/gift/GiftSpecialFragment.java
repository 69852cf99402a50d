/*
 * Shows a pull-to-refresh list of gifts from ProtocolGiftListGet in the SPECILA_BAG category, ten
 * per page. loadData fetches offset 0 and replaces the list, and the scroll listener calls
 * loadMore near the bottom to append the next ten from offset gifts.size(). The request field
 * holds the call in flight and keeps the scroll listener from starting a second page; both load
 * methods overwrite it, and their callbacks read the returned items through it. The listener is
 * attached after a full first page and removed once a page has fewer than ten items.
 */
package com.calvivio.shuowan.fragment.gift;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.GiftHaveContentPartAdapter;
import com.calvivio.shuowan.bean.GiftSimpleBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGiftListGet;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

/**
 * 特权礼包
 */
public class GiftSpecialFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, UserManager.IOnLogin {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GiftHaveContentPartAdapter adapter;
    /**
     * Call in flight, or null when idle; callbacks read their results through this field and set
     * it back to null when done.
     */
    private ProtocolGiftListGet request;
    private LinearLayoutManager layoutManager;
    private FootView footView;
    /**
     * Handed to the adapter; its size is the offset sent for the next page.
     */
    private ArrayList<GiftSimpleBean> gifts = new ArrayList<GiftSimpleBean>();
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Triggers on a downward scroll once the last visible position plus two reaches the
            // item count; e.g. 20 items and position 18 gives 20 and loads more.
            if (dy > 0 && (layoutManager.findLastVisibleItemPosition() + 2) >= adapter.getItemCount()) {
                // Skips while a load is pending, since scroll events repeat as the user stays near
                // the bottom.
                if (request == null) {
                    footView.show();
                    loadMore();
                }
            }
        }
    };

    private void loadMore() {
        // Offset is the current list size; after 20 items this asks for items 20 to 29.
        request = new ProtocolGiftListGet(getContext(), ProtocolGiftListGet.SPECILA_BAG, gifts.size(), 10,
                new ProtocolBase.IProtocolListener() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // The answer can arrive after the activity is gone; then no view is
                        // touched.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        footView.hide();
                        ToastUtils.showLongToast(getActivity(), errorMsg);
                        // Clearing the field lets the next scroll near the bottom retry the same
                        // offset.
                        request = null;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        footView.invisible();
                        int oldSize = gifts.size();
                        // Reads the page through the request field, which holds this call unless
                        // loadData replaced it before the answer came.
                        if (request.mGiftList.size() > 0) {
                            gifts.addAll(request.mGiftList);
                            // Announces only the appended rows; e.g. 20 items plus a page of 7
                            // inserts positions 20 to 26.
                            adapter.notifyItemRangeInserted(oldSize, request.mGiftList.size());
                        }
                        // A short page means no more data; the listener is detached until a full
                        // first page from loadData attaches it again.
                        if (request.mGiftList.size() < 10) {
                            recyclerView.removeOnScrollListener(scrollListener);
                            ToastUtils.showLongToast(getActivity(), HtmlTextUtil.DATA_TEXT);
                            footView.hide();
                        }
                        request = null;
                    }
                });
        request.postRequest();
    }

    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        // The success callback hides this view or swaps in the empty view, and a failure shows the
        // failed view.
        showLoadingView();
        loadData();
    }

    @Override
    protected void initView(View rootView) {
        addLoadingView(rootView, R.id.fragment_gift_classify);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_gift_classify_swipe_container);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_gift_classify_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GiftHaveContentPartAdapter(getActivity(), gifts);
        footView = new FootView(getActivity(), recyclerView);
        adapter.setFooterView(footView.getView());

        recyclerView.setAdapter(adapter);
        // onLogined reloads the list after a login; releaseResources removes this registration.
        UserManager.getInst().addLoginListener(this);
    }

    @Override
    protected void releaseResources() {
        // Unregisters the login listener first so login events stop reaching this fragment, then
        // detaches the adapter and drops every view and list reference.
        super.releaseResources();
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
        request = new ProtocolGiftListGet(getContext(), ProtocolGiftListGet.SPECILA_BAG, 0, 10,
                new ProtocolBase.IProtocolListener() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (getActivity() == null || getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // The current list stays as it was; only the failed view and the refresh
                        // spinner change.
                        showLoadFailedView();
                        request = null;
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (getActivity() == null || getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        gifts.clear();
                        gifts.addAll(request.mGiftList);
                        // Ten items means more may follow; removing first keeps a single copy of
                        // the listener across repeated refreshes, since RecyclerView keeps every
                        // listener added.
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
                            // An empty first page shows this message instead of the list.
                            showEmptyView("暂无礼包,敬请期待");
                        }
                        request = null;
                        refreshLayout.setRefreshing(false);
                    }
                });
        request.postRequest();
    }

    @Override
    public void onLogined() {
        // Any login restarts from the first page.
        loadData();
    }

    @Override
    public void onLoginedFailed() {
    }

    @Override
    public void onLogining() {
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public String setPagerName() {
        return "礼包分类页--特权礼包fragmnet";
    }
}
