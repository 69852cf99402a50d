/*
 * Shows the user's exchange records as a paged list with pull-to-refresh and load-more on scroll.
 * loadData fetches the first page of 10 from offset 0 and replaces the list, while loadMore
 * fetches the next 10 from the current record count and appends them. The field recordProtocol
 * marks the request in flight: load-more only starts while it is null, and each callback clears it
 * when done. The scroll listener stays attached only while the last page came back full, so a
 * short page ends paging.
 */
package com.calvivio.shuowan.activities.award;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterExchageRecord;
import com.calvivio.shuowan.bean.ExchageRecordBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolExchageRecod;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

/**
 * 兑换记录列表页面
 */
public class ExchageRecordActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ArrayList<ExchageRecordBean> records = new ArrayList<>();
    private AdapterExchageRecord adapter;
    private FootView footView;
    private ProtocolExchageRecod recordProtocol;

    // 滚动监听
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView arg0, int arg1) {
            super.onScrollStateChanged(arg0, arg1);
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            if (dy > 0) {
                int totalItemCount = adapter.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                if (lastVisibleItem + 2 >= totalItemCount) {
                    // Null means no request is pending, so a refresh or an earlier load-more still
                    // in flight blocks a second one.
                    if (recordProtocol == null) { // 加载更多
                        footView.show();
                        loadMore();
                    }
                }
            }
        }
    };


    @Override
    protected void checkPermissions() {
        setTitle("兑换记录");
    }

    @Override
    public String setPagerName() {
        return "兑换记录";
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_exchage_record_list;
    }

    @Override
    protected void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_exchage_record_list_swipe);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.activity_exchage_record_list_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdapterExchageRecord(this, records);

        // The footer is handed to the adapter before setAdapter, and its view is shown or hidden
        // around each load-more.
        footView = new FootView(this, recyclerView);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void clearContent() {
        // After base cleanup, this drops the listeners and view references and nulls both the
        // record list and the in-flight marker.
        super.clearContent();

        if (records != null) {
            records.clear();
            records = null;
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(null);
            swipeRefreshLayout.removeAllViews();
            swipeRefreshLayout = null;
        }
        if(recyclerView != null){
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        layoutManager = null;
        recordProtocol = null;
        footView = null;
        adapter = null;
    }

    @Override
    protected void loadData() {
        super.loadData();

        // First page: offset 0, size 10. Reassigning recordProtocol makes any pending load-more
        // see a different object, so its callback ignores its result.
        recordProtocol = new ProtocolExchageRecod(this, 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object object) {
                if (!isFinishing()) {
                    records.clear();
                    records.addAll(recordProtocol.mList);
                    // A full page means more may exist. Removing the listener before adding it
                    // keeps it attached only once across refreshes, and a page with fewer than 10
                    // items turns paging off.
                    if (recordProtocol.mList.size() == 10) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        recyclerView.addOnScrollListener(scrollListener);
                    } else {
                        recyclerView.removeOnScrollListener(scrollListener);
                    }

                    // An empty first page shows the no-data state instead of the list.
                    if (records.size() > 0) {
                        hideLoading();
                        adapter.notifyDataSetChanged();
                    } else {
                        showNoData("暂无记录");
                    }
                    // Clearing the marker lets load-more start again, and the refresh spinner is
                    // stopped in both success and failure.
                    recordProtocol = null;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isFinishing()) {
                    recordProtocol = null;
                    showLoadFail();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        recordProtocol.postRequest();
    }

    @Override
    public void onLoadingFail() {
        super.onLoadingFail();

        // Retry after a failed load: the loading view is shown again and the first page is
        // requested once more.
        showLoading();
        loadData();
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_exchage_record_list_fl;
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // A one-element array lets the anonymous listener refer to the request object it is built
        // into, since the object does not exist yet when the listener is created.
        final ProtocolExchageRecod[] request = new ProtocolExchageRecod[1];
        // The offset is the number of records already held. For example, with 20 loaded this asks
        // for 10 items starting at 20.
        request[0] = new ProtocolExchageRecod(this, records.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onSuccess(Object object) {
                if (!isFinishing()) {
                    footView.hide();
                    // If a refresh or another request has replaced recordProtocol, this response
                    // is stale and is dropped rather than appended. The footer is still hidden
                    // first.
                    if (request[0] != recordProtocol) {
                        return;
                    }
                    if (recordProtocol.mList.size() > 0) {
                        records.addAll(recordProtocol.mList);
                        adapter.notifyDataSetChanged();
                    }
                    // A page shorter than 10 is taken as the last one: scrolling stops triggering
                    // loads and an end-of-data toast is shown.
                    if (recordProtocol.mList.size() < 10) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        ToastUtils.showLongToast(ExchageRecordActivity.this, HtmlTextUtil.DATA_TEXT);
                    }
                    recordProtocol = null;
                }
            }

            @Override
            public void onFailure(int arg0, String msg) {
                if (!isFinishing()) {
                    footView.hide();
                    // A failure from a stale request is ignored without a toast.
                    if (request[0] == recordProtocol) {
                        ToastUtils.showLongToast(ExchageRecordActivity.this, msg);
                        recordProtocol = null;
                    }
                }
            }
        });
        // The request is stored before posting so that further scroll events see a pending load
        // and do not start another.
        recordProtocol = request[0];
        recordProtocol.postRequest();
    }
}
