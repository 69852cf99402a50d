/*
 * Shows withdraw records in a paged list with pull-to-refresh. loadData fetches the first 10
 * records and replaces the list, while loadMore appends the next 10 starting at the current record
 * count. recordRequest is non-null while a request is pending, and the scroll listener uses it as
 * a busy flag so that only one page loads at a time. The scroll listener stays attached only while
 * the last page came back full.
 */
package com.calvivio.shuowan.activities.account;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterWithDrawRecord;
import com.calvivio.shuowan.bean.WithDrawRecordBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolWithDrawRecod;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

public class WithDrawRecordActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener {

    /** data */
    private ArrayList<WithDrawRecordBean> records = new ArrayList<WithDrawRecordBean>();

    /**
     * Request for the withdraw records
     */
    private ProtocolWithDrawRecod recordRequest;

    /**
     * Adapter
     */
    private AdapterWithDrawRecord recordAdapter;

    /**
     * Layout component
     */
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private FootView footView;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_withdraw_record_list;
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_withdraw_record_list_fl;
    }


    /**
     * Initialize layout component and bind component event
     */
    @Override
    protected void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_withdraw_record_list_swipe);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.activity_withdraw_record_list_recyclerview);
        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        recordAdapter = new AdapterWithDrawRecord(this, records);
        // The footer is shown while a further page loads and hidden when that load ends.
        footView = new FootView(this, recyclerView);
        recordAdapter.setFooterView(footView.getView());

        recyclerView.setAdapter(recordAdapter);
    }

    /**
     * Release view resources
     */
    @Override
    protected void clearContent() {
        super.clearContent();

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        // Cleared only after the adapter has been detached above.
        if (records != null) {
            records.clear();
            records = null;
        }
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
            refreshLayout.removeAllViews();
            refreshLayout = null;
        }

        layoutManager = null;
        recordRequest = null;

        footView = null;
        recordAdapter = null;
    }

    @Override
    protected void checkPermissions() {
        setTitle("提现记录");
    }

    @Override
    public String setPagerName() {
        return "提现记录";
    }

    @Override
    public String getContentId() {
        return "";
    }

    /**
     * Load data
     */
    @Override
    protected void loadData() {

        super.loadData();

        // First page: offset 0, page size 10. On success, the list contents are replaced, not
        // appended.
        recordRequest = new ProtocolWithDrawRecod(this, 0,
                10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorType, String error) {
                if (!isFinishing()) {
                    // Reset so a later scroll or refresh can start a new request; this also stops
                    // the refresh spinner.
                    recordRequest = null;
                    showLoadFail();
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (!isFinishing()) {

                    records.clear();
                    records.addAll(recordRequest.mList);

                    // A full page of 10 means more may follow. Removing before adding keeps the
                    // listener from being registered twice after repeated refreshes. A shorter
                    // page means the end, so paging stops.
                    if (recordRequest.mList.size() == 10) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        recyclerView.addOnScrollListener(scrollListener);
                    } else {
                        recyclerView.removeOnScrollListener(scrollListener);
                    }

                    // An empty result shows the no-data state instead of the list.
                    if (records.size() > 0) {
                        hideLoading();
                        recordAdapter.notifyDataSetChanged();
                    } else {
                        showNoData("暂无记录");
                    }

                    // Nulled only after mList has been read above, because the callback reads the
                    // data through recordRequest.
                    recordRequest = null;
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        recordRequest.postRequest();
    }

    /**
     * Retry after a loading failure
     */
    @Override
    public void onLoadingFail() {
        super.onLoadingFail();

        // Shows the loading state again, then retries from the first page.
        showLoading();
        loadData();
    }

    /**
     * Swipe down response
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page one, and its success handler replaces all loaded records.
        loadData();
    }

    /**
     * recyclerview滚动监听
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Loads only on downward scrolls.
            if (dy > 0) {
                // Starts a load when the last visible position is within 2 of the item count and
                // no request is pending. Example: with getItemCount() 12, reaching position 10
                // gives 10 + 2 = 12 and loads; position 9 does not.
                if ((layoutManager.findLastVisibleItemPosition() + 2 >= recordAdapter.getItemCount())
                        && recordRequest == null) {

                    footView.show();
                    loadMore();
                }
            }
        }
    };

    /**
     * Load the next page
     */
    private void loadMore() {
        // The offset is the number of records already held. Example: with 20 loaded, this asks for
        // 10 records starting at 20.
        recordRequest = new ProtocolWithDrawRecod(this,
                records.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorType, String error) {
                if (recordRequest.mList.size() > 0) {
                    footView.hide();
                    ToastUtils.showLongToast(WithDrawRecordActivity.this, error);
                    recordRequest = null;
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (!isFinishing()) {
                    footView.hide();
                    // Appends only when the page has records.
                    if (recordRequest.mList.size() > 0) {
                        records.addAll(recordRequest.mList);
                        recordAdapter.notifyDataSetChanged();
                    }

                    // A page shorter than 10 is the last one, so the scroll listener is removed
                    // and no more pages are requested.
                    if (recordRequest.mList.size() < 10) {
                        recyclerView.removeOnScrollListener(scrollListener);
                        ToastUtils.showLongToast(WithDrawRecordActivity.this, "");
                    }
                    // Nulled last, which lets the next qualifying scroll start another load.
                    recordRequest = null;
                }
            }
        });
        recordRequest.postRequest();
    }
}
