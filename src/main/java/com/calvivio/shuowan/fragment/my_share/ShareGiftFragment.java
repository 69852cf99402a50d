/*
 * Shows the current user's shared gift items in a pull-to-refresh list that pages on scroll and
 * lets each item be removed. Becoming visible or being refreshed calls loadData, which fetches the
 * first page of 10 and replaces the list. If that page is full, a scroll listener is attached, and
 * scrolling near the end calls loadMore, which appends the next page starting at the number of
 * items already held. The shareListProtocol field is shared by both loads and marks a list request
 * in flight, so only one page request starts from scrolling at a time. Removal runs through a
 * listener handed to the adapter and deletes the item once the server confirms.
 */
package com.calvivio.shuowan.fragment.my_share;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.CollectArticleAdapter;
import com.calvivio.shuowan.adapter.ShareGiftAdapter;
import com.calvivio.shuowan.bean.GiftSimpleBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolMyShareList;
import com.calvivio.shuowan.protocol.ProtocolRemovedMyShare;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;
import com.calvivio.shuowan.widget.LayoutEmptyView;

import java.util.ArrayList;

public class ShareGiftFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ShareGiftAdapter giftAdapter;
    /**
     * The adapter is given this same list instance, so every change made here must be followed by
     * a notify call on giftAdapter.
     */
    private ArrayList<GiftSimpleBean> gifts = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LayoutEmptyView emptyView;
    private FootView footView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Holds the pending list request and is null when none is pending; the scroll listener checks
     * for null before it calls loadMore.
     */
    private ProtocolMyShareList shareListProtocol;
    private ProtocolRemovedMyShare removeShareProtocol;

    /**
     * 页面可见时显示加载并请求数据
     */
    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        showLoading();
        loadData();
    }

    @Override
    protected void initView(View rootView) {
        addLoadingView(rootView, R.id.fragment_my_share_gift_framelayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_my_share_gift_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_my_share_gift_swipe_container);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // This must run before the adapter is built, because the adapter receives
        // mOnClickRemovedListener, which stays null until this call.
        initRemovedListener();
        giftAdapter = new ShareGiftAdapter(getContext(), gifts, mOnClickRemovedListener);
        footView = new FootView(getContext(), recyclerView);
        giftAdapter.setFooterView(footView.getView());
        recyclerView.setAdapter(giftAdapter);
        emptyView = (LayoutEmptyView) rootView.findViewById(R.id.fragment_my_collect_game_view);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        if (recyclerView != null) {
            // Detaching the adapter means the RecyclerView no longer refers to it once the views
            // are released.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (gifts != null) {
            gifts.clear();
            gifts = null;
        }
        giftAdapter = null;
        layoutManager = null;
        emptyView = null;
        footView = null;
        shareListProtocol = null;
        removeShareProtocol = null;
        mOnClickRemovedListener = null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my_share_gift;
    }

    @Override
    public void loadData() {
        // The third number is 0 here and the current item count in loadMore, and 10 is the page
        // size that the success branch checks against; 4 is passed where the news fragment passes
        // 2.
        shareListProtocol = new ProtocolMyShareList(getContext(), UserManager.getInst().getUserId(), 4, 0, 10, new ProtocolBase.IProtocolListener() {

            @Override
            public void onSuccess(Object data) {
                // A response that arrives after the activity is gone or finishing is dropped, so
                // no view is touched.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                // The first page always replaces the current items, even when it is empty.
                gifts.clear();
                gifts.addAll(shareListProtocol.mGiftList);
                // A full page of 10 means more may exist, so paging is turned on; removing the
                // listener first stops a refresh from registering it twice. A page of 0 to 9 items
                // turns paging off.
                if (shareListProtocol.mGiftList.size() >= 10) {
                    recyclerView.removeOnScrollListener(scrollListener);
                    recyclerView.addOnScrollListener(scrollListener);
                } else {
                    recyclerView.removeOnScrollListener(scrollListener);
                }
                giftAdapter.notifyDataSetChanged();
                // Clearing the marker is what allows the scroll listener to start loadMore.
                shareListProtocol = null;
                updateEmptyView();
                closeLoading();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // On failure the items already shown stay in place and the failure state is shown
                // over them.
                showLoadFailure();
                refreshLayout.setRefreshing(false);
                shareListProtocol = null;
            }
        });
        shareListProtocol.postRequest();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only downward scrolls start paging. For example, with getItemCount() at 12, a load
            // starts once the last visible position reaches 10, and the null check blocks a second
            // request while one is pending.
            if (dy > 0) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (lastVisibleItem + 2 >= giftAdapter.getItemCount() && shareListProtocol == null) {
                    footView.show();
                    loadMore();
                }
            }
        }
    };

    private void loadMore() {
        // The one-element array lets the callbacks compare against this exact request, because a
        // refresh may replace shareListProtocol before the response arrives.
        final ProtocolMyShareList[] request = new ProtocolMyShareList[1];
        shareListProtocol = request[0] = new ProtocolMyShareList(getContext(), UserManager.getInst().getUserId(), 4, gifts.size(), 10, new ProtocolBase.IProtocolListener() {

            @Override
            public void onSuccess(Object data) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // The footer is hidden even for a stale response, since it was shown for this
                // request.
                footView.hide();
                // If a refresh has replaced this request, its page belongs to an outdated offset,
                // so it is discarded.
                if (shareListProtocol != request[0]) {
                    return;
                }
                // New items go after the current last one, and only that range is notified. For
                // example, holding 20 items and receiving 7 inserts positions 20 to 26.
                int startPosition = gifts.size();
                if (request[0].mGiftList.size() > 0) {
                    gifts.addAll(request[0].mGiftList);
                    giftAdapter.notifyItemRangeInserted(startPosition, request[0].mGiftList.size());
                }
                // A short page means the end has been reached, so paging stops and a notice is
                // shown.
                if (request[0].mGiftList.size() < 10) {
                    recyclerView.removeOnScrollListener(scrollListener);
                    ToastUtils.showLongToast(getContext(), HtmlTextUtil.DATA_TEXT);
                }
                shareListProtocol = null;
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                footView.hide();
                ToastUtils.showLongToast(getContext(), errMsg);
                // The marker is cleared only if it still refers to this request, so a newer
                // pending request is not released.
                if (shareListProtocol == request[0]) {
                    shareListProtocol = null;
                }
            }
        });
        shareListProtocol.postRequest();
    }

    /**
     * The adapter calls this listener when a remove control is tapped; it is created in
     * initRemovedListener and cleared in releaseViews.
     */
    public CollectArticleAdapter.OnClickRemovedListener mOnClickRemovedListener = null;

    /** 初始化监听 */
    private void initRemovedListener() {
        mOnClickRemovedListener = new CollectArticleAdapter.OnClickRemovedListener() {

            @Override
            public void onGetCollectId(View uncollect, String id, int position) {
                removeShare(uncollect, id, position);
            }
        };
    }

    private void updateEmptyView() {
        emptyView.setVisibility(gifts.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void removeShare(final View uncollect, final String id, final int position) {
        // The bean is captured now, rather than the position, because items may be added or
        // removed before the server replies.
        final GiftSimpleBean item = gifts.get(position);
        removeShareProtocol = new ProtocolRemovedMyShare(getContext(), UserManager.getInst().getUserId(), 4, 1, id, new ProtocolBase.IProtocolListener() {

            @Override
            public void onSuccess(Object data) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Looks up the clicked item's current position, since the list may have changed.
                int index = gifts.indexOf(item);
                if (index >= 0) {
                    gifts.remove(index);
                    giftAdapter.notifyItemRemoved(index);
                }
                removeShareProtocol = null;
                updateEmptyView();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Making the clicked view clickable again lets the user retry the removal.
                uncollect.setClickable(true);
                ToastUtils.showShortToast(getActivity(), errMsg);
            }
        });
        removeShareProtocol.postRequest();
    }

    /** 全部移除 */
    public void removedAll() {
        // Only the local list is emptied; no removal request is sent here.
        gifts.clear();
        giftAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public String setPagerName() {
        return "我的分享-礼包Fragment";
    }

    /**
     * true calls openItemAnimation on the adapter, and false calls closeItemAnimation.
     */
    public void setState(boolean state) {
        if (state) {
            giftAdapter.openItemAnimation();
        } else {
            giftAdapter.closeItemAnimation();
        }
    }
}
