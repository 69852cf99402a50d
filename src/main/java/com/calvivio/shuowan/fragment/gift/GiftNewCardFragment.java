/*
 * Shows a pull-to-refresh list of gifts from ProtocolGiftListGet in the NEW_CAR category, ten per
 * page. loadData fetches offset 0 and replaces the list, and the scroll listener calls loadMore
 * near the bottom to fetch ten more from offset gifts.size() and append them. The request field
 * holds the call in flight and also acts as a guard, so scrolling starts no page while it is
 * non-null. The listener is attached only after a full first page and removed once a page returns
 * fewer than ten items.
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
 * 新手卡
 */
public class GiftNewCardFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, UserManager.IOnLogin {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GiftHaveProgressPartAdapter adapter;
    /**
     * Call in flight, or null when idle; each callback clears it when done, and the scroll
     * listener waits for null, so at most one page loads at a time.
     */
    private ProtocolGiftListGet request;
    private LinearLayoutManager layoutManager;
    private FootView footView;
    /**
     * Handed to the adapter, and every change to it is followed by an adapter notification; its
     * size is the offset of the next page.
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
            // Fires only on a downward scroll with the last visible position within two of the
            // item count; e.g. with 11 items, reaching position 9 gives 9 + 2 = 11 and triggers a
            // load.
            if (dy > 0 && (layoutManager.findLastVisibleItemPosition() + 2) >= adapter.getItemCount()) {
                // Scroll events keep arriving while near the bottom, so this skips them until the
                // pending request finishes.
                if (request == null) {
                    footView.show();
                    loadMore();
                }
            }
        }
    };

    private void loadMore() {
        // One-slot holder lets the callbacks compare the request field with their own call,
        // because a refresh can replace the field before this page answers.
        final ProtocolGiftListGet[] page = new ProtocolGiftListGet[1];
        // Offset is the current list size; after a first page of 10 this asks for items 10 to 19.
        request = page[0] = new ProtocolGiftListGet(getContext(), ProtocolGiftListGet.NEW_CAR,
                gifts.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The answer can arrive after the activity is gone; then no view is touched.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                footView.hide();
                ToastUtils.showLongToast(getActivity(), errorMsg);
                // Releases the guard only if no newer call has taken its place, so a refresh still
                // in flight stays guarded.
                if (request == page[0]) request = null;
            }

            @Override
            public void onSuccess(Object o) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                footView.invisible();
                // If a refresh has replaced the field meanwhile, this page is dropped so it is not
                // appended to the refreshed list at a wrong offset; the footer is already made
                // invisible above.
                if (request != page[0]) return;
                int oldSize = gifts.size();
                if (request.mGiftList.size() > 0) {
                    gifts.addAll(request.mGiftList);
                    // Only the new rows are announced; e.g. 10 items plus a page of 4 inserts
                    // positions 10 to 13.
                    adapter.notifyItemRangeInserted(oldSize, request.mGiftList.size());
                }
                // A short page means no more data, so paging stops until a full first page from
                // loadData attaches the listener again.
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
        adapter = new GiftHaveProgressPartAdapter(getActivity(), gifts);
        adapter.setType(GiftFragmentPartHotGetAndNewCardLayout.GIFT_NEW_CAR);
        footView = new FootView(getActivity(), recyclerView);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
        // A login reloads the list through onLogined; releaseResources removes this registration
        // again.
        UserManager.getInst().addLoginListener(this);
    }

    @Override
    protected void releaseResources() {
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
        final ProtocolGiftListGet[] firstPage = new ProtocolGiftListGet[1];
        request = firstPage[0] = new ProtocolGiftListGet(getContext(), ProtocolGiftListGet.NEW_CAR, 0, 10,
                new ProtocolBase.IProtocolListener() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // The current list is kept as it was; only the failed view and the refresh
                        // spinner change.
                        showLoadFailedView();
                        request = null;
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        gifts.clear();
                        // Reads its own call through firstPage[0] rather than the request field,
                        // which a later call may already hold.
                        gifts.addAll(firstPage[0].mGiftList);
                        // Exactly ten items means more may follow; removing before adding keeps a
                        // single copy of the listener across repeated refreshes, since
                        // RecyclerView keeps every listener added.
                        if (firstPage[0].mGiftList.size() == 10) {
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
        // Any login restarts from the first page, replacing what is shown.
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
        return "礼包分类页--新手卡fragmnet";
    }
}
