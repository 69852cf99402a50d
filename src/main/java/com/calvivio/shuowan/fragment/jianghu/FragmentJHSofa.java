/*
 * Lists a board's posts under the "sofa" key in a pull-to-refresh RecyclerView: the first ten on
 * load or refresh, and ten more each time a downward scroll reaches the end. initView takes the
 * board fid and title from the hosting MainJiangHuActivity; lazyLoad and onRefresh go through
 * loadData, and scrollListener goes through loadMore. The request field holds the call in progress
 * and also acts as a busy flag. Callbacks read their results from it and set it back to null, and
 * loadMore can only start while it is null.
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

public class FragmentJHSofa extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Passed to the adapter in initView and afterwards only cleared or added to, so the adapter
     * and this fragment keep working on one list.
     */
    private ArrayList<JiangHuItemBean> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Assigned by loadData and loadMore, read for mJiangHuHots inside their callbacks, and checked
     * for null by scrollListener before it pages.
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
    protected void initView(View selfView) {
        addLoadingView(selfView, R.id.fragment_jh_hot_content);
        titleString = ((MainJiangHuActivity) getActivity()).getTitleString();
        // The host must be a MainJiangHuActivity; fid is sent with every request to pick the
        // board.
        fid = ((MainJiangHuActivity) getActivity()).getFid();
        refreshLayout = (SwipeRefreshLayout) selfView.findViewById(R.id.fragment_jh_hot_refresh);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        recyclerView = (RecyclerView) selfView.findViewById(R.id.fragment_jh_hot_recyclerview);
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
            // Detaching the adapter releases the RecyclerView's hold on it and on the views it
            // bound.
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
    protected void lazyLoad() {
        super.lazyLoad();
        // The full-screen loading view is shown only on the first lazy load; refreshes use the
        // swipe spinner.
        showLoadingView();
        loadData();
    }

    @Override
    public void loadData() {
        // Offset 0 and page size 10 every time, so a refresh replaces any pages loadMore appended.
        request = new ProtocolGetPlatePost(getContext(), fid, "sofa", 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int code, String errorString) {
                // Callbacks act only while the activity exists and is not finishing.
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
                    // The posts are read through the request field, so this read must come before
                    // request is set to null below.
                    List<JiangHuItemBean> list = request.mJiangHuHots;
                    // With no posts, the no-data view is shown and the existing items are kept.
                    if (list.size() > 0) {
                        headerView.removeAllViews();
                        items.clear();
                        items.addAll(request.mJiangHuHots);
                        adapter.notifyDataSetChanged();

                        // Ten or more posts arms paging; fewer, for example 4, disarms it. The
                        // listener is removed before it is added so repeated refreshes never
                        // register it twice, which would make RecyclerView deliver each scroll
                        // twice.
                        if (request.mJiangHuHots.size() >= 10) {
                            recyclerView.removeOnScrollListener(scrollListener);
                            recyclerView.addOnScrollListener(scrollListener);
                        } else {
                            recyclerView.removeOnScrollListener(scrollListener);
                        }
                        // Cleared only after the listener is set, so the next qualifying scroll
                        // may start loadMore.
                        request = null;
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
     * 实现下拉刷新方法
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses loadData; its callbacks turn the spinner off.
        loadData();
    }

    /**
     * 滚动监听器
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Requires scrolling down, the last adapter position on screen and no request running.
            // With getItemCount() at 22, seeing position 21 gives 21 + 1 >= 22 and triggers
            // loadMore.
            if (dy > 0                                                       //非上滑才进行操作
                    && layoutManager.findLastVisibleItemPosition() + 1 >= adapter.getItemCount() //是否为最后一项
                    && request == null) {  //是否已发出请求
                // Shown for the length of the request; hidden again by either loadMore callback.
                footView.show();
                loadMore();
            }
        }
    };

    /**
     * 上拉加载
     */
    private void loadMore() {
        // The offset equals the posts already shown: with 20 loaded, this asks for posts 20 to 29.
        request = new ProtocolGetPlatePost(getContext(), fid, "soft", items.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int code, String errorString) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    footView.hide();
                    // Resetting request lets a later scroll at the end retry from the same offset.
                    request = null;
                    ToastUtils.showShortToast(getContext(), errorString);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    footView.hide();
                    List<JiangHuItemBean> tempList = request.mJiangHuHots;
                    // Appends to the list, whereas loadData replaces it.
                    items.addAll(tempList);
                    adapter.notifyDataSetChanged();
                    // A non-empty page shorter than 10 leaves paging armed; only an empty page
                    // ends it.
                    if (tempList.size() == 0) {     //没数据了,移除监听器
                        recyclerView.removeOnScrollListener(scrollListener);
                        ToastUtils.showLongToast(getContext(), HtmlTextUtil.DATA_TEXT);
                    }
                    request = null;
                }
            }
        });
        request.postRequest();
    }

    @Override
    public void onResume() {
        // Set before super.onResume so the base class sees preloading allowed during its resume
        // handling.
        mIsAllowedPreload = true;
        super.onResume();
    }

    @Override
    public String setPagerName() {
        return "江湖-抢沙发";
    }

    public void setRefreshable(boolean refreshable) {
        // Null-checked because the host may call this before initView or after release.
        if (refreshLayout != null) {
            refreshLayout.setEnabled(refreshable);
        }
    }
}
