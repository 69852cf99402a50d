/*
 * Shows a paged list of ranking-guide entries with pull-to-refresh and loads more as the user
 * scrolls. loadData fetches the first page of 10 and replaces the shared list; loadMore fetches
 * the next page starting at the current list size and appends to it. The guideProtocol field also
 * marks whether a request is in flight: it is non-null while a request runs, and each successful
 * or failed request sets it back to null. The scroll listener starts loadMore only while that
 * field is null. The listener is attached only after a full first page arrives and is removed once
 * a page comes back empty.
 */
package com.calvivio.shuowan.activities.earn;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterRankGuide;
import com.calvivio.shuowan.bean.ImmediatelyEarnBean;
import com.calvivio.shuowan.manager.DanMuManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolRankGuide;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

/**
 * 冲榜指南
 */
public class RankGuideActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View emptyTipView;

    private AdapterRankGuide adapter;
    private FootView footView;

    /**
     * The adapter is built on this same list, so pages are cleared or appended here and then
     * announced to the adapter with notify calls.
     */
    private ArrayList<ImmediatelyEarnBean> data = new ArrayList<>();
    private ProtocolRankGuide guideProtocol;


    @Override
    protected void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_rank_guide_swipe);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        recyclerView = (RecyclerView) findViewById(R.id.activity_rank_guide_recycler);
        emptyTipView = findViewById(R.id.empty_rank_guide_tip);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AdapterRankGuide(this, data);

        footView = new FootView(this);
        adapter.setFooterView(footView.getView());

        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        emptyTipView.setVisibility(View.GONE);

        //添加弹幕
        DanMuManager.getInstance().addDanMuView(this);
    }

    @Override
    protected void checkPermissions() {
        setTitle("冲榜指南");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_rank_guide;
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_rank_guide_containner;
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    protected void initExtra() {
    }

    @Override
    protected void loadData() {
        // The first page always starts at offset 0 with 10 items and replaces whatever was listed
        // before.
        guideProtocol = new ProtocolRankGuide(this, 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                refreshLayout.setRefreshing(false);
                emptyTipView.setVisibility(View.VISIBLE);
                hideLoading();
                // Clearing the field on failure lets a later scroll or refresh start a new
                // request.
                guideProtocol = null;
            }

            @Override
            public void onSuccess(Object object) {
                refreshLayout.setRefreshing(false);

                if (guideProtocol.mData.size() > 0) {
                    emptyTipView.setVisibility(View.GONE);
                    // A full page of 10 suggests more may exist. Removing before adding keeps the
                    // listener from being registered twice after repeated refreshes. For example,
                    // 10 entries turn paging on, while 7 entries turn it off.
                    if (guideProtocol.mData.size() >= 10) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        recyclerView.addOnScrollListener(scrollListener);
                    } else {
                        recyclerView.removeOnScrollListener(scrollListener);
                    }
                    data.clear();
                    data.addAll(guideProtocol.mData);
                    adapter.notifyDataSetChanged();
                    hideLoading();
                } else {
                    emptyTipView.setVisibility(View.VISIBLE);
                    hideLoading();
                }
                guideProtocol = null;
            }
        });
        guideProtocol.postRequest();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 向下滚动时
            if (dy > 0) {
                // 判断是否滚动到底部
                if (layoutManager.findLastVisibleItemPosition() + 2 >= adapter.getItemCount()) {
                    // Continuous scrolling fires this many times, so the null check keeps a second
                    // page request from starting while one is pending.
                    if (guideProtocol == null) {
                        footView.show();
                        loadMore();
                    }

                }
            }
        }
    };

    private void loadMore() {
        // A one-slot final array lets the anonymous listener compare guideProtocol against its own
        // request, which cannot be captured directly because it is assigned after construction.
        final ProtocolRankGuide[] request = new ProtocolRankGuide[1];
        // The offset is the number of entries already shown. After a first page of 10, this asks
        // for items from 10 onward.
        guideProtocol = new ProtocolRankGuide(this, data.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {

                if (RankGuideActivity.this != null && !RankGuideActivity.this.isFinishing()) {
                    footView.hide();
                    // A refresh replaced this request: only the footer is hidden.
                    if (guideProtocol != request[0]) {
                        return;
                    }
                    ToastUtils.showLongToast(RankGuideActivity.this, errorMsg);
                    guideProtocol = null;
                }
            }

            @Override
            public void onSuccess(Object object) {
                if (RankGuideActivity.this != null && !RankGuideActivity.this.isFinishing()) {
                    footView.invisible();
                    if (guideProtocol != request[0]) {
                        return;
                    }
                    // The start position is captured before appending so the inserted range is
                    // right. With 10 shown and 10 new, items 10 to 19 are announced.
                    int start = data.size();
                    if (guideProtocol.mData.size() > 0) {
                        data.addAll(guideProtocol.mData);
                        adapter.notifyItemRangeInserted(start, guideProtocol.mData.size());
                    } else {
                        // An empty page means the end of the list, so paging stops until a refresh
                        // with a full first page re-adds the listener.
                        footView.hide();
                        recyclerView.removeOnScrollListener(scrollListener);
                        ToastUtils.showLongToast(RankGuideActivity.this, HtmlTextUtil.DATA_TEXT);
                    }

                    guideProtocol = null;
                }
            }
        });
        // The slot is filled before posting, so any callback finds its own request to compare
        // against.
        request[0] = guideProtocol;
        guideProtocol.postRequest();
    }

    @Override
    public String setPagerName() {
        return "冲榜指南";
    }

}
