/*
 * Shows a board's newest posts in a pull-to-refresh list that adds more pages as the user scrolls
 * down. initView reads the board's fid and title from the hosting MainJiangHuActivity and sets up
 * the adapter, blank header, footer and divider. lazyLoad and onRefresh call loadData, which
 * replaces the list with the first ten posts; scrollListener calls loadMore, which appends the
 * next ten. The request field holds the call in progress and is set back to null when it ends, and
 * only then can the scroll listener start another page.
 */
package com.calvivio.shuowan.fragment.jianghu;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.jianghu.MainJiangHuActivity;
import com.calvivio.shuowan.activities.jianghu.adapter.MainJianghuAdapter;
import com.calvivio.shuowan.bean.JiangHuItemBean;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetPlatePost;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.RecycleViewDivider;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;
import java.util.List;

public class FragmentJHLatest extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The same list instance is handed to the adapter in initView; the callbacks only clear and
     * add to it, never reassign it, and then call notifyDataSetChanged.
     */
    private ArrayList<JiangHuItemBean> items = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * Non-null while a page request is running; scrollListener treats null as permission to start
     * loadMore.
     */
    private ProtocolGetPlatePost request;
    private MainJianghuAdapter adapter;
    private String fid;
    private String titleString;

    //上拉加载
    private FootView footView;
    private LinearLayout headerView;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_jh_hot;
    }

    @Override
    protected void initView(View self) {
        addLoadingView(self, R.id.fragment_jh_hot_content);
        // Casting the host to MainJiangHuActivity ties this fragment to that activity; fid picks
        // the board for every request made here.
        titleString = ((MainJiangHuActivity) getActivity()).getTitleString();
        fid = ((MainJiangHuActivity) getActivity()).getFid();
        recyclerView = (RecyclerView) self.findViewById(R.id.fragment_jh_hot_recyclerview);
        refreshLayout = (SwipeRefreshLayout) self.findViewById(R.id.fragment_jh_hot_refresh);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        adapter = new MainJianghuAdapter(getContext(), titleString, items);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        footView = new FootView(getContext(), recyclerView);
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Color.parseColor("#EBEBEB"), 7.5F));
        //空白布局
        headerView = (LinearLayout) LayoutInflaterUtils.inflateView(getContext(), R.layout.layout_versual_linearlayout);
        adapter.setHeaderView(headerView);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void release() {
        super.release();
        if (items != null) {
            items.clear();
            items = null;
        }
        if (recyclerView != null) {
            // Detaching the adapter lets the RecyclerView drop its reference to the adapter and
            // its views.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (headerView != null) {
            headerView.removeAllViews();
            headerView = null;
        }
        if (layoutManager != null) {
            layoutManager.removeAllViews();
            layoutManager = null;
        }
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
            refreshLayout.removeAllViews();
            refreshLayout = null;
        }
        request = null;
        adapter = null;
        footView = null;
    }

    @Override
    public void loadData() {
        // One-element holder: the listener is built before the constructor returns, so it cannot
        // name the new object directly, and an anonymous class may only capture an effectively
        // final local. The slot is filled before postRequest is called.
        final ProtocolGetPlatePost[] sent = new ProtocolGetPlatePost[1];
        // Always starts at offset 0 with page size 10, so a pull-to-refresh discards any pages
        // that loadMore appended.
        request = sent[0] = new ProtocolGetPlatePost(getContext(), fid, "lastest", 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int code, String errorString) {
                // Both callbacks do nothing once the activity is gone or finishing, so no views of
                // a closed screen are touched.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    refreshLayout.setRefreshing(false);
                    showLoadFailView();
                    request = null;
                }

            }

            @Override
            public void onSuccess(Object data) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    refreshLayout.setRefreshing(false);
                    // The result is read from the request object this callback belongs to, not
                    // from the shared request field.
                    List<JiangHuItemBean> list = sent[0].mJiangHuHots;
                    // An empty first page shows the no-data view and leaves the current items as
                    // they were.
                    if (list.size() > 0) {
                        headerView.removeAllViews();
                        items.clear();
                        items.addAll(list);
                        adapter.notifyDataSetChanged();
                        request = null;

                        // A full page of 10 means more may follow, so paging is armed; a shorter
                        // page, say 7 items, disarms it. Removing before adding keeps the listener
                        // registered once across repeated refreshes, since RecyclerView would call
                        // a listener added twice twice.
                        if (list.size() >= 10) {
                            recyclerView.removeOnScrollListener(scrollListener);
                            recyclerView.addOnScrollListener(scrollListener);
                        } else {
                            recyclerView.removeOnScrollListener(scrollListener);
                        }
                        hideLoadingView();
                    } else {
                        showNoDataView(HtmlTextUtil.LOAD_NODATA);
                        request = null;
                    }
                }
            }
        });
        request.postRequest();
    }


    /**
     * 滚动监听器
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Fires only on a downward scroll, with the last adapter position visible and no
            // request running. For example, if getItemCount() is 12 and position 11 is visible, 11
            // + 1 >= 12 starts the next page.
            if (dy > 0                                                       //非上滑才进行操作
                    && layoutManager.findLastVisibleItemPosition() + 1 >= adapter.getItemCount() //是否为最后一项
                    && request == null) {                                               //是否已发出请求
                // The footer stays visible while the request runs; both loadMore callbacks hide
                // it.
                footView.show();
                loadMore();
            }
        }
    };

    /**
     * 上拉加载
     */
    private void loadMore() {
        final ProtocolGetPlatePost[] sent = new ProtocolGetPlatePost[1];
        // The offset is the number of posts already loaded: after the first page it is 10, so this
        // call asks for posts 10 to 19. The sort key here is "lastpost", not the one loadData
        // sends.
        request = sent[0] = new ProtocolGetPlatePost(getContext(), fid, "lastpost", items.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int code, String errorString) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    footView.hide();
                    // Clearing request lets the next downward scroll at the end retry the same
                    // offset.
                    request = null;
                    ToastUtils.showShortToast(getContext(), errorString);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    footView.hide();
                    List<JiangHuItemBean> tempList = sent[0].mJiangHuHots;
                    // Appends to the current items, where loadData replaces them.
                    items.addAll(tempList);
                    adapter.notifyDataSetChanged();
                    request = null;

                    // A short but non-empty page keeps paging armed; only an empty page stops it.
                    if (tempList.size() == 0) {     //没数据了,移除监听器
                        recyclerView.removeOnScrollListener(scrollListener);
                        ToastUtils.showLongToast(getContext(), HtmlTextUtil.DATA_TEXT);
                    }
                    hideLoadingView();
                }
            }
        });
        request.postRequest();
    }

    /**
     * 实现下拉刷新方法
     */
    @Override
    public void onRefresh() {
        // The swipe spinner is stopped by whichever loadData callback runs.
        loadData();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Only the first lazy load shows the full-screen loading view; a refresh relies on the
        // swipe spinner instead.
        showLoadingView();
        loadData();
    }

    @Override
    public void onResume() {
        // Set before super.onResume so the base class already sees preloading allowed when its
        // resume logic runs.
        mIsAllowedPreload = true;
        super.onResume();
    }

    @Override
    public String setPagerName() {
        return "江湖-最新发布";
    }

    /**
     * Lets the host turn pull-to-refresh on or off; does nothing before initView or after release,
     * when refreshLayout is null.
     */
    public void setRefreshable(boolean refreshable) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(refreshable);
        }
    }
}
