/*
 * Shows the user's shared activities in a pull-to-refresh RecyclerView, fills it page by page from
 * the server, and lets items be removed one at a time. loadData fetches the first ten items and
 * replaces the list. When that page is full it attaches scrollListener, and a downward scroll near
 * the end then calls loadMore, which appends the next page using the current list size as the
 * offset. shareListRequest holds the list request in flight and also acts as the busy flag that
 * keeps a second page request from starting. Every change to activityList here is followed by a
 * matching adapter notify call.
 */
package com.calvivio.shuowan.fragment.my_share;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.CollectArticleAdapter;
import com.calvivio.shuowan.adapter.ShareActivityAdapter;
import com.calvivio.shuowan.bean.ActivityBean;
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

public class ShareActivityFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LayoutEmptyView emptyView;
    private ShareActivityAdapter activityAdapter;
    private FootView footView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Null when no list request is pending; the scroll listener only starts loadMore while this is
     * null.
     */
    private ProtocolMyShareList shareListRequest;
    /**
     * Set for each removal and cleared only when the removal succeeds.
     */
    private ProtocolRemovedMyShare removeRequest;

    /**
     * Handed to the adapter in c(View) and set to null in e(), so nothing may touch it after e()
     * runs.
     */
    private ArrayList<ActivityBean> activityList = new ArrayList<>();
    /**
     * Built by initRemovedListener before the adapter is created, because the adapter receives it
     * in its constructor.
     */
    public CollectArticleAdapter.OnClickRemovedListener mOnClickRemovedListener = null;

    @Override
    public String setPagerName() {
        return "我的分享-活动Fragment";
    }

    /**
     * layout资源id
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my_share_activity;
    }

    /**
     * 控件初始化
     */
    @Override
    protected void c(View view) {
        addLoadingView(view, R.id.fragment_my_share_activity_framelayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_my_share_activity_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_my_share_activity_swipe_container);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Must come before the adapter is constructed, or the adapter would get a null listener.
        initRemovedListener();
        activityAdapter = new ShareActivityAdapter(getContext(), activityList, mOnClickRemovedListener);
        // The footer is shown by the scroll listener when paging starts and hidden by both
        // loadMore callbacks.
        footView = new FootView(getContext(), recyclerView);
        activityAdapter.setFooterView(footView.getView());
        recyclerView.setAdapter(activityAdapter);
        emptyView = (LayoutEmptyView) view.findViewById(R.id.fragment_my_collect_game_view);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * 首次加载数据
     */
    @Override
    protected void c() {
        super.c();
        g();
        // The first request; its result decides whether scroll paging gets enabled.
        loadData();
    }

    /**
     * 条目移除的监听
     */
    private void initRemovedListener() {
        mOnClickRemovedListener = new CollectArticleAdapter.OnClickRemovedListener() {
            @Override
            public void onGetCollectId(View itemView, String articleId, int position) {
                removeShare(itemView, articleId, position);
            }
        };
    }

    /**
     * 删除分享
     */
    private void removeShare(final View itemView, final String shareId, final int position) {
        // The item is captured now so the success callback can find it by identity even if the
        // list shifts before the server answers; position must be valid for the current list or
        // get throws.
        final ActivityBean removedItem = activityList.get(position);
        // Nothing is removed locally until the server reports success.
        removeRequest = new ProtocolRemovedMyShare(getContext(), UserManager.getInst().getUserId(),
                3, 1, shareId, new ProtocolBase.IProtocolListener() {
                    public void onSuccess(Object data) {
                        if (null != getActivity() && !getActivity().isFinishing()) {
                            // Looks up the item captured when it was tapped. The list
                            // removal and the adapter notify use the same index so they stay in
                            // step.
                            int index = activityList.indexOf(removedItem);
                            if (index >= 0) {
                                activityList.remove(index);
                                activityAdapter.notifyItemRemoved(index);
                            }
                            removeRequest = null;
                            updateEmptyView();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (null != getActivity() && !getActivity().isFinishing()) {
                            // Makes the tapped item clickable again so the user can retry the
                            // removal.
                            itemView.setClickable(true);
                            ToastUtils.showShortToast(getActivity(), errMsg);
                        }
                    }
                });
        removeRequest.postRequest();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // One-element holder so the callback can refer to its own request; a local variable cannot
        // be read inside its own initializer.
        final ProtocolMyShareList[] request = new ProtocolMyShareList[1];
        // The offset is the current item count with a page size of 10: with 20 items shown, this
        // asks for items from 20 onward.
        shareListRequest = request[0] = new ProtocolMyShareList(getContext(), UserManager.getInst().getUserId(),
                3, activityList.size(), 10,
                new ProtocolBase.IProtocolListener() {
                    public void onSuccess(Object data) {
                        if (null != getActivity() && !getActivity().isFinishing()) {
                            footView.hide();
                            // If a refresh started after this request, shareListRequest now points
                            // to that request or is null, so this stale page is dropped instead of
                            // being appended to the fresh list.
                            if (shareListRequest != request[0]) {
                                return;
                            }
                            // The inserted range starts at the old size: 20 items plus 7 new ones
                            // gives notifyItemRangeInserted(20, 7).
                            int startSize = activityList.size();
                            if (request[0].mActivityList.size() > 0) {
                                activityList.addAll(request[0].mActivityList);
                                activityAdapter.notifyItemRangeInserted(startSize, request[0].mActivityList.size());
                            }

                            // A short page means the data has run out: 7 results stop scroll
                            // paging and show the end-of-data toast; exactly 10 keeps paging on,
                            // so one more request may return 0 items.
                            if (request[0].mActivityList.size() < 10) {
                                recyclerView.removeOnScrollListener(scrollListener);
                                ToastUtils.showLongToast(getContext(), HtmlTextUtil.DATA_TEXT);
                            }
                            shareListRequest = null;
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (null != getActivity() && !getActivity().isFinishing()) {
                            footView.hide();
                            ToastUtils.showLongToast(getContext(), errMsg);
                            // Clears the busy flag only if it still refers to this request,
                            // leaving a newer request's flag alone; the next downward scroll then
                            // retries the same offset.
                            if (shareListRequest == request[0]) {
                                shareListRequest = null;
                            }
                        }
                    }
                });
        shareListRequest.postRequest();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Restarts from offset 0, so the list is replaced rather than extended.
        loadData();
    }

    /**
     * Attached only after a full first page and removed once a page comes back short.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only scrolling down can trigger paging.
            if (dy > 0) {
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // Fires when the last visible position is within two of the adapter's item count:
                // with a count of 11, position 9 gives 9 + 2 = 11 and loads the next page.
                if ((lastPosition + 2 >= activityAdapter.getItemCount()) && shareListRequest == null) {
                    footView.show();
                    loadMore();
                }
            }
        }
    };

    /**
     * 是否空状态
     */
    private void updateEmptyView() {
        // Shown only when the list is empty, whether after a load, a removal or removedAll.
        emptyView.setVisibility(activityList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 释放控件及变量
     */
    @Override
    protected void e() {
        super.e();
        if (recyclerView != null) {
            // Detaches the adapter before the view reference is dropped.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (activityList != null) {
            activityList.clear();
            activityList = null;
        }
        activityAdapter = null;
        layoutManager = null;
        emptyView = null;
        footView = null;
        // Requests still pending are not cancelled here; only the references are dropped.
        shareListRequest = null;
        removeRequest = null;
        mOnClickRemovedListener = null;
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // Always starts at offset 0 with a page size of 10. Because this replaces
        // shareListRequest, a page request still in flight drops its own result when it returns.
        shareListRequest = new ProtocolMyShareList(getContext(), UserManager.getInst().getUserId(),
                3, 0, 10, new ProtocolBase.IProtocolListener() {
                    public void onSuccess(Object data) {
                        if (null != getActivity() && !getActivity().isFinishing()) {
                            refreshLayout.setRefreshing(false);
                            // The result replaces the current items, even when empty.
                            activityList.clear();
                            activityList.addAll(shareListRequest.mActivityList);

                            // A full page of 10 may mean more data exists. Removing the listener
                            // before adding it keeps it attached once across repeated refreshes,
                            // and fewer than 10 items turn paging off.
                            if (shareListRequest.mActivityList.size() >= 10) {
                                recyclerView.removeOnScrollListener(scrollListener);
                                recyclerView.addOnScrollListener(scrollListener);
                            } else {
                                recyclerView.removeOnScrollListener(scrollListener);
                            }
                            // A whole-list notify, since the contents were replaced.
                            activityAdapter.notifyDataSetChanged();
                            shareListRequest = null;
                            updateEmptyView();
                            b();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (null != getActivity() && !getActivity().isFinishing()) {
                            f();
                            // On failure the list keeps its previous contents.
                            refreshLayout.setRefreshing(false);
                            shareListRequest = null;
                        }
                    }
                });
        shareListRequest.postRequest();
    }

    /**
     * 条目编辑菜单
     */
    public void setState(boolean isOpen) {
        // Only switches the adapter's item animation; the list data is unchanged.
        if (isOpen) {
            activityAdapter.openItemAnimation();
        } else {
            activityAdapter.closeItemAnimation();
        }
    }

    /**
     * 清空列表
     */
    public void removedAll() {
        // Clears only the local list and makes no server request.
        activityList.clear();
        activityAdapter.notifyDataSetChanged();
        updateEmptyView();
    }
}
