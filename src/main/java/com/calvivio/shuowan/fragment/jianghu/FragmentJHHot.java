/*
 * Shows a board's hot posts: a header with up to three pinned posts above a paged RecyclerView
 * list, with pull-to-refresh. loadData sends one ProtocolGetPlateHotPostData request for the
 * pinned posts and the first 10 hot posts, then rebuilds the header and replaces the list. When
 * that page is full, scrollListener is attached and calls loadMore near the end of the list;
 * loadMore fetches further pages with the heat type and appends them. request prevents overlapping
 * page loads. loadGeneration goes up on each first-page load that brings back a list, so a page
 * fetched before a refresh can be recognised and dropped.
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
import com.calvivio.shuowan.bean.JiangHuStickHot;
import com.calvivio.shuowan.fragment.BaseFragment;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetPlatePost;
import com.calvivio.shuowan.protocol_comp.ProtocolGetPlateHotPostData;
import com.calvivio.shuowan.utils.DisplayUtils;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.LayoutInflaterUtils;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.RecycleViewDivider;
import com.calvivio.shuowan.widget.FootView;
import com.calvivio.shuowan.widget.TopPostItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 江湖_最新热门
 */
public class FragmentJHHot extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout headerView;
    private MainJianghuAdapter adapter;

    private FootView footView;

    private String fid = "";
    private String titleString = "";

    private ArrayList<JiangHuStickHot> stickyItems = new ArrayList<>();
    private ArrayList<JiangHuItemBean> items = new ArrayList<>();

    /**
     * First-page request for pinned and hot posts; its listener reads the results back through
     * this field.
     */
    private ProtocolGetPlateHotPostData hotRequest;
    /**
     * Pending page request, or null when there is none; scrollListener only calls loadMore while
     * this is null.
     */
    private ProtocolGetPlatePost request;
    /**
     * Counts first-page loads that returned a list; loadMore records the value when it starts, so
     * a page that arrives after a refresh can be told apart and discarded.
     */
    private int loadGeneration;

    @Override
    protected void initData() {
        super.initData();
        showLoading();
        loadData();
    }

    @Override
    protected void initView(View view) {
        addLoadingView(view, R.id.fragment_jh_hot_content);
        titleString = ((MainJiangHuActivity) getActivity()).getTitleString();
        fid = ((MainJiangHuActivity) getActivity()).getFid();
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_jh_hot_recyclerview);
        headerView = (LinearLayout) LayoutInflaterUtils.inflateView(this.getContext(), R.layout.layout_versual_linearlayout);
        adapter = new MainJianghuAdapter(this.getContext(), titleString, items);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_jh_hot_refresh);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        footView = new FootView(getContext(), recyclerView);

        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Color.parseColor("#EBEBEB"), 7.5f));
        adapter.setHeaderView(headerView);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);

    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        if (stickyItems != null) {
            stickyItems.clear();
            stickyItems = null;
        }
        if (items != null) {
            items.clear();
            items = null;
        }
        if (recyclerView != null) {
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
        hotRequest = null;
        adapter = null;
        footView = null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_jh_hot;
    }

    @Override
    public void loadData() {
        hotRequest = new ProtocolGetPlateHotPostData(this.getContext(), fid, "hot", 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int statuCode, String shortErrorTip) {
                // Also returns when refreshLayout is null, which releaseViews sets, so a response
                // that arrives after the views are released changes nothing.
                if (FragmentJHHot.this.getActivity() == null || FragmentJHHot.this.getActivity().isFinishing() || refreshLayout == null) {
                    return;
                }

                refreshLayout.setRefreshing(false);
                showLoadFail();
            }

            @Override
            public void onSuccess(Object obj) {

                if (FragmentJHHot.this.getActivity() == null || FragmentJHHot.this.getActivity().isFinishing() || refreshLayout == null) {
                    return;
                }
                refreshLayout.setRefreshing(false);

                List<JiangHuStickHot> stickHots = hotRequest.mJiangHuStickHots;
                // The header is rebuilt only when the response carries a pinned list; a null list
                // leaves the header and stickyItems unchanged.
                if (stickHots != null) {
                    stickyItems.clear();
                    stickyItems.addAll(stickHots);

                    headerView.removeAllViews();

                    // The header starts with a 7.5dp grey spacer, the same colour and height as
                    // the row divider, followed by one TopPostItemLayout for each pinned post
                    // shown.
                    if (stickyItems.size() > 0) {
                        View view = new View(FragmentJHHot.this.getContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getContext(), 7.5f));
                        view.setLayoutParams(layoutParams);
                        view.setBackgroundColor(Color.parseColor("#EBEBEB"));
                        headerView.addView(view);
                        // At most three pinned posts are shown, and the last one shown hides its
                        // underline. E.g. with 5 pinned posts, indices 0 to 2 are added and index
                        // 2 has no underline; with 1 post, index 0 has none.
                        for (int i = 0; i < Math.min(3, stickyItems.size()); i++) {
                            TopPostItemLayout layout = (TopPostItemLayout) LayoutInflaterUtils.inflateView(FragmentJHHot.this.getContext(), R.layout.layout_top_post_item);
                            layout.setBean(stickyItems.get(i));
                            if (i == Math.min(3, stickyItems.size()) - 1) {
                                layout.showUnderLine(false);
                            }
                            headerView.addView(layout);
                        }
                    }

                }
                List<JiangHuItemBean> datas = hotRequest.mJiangHuHots;
                if (datas != null) {
                    // Raising the generation before the items are replaced makes any loadMore
                    // started earlier discard its result.
                    loadGeneration++;
                    items.clear();
                    items.addAll(datas);
                    adapter.notifyDataSetChanged();
                    // A full page of 10 attaches the scroll listener, removing it first so that it
                    // is never added twice; a shorter page stops paging.
                    if (datas.size() >= 10) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        recyclerView.addOnScrollListener(scrollListener);
                    } else {
                        recyclerView.removeOnScrollListener(scrollListener);
                    }

                }
                // The loading view is hidden even when no hot list came back.
                hideLoading();
            }
        });
        hotRequest.postRequest();

    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0 && (layoutManager.findLastVisibleItemPosition() + 1) >= adapter.getItemCount() && request == null) {
                footView.show();
                loadMore();
            }
        }
    };

    private void loadMore() {
        // Generation at the time this page was requested, compared again in onSuccess.
        final int generation = loadGeneration;
        // The offset is the current item count, e.g. 10 after a full first page, so each page
        // follows the last.
        request = new ProtocolGetPlatePost(getContext(), fid, "heat", items.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int statuCode, String shortErrorTip) {
                if (FragmentJHHot.this.getActivity() == null || FragmentJHHot.this.getActivity().isFinishing()) {
                    return;
                }

                footView.hide();
                // A failure clears the guard, so the next downward scroll at the end of the list
                // tries again.
                request = null;
                ToastUtils.showShortToast(getContext(), shortErrorTip);
            }

            @Override
            public void onSuccess(Object obj) {
                if (FragmentJHHot.this.getActivity() == null || FragmentJHHot.this.getActivity().isFinishing()) {
                    return;
                }
                footView.hide();
                // A refresh has replaced the list since this page was requested, so its offset no
                // longer fits; the page is dropped, but the guard is still cleared.
                if (generation != loadGeneration) {
                    request = null;
                    return;
                }

                items.addAll(request.mJiangHuHots);
                adapter.notifyDataSetChanged();

                // An empty page ends paging and shows the end-of-data toast. A later full first
                // page attaches the listener again.
                if (request.mJiangHuHots.size() == 0) {
                    recyclerView.removeOnScrollListener(scrollListener);
                    ToastUtils.showLongToast(getContext(), HtmlTextUtil.DATA_TEXT);
                }
                request = null;
            }
        });
        request.postRequest();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onResume() {
        mIsAllowedPreload = true;
        super.onResume();
    }

    @Override
    public String setPagerName() {
        return "江湖-最新热门";
    }

    /**
     * Lets the host turn pull-to-refresh on or off; it does nothing before initView or after
     * releaseViews.
     */
    public void setRefreshable(boolean isRefreshable) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(isRefreshable);
        }
    }
}
