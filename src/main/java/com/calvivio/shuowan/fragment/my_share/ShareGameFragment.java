/*
 * Lists the user's shared games in a pull-to-refresh RecyclerView, loading ten items per page and
 * allowing single items to be removed. loadData replaces the list with the first page and enables
 * scrollListener only when that page is full. The listener then calls loadMore, which appends the
 * next page using the current list size as the offset. Both loadData and loadMore keep their own
 * request in a one-element holder and clear shareListRequest only while it still refers to that
 * request, so a superseded request never clears a newer one's busy flag.
 */
package com.calvivio.shuowan.fragment.my_share;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.CollectArticleAdapter;
import com.calvivio.shuowan.adapter.ShareGameAdapter;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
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

public class ShareGameFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LayoutEmptyView emptyView;
    private ShareGameAdapter gameAdapter;
    private FootView footView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Non-null while a list request is pending; this acts as the guard that stops the scroll
     * listener from starting overlapping page loads.
     */
    private ProtocolMyShareList shareListRequest;
    /**
     * Holds the latest removal request; reset to null only when a removal succeeds.
     */
    private ProtocolRemovedMyShare removeRequest;

    /**
     * Shared with the adapter; each insert or removal here is paired with an adapter notification,
     * and e() sets it to null.
     */
    private ArrayList<BaseGameInfoBean> gameList = new ArrayList<>();
    public CollectArticleAdapter.OnClickRemovedListener mOnClickRemovedListener = null;

    @Override
    public String setPagerName() {
        return "我的分享-游戏Fragment";
    }

    /**
     * layout资源id
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my_share_game;
    }

    /**
     * 控件初始化
     */
    @Override
    protected void c(View view) {
        addLoadingView(view, R.id.fragment_my_share_game_framelayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_my_share_game_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_my_share_game_swipe_container);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Has to run before gameAdapter is built, since the listener is passed into the adapter's
        // constructor.
        initRemovedListener();
        gameAdapter = new ShareGameAdapter(getContext(), gameList, mOnClickRemovedListener);
        // The footer is shown when a page load starts and hidden again when that load ends.
        footView = new FootView(getContext(), recyclerView);
        gameAdapter.setFooterView(footView.getView());
        recyclerView.setAdapter(gameAdapter);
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
        loadData();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page and replaces the current items.
        loadData();
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // The holder lets the callback compare shareListRequest against the very request it
        // belongs to.
        final ProtocolMyShareList[] request = new ProtocolMyShareList[1];
        request[0] = new ProtocolMyShareList(getContext(), UserManager.getInst().getUserId(),
                1, 0, 10, new ProtocolBase.IProtocolListener() {
                    public void onSuccess(Object data) {
                        if (null != getActivity() && !getActivity().isFinishing()) {
                            refreshLayout.setRefreshing(false);
                            // The result replaces the current items, even when empty.
                            gameList.clear();
                            gameList.addAll(request[0].mGameList);

                            // Exactly 10 items suggest more data may follow. The remove-then-add
                            // pair leaves a single attached listener however often this runs, and
                            // fewer than 10 items turn paging off.
                            if (request[0].mGameList.size() >= 10) {
                                recyclerView.removeOnScrollListener(scrollListener);
                                recyclerView.addOnScrollListener(scrollListener);
                            } else {
                                recyclerView.removeOnScrollListener(scrollListener);
                            }
                            gameAdapter.notifyDataSetChanged();
                            // A load-more started after this request would own the flag, so it is
                            // only cleared when it is still this request.
                            if (shareListRequest == request[0]) {
                                shareListRequest = null;
                            }
                            updateEmptyView();
                            b();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (null != getActivity() && !getActivity().isFinishing()) {
                            f();
                            refreshLayout.setRefreshing(false);
                        }
                        // Runs even when the activity is finishing, so the busy flag never stays
                        // set after a failed load.
                        if (shareListRequest == request[0]) {
                            shareListRequest = null;
                        }
                    }
                });
        // Assigned only after construction, because the callback compares the field against
        // request[0].
        shareListRequest = request[0];
        shareListRequest.postRequest();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        final ProtocolMyShareList[] request = new ProtocolMyShareList[1];
        request[0] = new ProtocolMyShareList(getContext(), UserManager.getInst().getUserId(),
                1, gameList.size(), 10,
                new ProtocolBase.IProtocolListener() {
                    public void onSuccess(Object data) {
                        if (null != getActivity() && !getActivity().isFinishing()) {
                            footView.hide();
                            // A refresh started in the meantime has replaced or cleared
                            // shareListRequest, so this page belongs to an outdated list and is
                            // discarded.
                            if (shareListRequest != request[0]) {
                                return;
                            }
                            // New rows go after the existing ones: 10 games plus 4 new ones gives
                            // notifyItemRangeInserted(10, 4).
                            int startSize = gameList.size();
                            if (request[0].mGameList.size() > 0) {
                                gameList.addAll(request[0].mGameList);
                                gameAdapter.notifyItemRangeInserted(startSize, request[0].mGameList.size());
                            }

                            // Fewer than 10 results mean no more pages: paging stops and the
                            // end-of-data toast appears. A full page of 10 leaves paging on, so a
                            // later request may come back empty.
                            if (request[0].mGameList.size() < 10) {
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
                            // The flag is cleared only if it still names this request; the next
                            // downward scroll then asks for the same offset again.
                            if (shareListRequest == request[0]) {
                                shareListRequest = null;
                            }
                        }
                    }
                });
        shareListRequest = request[0];
        shareListRequest.postRequest();
    }

    /**
     * 条目移除的监听
     */
    private void initRemovedListener() {
        mOnClickRemovedListener = new CollectArticleAdapter.OnClickRemovedListener() {
            @Override
            public void onGetCollectId(View itemView, String articleId, final int position) {
                removeShare(itemView, articleId, position);
            }
        };
    }

    /**
     * 删除分享
     */
    private void removeShare(final View itemView, final String shareId, final int position) {
        // Captured by identity so the success callback can still find the item if the list has
        // shifted; position must be within the current list.
        final BaseGameInfoBean item = gameList.get(position);
        // The local list is only changed after the server confirms the removal.
        removeRequest = new ProtocolRemovedMyShare(getContext(), UserManager.getInst().getUserId(),
                1, 1, shareId, new ProtocolBase.IProtocolListener() {
                    public void onSuccess(Object data) {
                        if (null != getActivity() && !getActivity().isFinishing()) {
                            // Removes the item captured when it was tapped, at its current index;
                            // the list and the adapter notify use the same position.
                            int index = gameList.indexOf(item);
                            // An item already gone, for example after a refresh or removedAll,
                            // gives -1 and is skipped.
                            if (index >= 0) {
                                gameList.remove(index);
                                gameAdapter.notifyItemRemoved(index);
                            }
                            removeRequest = null;
                            updateEmptyView();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (null != getActivity() && !getActivity().isFinishing()) {
                            // Lets the user tap the item again after a failed removal.
                            itemView.setClickable(true);
                            ToastUtils.showShortToast(getActivity(), errMsg);
                        }
                    }
                });
        removeRequest.postRequest();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Upward scrolls never load more.
            if (dy > 0) {
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // Loads when the last visible position plus 2 reaches the adapter's item count: a
                // count of 11 and position 9 give 11 >= 11. The null check prevents a second
                // request while one is pending.
                if ((lastPosition + 2 >= gameAdapter.getItemCount()) && shareListRequest == null) {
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
        // The empty view appears only when gameList has no items.
        emptyView.setVisibility(gameList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 释放控件及变量
     */
    @Override
    protected void e() {
        super.e();
        if (recyclerView != null) {
            // The adapter is detached before the RecyclerView reference is dropped.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (gameList != null) {
            gameList.clear();
            gameList = null;
        }
        gameAdapter = null;
        layoutManager = null;
        emptyView = null;
        footView = null;
        // Pending requests are not cancelled; only the references are cleared.
        shareListRequest = null;
        removeRequest = null;
        mOnClickRemovedListener = null;
    }

    /**
     * 条目编辑菜单
     */
    public void setState(boolean isOpen) {
        // Changes only the adapter's item animation and leaves the list data as it is.
        if (isOpen) {
            gameAdapter.openItemAnimation();
        } else {
            gameAdapter.closeItemAnimation();
        }
    }

    /**
     * 清空列表
     */
    public void removedAll() {
        // Empties the local list and its view without any server call.
        gameList.clear();
        gameAdapter.notifyDataSetChanged();
        updateEmptyView();
    }
}
