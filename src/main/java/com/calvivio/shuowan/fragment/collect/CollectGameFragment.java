/*
 * Lists the user's collected games with pull-to-refresh, 10-row paging and per-row removal, and
 * declares the OnFragmentTabListener that both collect fragments call to report a tab label and
 * count. loadData requests type 1 from offset 0 and replaces the games. A full page attaches
 * scrollListener, whose downward scrolls near the end call loadMore with games.size() as the
 * offset. listProtocol marks the list request in flight: the scroll listener starts a page only
 * while it is null, and each reply compares it with its own request to ignore stale ones. A remove
 * tap sends one request and deletes the matching game once the server confirms.
 */
package com.calvivio.shuowan.fragment.collect;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.CollectArticleAdapter;
import com.calvivio.shuowan.adapter.CollectGameAdapter;
import com.calvivio.shuowan.bean.BaseGameInfoBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolCollect;
import com.calvivio.shuowan.protocol.ProtocolExclusiveMyCollect;
import com.calvivio.shuowan.protocol.ProtocolRemovedMyCollect;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;
import com.calvivio.shuowan.widget.LayoutEmptyView;

import java.util.ArrayList;

/**
 * 游戏
 */

public class CollectGameFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CollectGameAdapter adapter;
    private FootView footView;
    private SwipeRefreshLayout refreshLayout;
    private LayoutEmptyView emptyView;
    /**
     * The list request in flight, or null; identity with a callback's own request decides whether
     * that reply still counts.
     */
    private ProtocolExclusiveMyCollect listProtocol;
    private ProtocolRemovedMyCollect removeProtocol;
    /**
     * Count from the latest reply, passed on to the tab title.
     */
    private int collectCount;
    /**
     * Rows given to CollectGameAdapter; every change is paired with an adapter notify call.
     */
    private ArrayList<BaseGameInfoBean> games = new ArrayList<>();
    /**
     * Must be set through setFragmentGameTab before any request replies, since each successful
     * reply calls it.
     */
    public OnFragmentTabListener mOnFragmentGameTabListener = null;
    /**
     * Uses the article adapter's click interface; CollectGameAdapter receives it and reports the
     * tapped game's id and position.
     */
    public CollectArticleAdapter.OnClickRemovedListener mOnClickRemovedListener = null;

    /**
     * Asks the server to drop one collected game. pos comes from the click; the game at that
     * position is looked up again when the reply arrives.
     */
    private void removeCollect(final View view, final String id, final int pos) {
        // Keeps the game object rather than the position, because rows can move between the tap
        // and the reply.
        final BaseGameInfoBean game = games.get(pos);
        // Holder so the listener can read the request it is attached to; a local cannot be
        // referenced inside its own initializer.
        final ProtocolRemovedMyCollect[] request = new ProtocolRemovedMyCollect[1];
        removeProtocol = request[0] = new ProtocolRemovedMyCollect(getContext(), UserManager.getInst().getUserId(), ProtocolCollect.TYPE_GAME, id, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object data) {
                if (getActivity() != null && !getActivity().isFinishing()){
                    collectCount = request[0].mNumber;
                    mOnFragmentGameTabListener.onSetTitle("Game", collectCount);
                    // Looked up again with equals; -1 when a refresh dropped that game, and then
                    // no row is removed.
                    int index = games.indexOf(game);
                    if (index >= 0) {
                        games.remove(index);
                        adapter.notifyItemRemoved(index);
                    }
                    // Switches to the empty layout if the last game was just removed.
                    updateEmptyView();
                    removeProtocol = null;
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                if (getActivity() != null && !getActivity().isFinishing()){
                    // Restores clickability on the tapped view so the user can try again.
                    view.setClickable(true);
                    ToastUtils.showShortToast(getActivity(), errorMsg);
                }
            }
        });
        removeProtocol.postRequest();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        final ProtocolExclusiveMyCollect[] request = new ProtocolExclusiveMyCollect[1];
        // Continues after the rows already held: with 30 games loaded this asks for 10 from offset
        // 30.
        listProtocol = request[0] = new ProtocolExclusiveMyCollect(getContext(), 1, UserManager.getInst().getUserId(), games.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                if (getActivity() != null && !getActivity().isFinishing()){
                    //加载出错 隐藏底部
                    footView.hide();
                    ToastUtils.showLongToast(getContext(), errorMsg);
                    // Leaves a newer request's guard alone.
                    if (listProtocol == request[0]) listProtocol = null;
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (getActivity() != null && !getActivity().isFinishing()){
                    //加载完成 隐藏底部
                    footView.hide();
                    // A refresh started meanwhile owns listProtocol or has cleared it, so this
                    // older page is not appended.
                    if (listProtocol != request[0]) return;
                    // Start index for the insert notification, read before the new games are
                    // added.
                    int insertIndex = games.size();
                    collectCount = request[0].mNumber;
                    if (request[0].mGame.size() > 0) {
                        games.addAll(request[0].mGame);
                        adapter.notifyItemRangeInserted(insertIndex, request[0].mGame.size());
                    }
                    // Fewer than 10 games means the end was reached: the listener is detached and
                    // the end toast shown, e.g. 10, 10, then 4.
                    if (request[0].mGame.size() < 10) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        ToastUtils.showLongToast(getContext(), HtmlTextUtil.DATA_TEXT);
                    }
                    mOnFragmentGameTabListener.onSetTitle("Game", collectCount);
                    // Frees the guard so the next downward scroll can request another page.
                    if (listProtocol == request[0]) listProtocol = null;
                }
            }
        });
        listProtocol.postRequest();
    }

    private void initRemovedListener() {
        //取消收藏listener
        mOnClickRemovedListener = new CollectArticleAdapter.OnClickRemovedListener() {
            @Override
            public void onGetCollectId(View view, String id, int pos) {
                removeCollect(view, id, pos);
            }
        };
    }

    /**
     * 加载更多监听
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int totals = adapter.getItemCount();// item 总条目数量
            // With 21 adapter items, a last visible position of 19 gives 21 and triggers a page
            // when scrolling down.
            int visible = layoutManager.findLastVisibleItemPosition() + 2;// 得到显示在屏幕中最后一个Item的position
            // 最后一个显示的条目的位置 +2 >= 总条目数量 表示加载到最后一个Item了
            if (dy > 0 && visible >= totals) {
                // Blocks overlapping page requests.
                if (listProtocol == null) {
                    footView.show();
                    loadMore();
                }
            }
        }
    };

    /**
     * 更新空列表布局
     */
    private void updateEmptyView() {
        emptyView.setVisibility(games.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my_collect_game;
    }

    @Override
    protected void initViews(View rootView) {
        addLoadingView(rootView, R.id.fragment_my_collect_game_framelayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_my_collect_game_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_my_collect_game_swipe_container);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Creates the remove listener first so the adapter below receives it rather than null.
        initRemovedListener();
        adapter = new CollectGameAdapter(getContext(), games, mOnClickRemovedListener);
        footView = new FootView(getContext(), recyclerView);
        // loadMore's callers show this footer while a page loads, and page replies hide it.
        adapter.setFooterView(footView.getView());//添加底布局
        recyclerView.setAdapter(adapter);

        emptyView = (LayoutEmptyView) rootView.findViewById(R.id.fragment_my_collect_game_view);

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void releaseResources() {
        // Detaches the adapter and drops the games, views, requests and listeners.
        super.releaseResources();
        if(recyclerView != null){
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (games != null){
            games.clear();
            games = null;
        }
        collectCount = 0;
        adapter = null;
        layoutManager = null;
        footView = null;
        emptyView = null;
        listProtocol = null;
        removeProtocol = null;
        mOnFragmentGameTabListener = null;
        mOnClickRemovedListener = null;
    }

    @Override
    public void loadData() {
        final ProtocolExclusiveMyCollect[] request = new ProtocolExclusiveMyCollect[1];
        // Always starts at offset 0 with 10 rows, and overwriting listProtocol here makes any
        // running loadMore stale.
        listProtocol = request[0] = new ProtocolExclusiveMyCollect(getContext(), 1, UserManager.getInst().getUserId(), 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                if (getActivity() != null && !getActivity().isFinishing()){
                    //加载出错 显示失败布局
                    showLoadFailView();
                    //加载完成后 取消刷新状态动画
                    refreshLayout.setRefreshing(false);
                    // A failed refresh clears the guard only if no newer list request replaced it.
                    if (listProtocol == request[0]) listProtocol = null;
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (getActivity() != null && !getActivity().isFinishing()){
                    //加载完成后 取消刷新状态动画
                    refreshLayout.setRefreshing(false);

                    collectCount = request[0].mNumber;
                    // The reply replaces the existing rows, even when it has no games.
                    games.clear();
                    if (request[0].mGame.size() > 0) {
                        games.addAll(request[0].mGame);
                    }
                    // A full page may have more behind it, so the listener is attached, first
                    // removed so repeated refreshes never register it twice; a short page turns
                    // paging off.
                    if (request[0].mGame.size() >= 10) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        recyclerView.addOnScrollListener(scrollListener);
                    } else {
                        recyclerView.removeOnScrollListener(scrollListener);
                    }
                    // The list was rebuilt, so the adapter gets a full change notification.
                    adapter.notifyDataSetChanged();
                    mOnFragmentGameTabListener.onSetTitle("Game", collectCount);
                    if (listProtocol == request[0]) listProtocol = null;
                    updateEmptyView();
                    // Hides the loading layout that onLazyLoad showed.
                    hideLoadingView();
                }
            }
        });
        listProtocol.postRequest();
    }

    /**
     * LazyLoad加载数据
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The first visible load shows the loading layout; pull-to-refresh goes straight to
        // loadData and uses the swipe spinner instead.
        showLoadingView();
        loadData();
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        loadData();
    }

    public void setFragmentGameTab(OnFragmentTabListener fragmentGameTab) {
        mOnFragmentGameTabListener = fragmentGameTab;
    }

    @Override
    public String setPagerName() {
        return "游戏收藏Fragment";
    }

    /**
     * Reports a tab label ("Game" or "Article") with the collected count from the latest reply;
     * both collect fragments call it after each successful load or removal.
     */
    public interface OnFragmentTabListener {
        void onSetTitle(String text, int num);
    }
}
