/*
 * Shows the signed-in user's collected articles in a paged list with pull-to-refresh and per-row
 * removal. loadData fetches the first 10 rows from offset 0 and replaces the list. After a full
 * page, a scroll listener calls loadMore, which asks for the next 10 starting at the current list
 * size and appends them. The listProtocol field holds the list request in flight: a page is only
 * started while it is null, and a reply whose request is no longer current is dropped. Each
 * successful reply passes the reported count to the tab listener, and every callback does nothing
 * once the activity is null or finishing.
 */
package com.calvivio.shuowan.fragment.collect;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.adapter.CollectArticleAdapter;
import com.calvivio.shuowan.bean.CollectArticleBean;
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
 * 文章
 */

public class CollectArticleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CollectArticleAdapter adapter;
    private FootView footView;
    private SwipeRefreshLayout refreshLayout;
    private LayoutEmptyView emptyView;
    /**
     * The list request in flight, or null when none is; callbacks compare it by identity with
     * their own request to tell a current reply from a stale one.
     */
    private ProtocolExclusiveMyCollect listProtocol;
    private ProtocolRemovedMyCollect removeProtocol;
    /**
     * Count reported by the latest list or removal reply, shown in the tab title.
     */
    private int collectCount;
    /**
     * Rows handed to the adapter; each change below is followed by the matching adapter notify
     * call.
     */
    private ArrayList<CollectArticleBean> articles = new ArrayList<>();
    /**
     * Built in initViews before the adapter is created; it forwards a row's remove tap to
     * removeCollect.
     */
    public CollectArticleAdapter.OnClickRemovedListener mOnClickRemovedListener = null;
    /**
     * Receives the tab label and count after each successful reply, so it must be set through
     * setFragmentArticleTab before any request returns.
     */
    public CollectGameFragment.OnFragmentTabListener mOnFragmentArticleTabListener = null;

    /**
     * Asks the server to drop one collected article. pos is the adapter position from the click;
     * the article at that position is looked up again when the reply arrives.
     */
    private void removeCollect(final View view, final String id, final int pos) {
        // The bean is captured now because pos only fits the list as it is at tap time; a refresh
        // or an appended page can shift rows before the reply arrives.
        final CollectArticleBean article = articles.get(pos);
        // The one-element holder lets the anonymous listener reach the request it belongs to,
        // since a local variable cannot be read inside its own initializer.
        final ProtocolRemovedMyCollect[] request = new ProtocolRemovedMyCollect[1];
        removeProtocol = request[0] = new ProtocolRemovedMyCollect(getContext(), UserManager.getInst().getUserId(), ProtocolCollect.TYPE_WEN_ZHANG, id, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object data) {
                if (getActivity() != null && !getActivity().isFinishing()){
                    collectCount = request[0].mNumber;
                    mOnFragmentArticleTabListener.onSetTitle("Article", collectCount);
                    // Finds the row again by equals; if a refresh left no matching element, index
                    // is -1 and only the title and empty view are updated.
                    int index = articles.indexOf(article);
                    if (index >= 0) {
                        articles.remove(index);
                        adapter.notifyItemRemoved(index);
                    }
                    // Shows the empty layout when this removal took out the last row.
                    updateEmptyView();
                    removeProtocol = null;
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                if (getActivity() != null && !getActivity().isFinishing()){
                    // Makes the tapped view clickable again so the removal can be retried.
                    view.setClickable(true);
                    ToastUtils.showShortToast(getActivity(), "失败原因:" + errorMsg);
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
        // Type 2 is the same one loadData uses for articles; the offset is the current row count,
        // so with 20 rows loaded this asks for rows 20 to 29.
        listProtocol = request[0] = new ProtocolExclusiveMyCollect(getContext(), 2, UserManager.getInst().getUserId(), articles.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                if (getActivity() != null && !getActivity().isFinishing()){
                    //加载出错 隐藏底部
                    footView.hide();
                    ToastUtils.showLongToast(getContext(), errorMsg);
                    // Clears the guard only while it still points at this request, so a failure
                    // cannot reset a refresh that started meanwhile.
                    if (listProtocol == request[0]) {
                        listProtocol = null;
                    }
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (getActivity() != null && !getActivity().isFinishing()){
                    //加载完成 隐藏底部
                    footView.hide();
                    // A refresh started meanwhile has replaced or cleared listProtocol; appending
                    // this older page would mix it into the refreshed rows, so it is dropped after
                    // the footer is hidden.
                    if (listProtocol != request[0]) {
                        return;
                    }
                    // Taken before addAll so the insert notification starts at the first new row.
                    int insertIndex = articles.size();
                    collectCount = listProtocol.mNumber;
                    if (listProtocol.mArticle.size() > 0) {
                        articles.addAll(listProtocol.mArticle);
                        adapter.notifyItemRangeInserted(insertIndex, listProtocol.mArticle.size());
                    }
                    // A page shorter than 10 means nothing is left, and detaching the listener
                    // stops further loadMore calls; with 23 collected articles the pages hold 10,
                    // 10 and 3, and the third ends paging.
                    if (listProtocol.mArticle.size() < 10) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        ToastUtils.showLongToast(getContext(), HtmlTextUtil.DATA_TEXT);
                    }
                    mOnFragmentArticleTabListener.onSetTitle("Article", collectCount);
                    // Clearing the guard last lets the scroll listener start the next page.
                    listProtocol = null;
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
            int visible = layoutManager.findLastVisibleItemPosition() + 2;// 得到显示在屏幕中最后一个Item的position
            // 最后一个显示的条目的位置 +2 >= 总条目数量 表示加载到最后一个Item了
            if (dy > 0 && visible >= totals) {
                // Keeps a second page request from starting while one is in flight.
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
        emptyView.setVisibility(articles.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my_collect_article;
    }

    @Override
    protected void initViews(View rootView) {
        addLoadingView(rootView, R.id.fragment_my_collect_article_framelayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_my_collect_article_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_my_collect_article_swipe_container);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Must run before the adapter is built, which receives mOnClickRemovedListener and would
        // otherwise get null.
        initRemovedListener();
        adapter = new CollectArticleAdapter(getContext(), articles, mOnClickRemovedListener);
        footView = new FootView(getContext(), recyclerView);
        // loadMore's callers show this footer while a page loads, and every page reply hides it.
        adapter.setFooterView(footView.getView());//添加底布局
        recyclerView.setAdapter(adapter);

        emptyView = (LayoutEmptyView) rootView.findViewById(R.id.fragment_my_collect_article_view);

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void releaseResources() {
        // Detaches the adapter, then drops the rows, views, requests and listeners this fragment
        // holds.
        super.releaseResources();
        if(recyclerView != null){
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (articles != null){
            articles.clear();
            articles = null;
        }
        collectCount = 0;
        adapter = null;
        layoutManager = null;
        footView = null;
        emptyView = null;
        listProtocol = null;
        removeProtocol = null;
        mOnClickRemovedListener = null;
        mOnFragmentArticleTabListener = null;
    }

    @Override
    public void loadData() {
        final ProtocolExclusiveMyCollect[] request = new ProtocolExclusiveMyCollect[1];
        // Assigning listProtocol here makes any loadMore still in flight stale, so its reply is
        // ignored.
        listProtocol = request[0] = new ProtocolExclusiveMyCollect(getContext(), 2, UserManager.getInst().getUserId(), 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                if (getActivity() != null && !getActivity().isFinishing()){
                    //加载出错 显示失败布局
                    showLoadFailView();
                    if (listProtocol == request[0]) {
                        listProtocol = null;
                    }
                    //加载完成后 取消刷新状态动画
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (getActivity() != null && !getActivity().isFinishing()){
                    //加载完成后 取消刷新状态动画
                    refreshLayout.setRefreshing(false);

                    collectCount = listProtocol.mNumber;
                    // The reply replaces the current rows, even when it is empty.
                    articles.clear();
                    articles.addAll(listProtocol.mArticle);
                    // A full page means more may follow; removing before adding keeps the listener
                    // from being registered twice across refreshes, while a short page leaves
                    // paging off until a refresh returns 10 again.
                    if (listProtocol.mArticle.size() >= 10) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        recyclerView.addOnScrollListener(scrollListener);
                    } else {
                        recyclerView.removeOnScrollListener(scrollListener);
                    }
                    mOnFragmentArticleTabListener.onSetTitle("Article", collectCount);
                    // The whole list was replaced, so the adapter gets a full change notification.
                    adapter.notifyDataSetChanged();
                    listProtocol = null;
                    updateEmptyView();
                    // Ends the loading layout shown by onLazyLoad; on failure showLoadFailView is
                    // shown instead.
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
        // Only the first lazy load shows the loading layout; onRefresh calls loadData directly and
        // relies on the swipe spinner, which each loadData reply stops.
        showLoadingView();
        loadData();
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        loadData();
    }

    public void setFragmentArticleTab(CollectGameFragment.OnFragmentTabListener fragmentArticleTab) {
        mOnFragmentArticleTabListener = fragmentArticleTab;
    }

    @Override
    public String setPagerName() {
        return "文章收藏Fragment";
    }
}
