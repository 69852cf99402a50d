/*
 * Lists the gifts the user has claimed, ten per page, with pull-to-refresh and more loading on
 * scroll. loadData fetches from offset 0 and replaces the list, while loadMore fetches from offset
 * gifts.size() and appends. Both keep their ProtocolGiftMineListGet in the shared request field,
 * and a non-null value there marks a load in flight. The scroll listener checks that field before
 * starting loadMore, and loadMore's callbacks compare it with their own instance so that a page
 * answering after a refresh is dropped. The scroll listener stays attached only while the last
 * page came back full.
 */
package com.calvivio.shuowan.activities.gift;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.GiftMineAdapter;
import com.calvivio.shuowan.bean.GiftMineBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGiftMineListGet;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

/**
 * 我的礼包
 */
public class MyGiftListActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;

    private GiftMineAdapter adapter;

    /**
     * Holds the loaded gifts in display order; its size is the offset for the next page.
     */
    private ArrayList<GiftMineBean> gifts = new ArrayList<GiftMineBean>();

    /**
     * The request in flight, or null when idle; the scroll listener starts loadMore only while
     * this is null.
     */
    private ProtocolGiftMineListGet request;

    private SwipeRefreshLayout refreshLayout;

    private LinearLayoutManager layoutManager;

    private FootView footView;

    private void loadMore() {
        // A one-element array lets the anonymous listener refer to the request it belongs to,
        // which a local variable could not do inside its own initializer.
        final ProtocolGiftMineListGet[] own = new ProtocolGiftMineListGet[1];
        // The offset is the current count, so with 20 gifts loaded the next call asks for ten
        // items starting at 20.
        own[0] = request = new ProtocolGiftMineListGet(this, gifts.size(), 10, new ProtocolBase.IProtocolListener() {

            @Override
            public void onSuccess(Object result) {
                if (!isFinishing()) {
                    footView.invisible();
                    // A refresh that started in the meantime has replaced request, so this page
                    // belongs to the old list and is ignored.
                    if (request != own[0]) {
                        return;
                    }
                    // Inserting at the old size animates only the new rows: with 10 gifts and 10
                    // new ones, positions 10 to 19 are notified.
                    int size = gifts.size();
                    if (request.mGiftList.size() > 0) {
                        gifts.addAll(request.mGiftList);
                        adapter.notifyItemRangeInserted(size, request.mGiftList.size());
                    }
                    // Here 23 gifts load as pages of 10, 10 and 3, and the 3-item page removes the
                    // scroll listener so no further page is requested.
                    if (request.mGiftList.size() < 10) {
                        // 没有更多数据了
                        recyclerView.removeOnScrollListener(scrollListener);
                        ToastUtils.showLongToast(MyGiftListActivity.this, HtmlTextUtil.DATA_TEXT);
                        footView.hide();
                    }
                    request = null;
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (!isFinishing()) {
                    footView.hide();
                    ToastUtils.showLongToast(MyGiftListActivity.this, message);
                    // Only the owning call clears request, so a stale page that fails cannot clear
                    // the marker of a newer refresh.
                    if (request == own[0]) {
                        request = null;
                    }
                }
            }
        });
        request.postRequest();
    }

    @Override
    protected void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_mygift_list_swipe_container);
        // 刷新颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.activity_mygift_list_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the gifts list plus FootView's view as a footer; the footer is shown
        // while a page loads and hidden when paging ends or fails.
        adapter = new GiftMineAdapter(this, gifts);
        footView = new FootView(this, recyclerView);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void clearContent() {
        super.clearContent();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        adapter = null;
        if (gifts != null) {
            gifts.clear();
            gifts = null;
        }
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
            refreshLayout.removeAllViews();
            refreshLayout = null;
        }
        layoutManager = null;
        request = null;
        footView = null;
    }

    @Override
    protected void checkPermissions() {
        setTitle("我的礼包");
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mygift_list;
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_mygift_list_fl;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Each call starts again at offset 0, whether it comes from the first load, from
        // pull-to-refresh or from the retry in onLoadingFail.
        request = new ProtocolGiftMineListGet(this, 0, 10, new ProtocolBase.IProtocolListener() {

            @Override
            public void onSuccess(Object result) {
                if (!isFinishing()) {
                    // The swipe spinner is stopped in both outcomes.
                    refreshLayout.setRefreshing(false);
                    gifts.clear();
                    gifts.addAll(request.mGiftList);
                    // Removing the listener first keeps it from being attached twice across
                    // refreshes, and it re-enables paging after a list that had earlier reached
                    // its end.
                    recyclerView.removeOnScrollListener(scrollListener);
                    // Only a full page of 10 suggests more data, so a shorter first page leaves
                    // paging off.
                    if (request.mGiftList.size() == 10) {
                        recyclerView.addOnScrollListener(scrollListener);
                    }
                    if (gifts.size() > 0) {
                        hideLoading();
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty first page shows the no-data view instead of the list.
                        showNoData("您暂时还没有领取礼包");
                    }
                    request = null;
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (!isFinishing()) {
                    showLoadFail();
                    request = null;
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        request.postRequest();
    }

    @Override
    public void onLoadingFail() {
        super.onLoadingFail();
        // Retrying from the fail view shows the loading view and reloads from the first page.
        showLoading();
        loadData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh puts a first-page load into request, so any loadMore still running finds
        // request changed and discards its result.
        loadData();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only downward scrolls can trigger paging.
            if (dy > 0) {
                // 当前显示的最后一个的position
                int lastPos = layoutManager.findLastVisibleItemPosition();
                // With itemCount 12, a last visible position of 10 gives 12 >= 12 and starts
                // loadMore; the null check on request stops a second call while one is in flight.
                int itemCount = adapter.getItemCount();
                // 判断是否滑动到了倒数第3个
                if (lastPos + 2 >= itemCount && request == null) {
                    footView.show();
                    loadMore();
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    @Override
    public String setPagerName() {
        return "我的礼包";
    }

}
