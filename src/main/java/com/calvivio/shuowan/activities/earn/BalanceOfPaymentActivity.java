/*
 * Shows the logged-in user's income and expense records with pull-to-refresh and paging. loadData
 * serves the first load, swipe refresh and retry. For a logged-in user it fetches pageSize rows
 * from offset 0 into refreshProtocol and replaces balanceItems; otherwise it opens login. A full
 * first page attaches a scroll listener, which calls loadNextPage near the end of the list to
 * append rows from offset balanceItems.size() through pageProtocol. Only pageProtocol gates
 * paging, so a refresh and a page load can overlap, and a page whose starting offset no longer
 * matches the list is dropped.
 */
package com.calvivio.shuowan.activities.earn;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.AdapterBalanceOfPayment;
import com.calvivio.shuowan.bean.BalanceOfPaymentBean;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolBalanceOfPayment;
import com.calvivio.shuowan.utils.ActivityUtils;
import com.calvivio.shuowan.utils.HtmlTextUtil;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.view.RecycleViewDivider;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

public class BalanceOfPaymentActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener{

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private AdapterBalanceOfPayment adapter;
    /**
     * Request for the next page; null when idle, which is the scroll listener's condition for
     * starting one.
     */
    private ProtocolBalanceOfPayment pageProtocol;
    /**
     * Request for the first page, used by loadData; it does not block paging.
     */
    private ProtocolBalanceOfPayment refreshProtocol;
    private FootView footView;
    /**
     * Owned jointly with the adapter, which reads this same list object.
     */
    private ArrayList<BalanceOfPaymentBean> balanceItems = new ArrayList<BalanceOfPaymentBean>();
    /**
     * Size of the first page and the threshold for deciding that more pages may exist.
     */
    private final int pageSize = 20;

    @Override
    protected void initViews() {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.activity_balance_of_payment_swipe);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        recyclerView = (RecyclerView) findViewById(R.id.activity_balance_of_payment_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Draws a 1-unit gray divider between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(this,
                getResources().getColor(R.color.gray), 1f));
        footView = new FootView(this, recyclerView);
        adapter = new AdapterBalanceOfPayment(this, balanceItems);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh calls onRefresh, which runs loadData.
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        if (null != recyclerView) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        layoutManager = null;
        swipeRefresh = null;
        adapter = null;
        if (balanceItems != null) {
            balanceItems.clear();
            balanceItems = null;
        }
    }

    @Override
    protected void checkPermissions() {
        setTitle("收支记录");
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.activity_balance_of_payment_loading;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_balance_of_payment;
    }

    @Override
    public String getContentId() {
        return "";
    }

    @Override
    public String setPagerName() {
        return "收支记录";
    }

    @Override
    protected void loadData() {
        // Without a login no request is made and the login screen is opened instead.
        if (UserManager.getInst().isLogined()){
            refreshProtocol = new ProtocolBalanceOfPayment(this, 0, pageSize, new ProtocolBase.IProtocolListener() {
                @Override
                public void onFailure(int errorCode, String msg) {
                    if (!isFinishing()) {
                        // The refresh spinner is stopped on both failure and success, because
                        // either may follow a pull-to-refresh.
                        swipeRefresh.setRefreshing(false);
                        showLoadFail();
                        refreshProtocol = null;
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    if (!isFinishing()) {
                        swipeRefresh.setRefreshing(false);
                        // An empty first page shows the no-data view; this branch leaves
                        // balanceItems as it was.
                        if (refreshProtocol.mData.size() > 0) {
                            // A page of 20 or more attaches the scroll listener, and a page of 13
                            // detaches it. The listener is removed before being added so it is
                            // registered only once.
                            if (refreshProtocol.mData.size() >= pageSize) {
                                recyclerView.removeOnScrollListener(scrollListener);
                                recyclerView.addOnScrollListener(scrollListener);
                            } else {
                                recyclerView.removeOnScrollListener(scrollListener);
                            }
                            // Replaces the rows so a refresh does not append duplicates.
                            balanceItems.clear();
                            balanceItems.addAll(refreshProtocol.mData);
                            adapter.notifyDataSetChanged();
                            hideLoading();
                        } else {
                            showNoData(HtmlTextUtil.LOAD_NODATA);
                        }
                        refreshProtocol = null;
                    }
                }
            });
            refreshProtocol.postRequest();
        }else {
            ActivityUtils.startLoginActivity(this,"","",false);
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A dy of zero also passes, so the check can run on a non-drag scroll callback as well
            // as on downward scrolls.
            if (dy >= 0) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Starts a page when the last visible position is within two of the item count and
                // no page request is running.
                if (lastVisibleItem + 2 >= adapter.getItemCount() && pageProtocol == null) {
                    footView.show();
                    loadNextPage();
                }
            }
        }
    };

    protected void loadNextPage() {
        // Captured when the page is requested, so the success callback can tell whether a refresh
        // has changed the list since.
        final int offset = balanceItems.size();
        // Asks for 10 rows from the current count; with 20 rows shown it requests rows 20 to 29.
        pageProtocol = new ProtocolBalanceOfPayment(this, offset, 10, new ProtocolBase.IProtocolListener() {

            @Override
            public void onFailure(int errorCode, String msg) {
                if (!isFinishing()) {
                    footView.hide();
                    ToastUtils.showLongToast(BalanceOfPaymentActivity.this, msg);
                    pageProtocol = null;
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (!isFinishing()) {
                    footView.hide();
                    // A page asked for before a refresh no longer fits the list, so it is dropped.
                    if (balanceItems.size() != offset) {
                        pageProtocol = null;
                        return;
                    }
                    // For example, 20 rows and 6 returned insert positions 20 to 25.
                    int startPos = balanceItems.size();
                    // Only an empty page ends paging here, so a short page such as 6 rows is
                    // appended and the next scroll asks again from the new count.
                    if (pageProtocol.mData.size() > 0) {
                        balanceItems.addAll(pageProtocol.mData);
                        adapter.notifyItemRangeInserted(startPos, pageProtocol.mData.size());
                    } else {
                        footView.hide();
                        recyclerView.removeOnScrollListener(scrollListener);
                        ToastUtils.showLongToast(BalanceOfPaymentActivity.this,
                                HtmlTextUtil.DATA_TEXT);
                    }
                    pageProtocol = null;
                }
            }
        });
        // Sends the request; pageProtocol stays non-null until a callback clears it, which keeps
        // the scroll listener from firing again meanwhile.
        pageProtocol.postRequest();
    }

    @Override
    public void onLoadingFail() {
        super.onLoadingFail();
        // Retry shows the loading view and refetches the first page, or opens login if the user is
        // logged out.
        showLoading();
        loadData();
    }
}
