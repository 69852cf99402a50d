/*
 * Shows a paged ranking list for one ranking type in a RecyclerView. initViews reads the title and
 * the "type" extra, then binds an adapter over the shared dataList with a footer view. loadData
 * requests the first 10 rows and replaces the list. While full pages keep arriving, a scroll
 * listener triggers loadMore, which appends the next 10 rows starting at offset dataList.size().
 * The request field is the shared busy flag: it is non-null while a page is pending, and the
 * scroll listener starts a new load only when it is null.
 */
package com.calvivio.shuowan.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.base.BaseLoadingActivity;
import com.calvivio.shuowan.adapter.RankingActivityAdapter;
import com.calvivio.shuowan.bean.SoaringRankBean;
import com.calvivio.shuowan.network.ProtocolBase;
import com.calvivio.shuowan.protocol.ProtocolGetRankingList;
import com.calvivio.shuowan.utils.ToastUtils;
import com.calvivio.shuowan.widget.FootView;

import java.util.ArrayList;

public class RankingActivity extends BaseLoadingActivity {

    //标题
    public static final String EXTRA_RANK_ACTIVITY_TITLE = "rank_activity_title";
    /**
     * Read from the EXTRA_RANK_ACTIVITY_TITLE intent extra and shown as the screen title.
     */
    private String rankTitle;

    //分类
    private int rankType;

    //UI
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FootView footView;
    private RankingActivityAdapter adapter;
    /**
     * Pending page request; both loadMore callbacks reset it to null, so at most one load-more
     * runs at a time.
     */
    private ProtocolGetRankingList request;
    /**
     * The same list instance is handed to the adapter, so every clear or addAll on it must be
     * followed by a notify call; its size is also the offset for the next page.
     */
    private ArrayList<SoaringRankBean> dataList = new ArrayList<SoaringRankBean>();

    @Override
    protected void checkPermissions() {
    }

    @Override
    protected void initViews() {
        rankTitle = getIntent().getStringExtra(EXTRA_RANK_ACTIVITY_TITLE);
        setTitle(rankTitle);
        rankType = getIntent().getExtras().getInt("type");
        recyclerView = (RecyclerView) findViewById(R.id.fragment_ranking_list_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // rankType goes to the adapter as well as to every request, so rows and requests agree on
        // the ranking kind.
        adapter = new RankingActivityAdapter(this, rankType, dataList);
        footView = new FootView(this, recyclerView);
        adapter.setFooterView(footView.getView());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_ranking_list;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // First page: offset 0, page size 10.
        request = new ProtocolGetRankingList(this, rankType, 0, 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (RankingActivity.this == null || RankingActivity.this.isFinishing()) {
                    return;
                }
                showLoadFail();
            }

            @Override
            public void onSuccess(Object obj) {
                if (RankingActivity.this == null || RankingActivity.this.isFinishing()) {
                    return;
                }
                // An empty first page leaves the list, the request field and the loading view
                // untouched.
                if (request.mDataList.size() > 0) {
                    dataList.clear();
                    dataList.addAll(request.mDataList);
                    adapter.notifyDataSetChanged();
                    // A full page of 10 means more rows may exist, so scroll paging is turned on;
                    // a shorter page is the end, and removing the listener also undoes one added
                    // by an earlier load.
                    if (request.mDataList.size() >= 10) {
                        recyclerView.addOnScrollListener(scrollListener);
                    } else {
                        recyclerView.removeOnScrollListener(scrollListener);
                    }
                    // Clearing request here is what lets the scroll listener start loadMore.
                    request = null;
                    hideLoading();
                }
            }
        });
        request.postRequest();
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
        rankType = 0;
        rankTitle = null;
        footView = null;
        adapter = null;
        layoutManager = null;
        request = null;
    }

    @Override
    public int getLoadingViewParentId() {
        return R.id.fragment_ranking_list_root;
    }

    @Override
    public void onLoadingFail() {
        super.onLoadingFail();
        // Retrying after a failure shows the loading view again and reloads the first page from
        // offset 0.
        showLoading();
        loadData();
    }

    @Override
    public String setPagerName() {
        return "\u6392\u884c\u699c-\u5185\u9875Activity";
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only downward scrolls can trigger paging.
            if (dy > 0) {
                int visibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = adapter.getItemCount();
                // Loads when the last visible position is within two of the item count, e.g. with
                // 20 items, once position 18 is visible.
                if (visibleItem + 2 >= totalItemCount) {
                    if (request == null) {
                        footView.show();
                        loadMore();
                    }
                }
            }
        }
    };

    private void loadMore() {
        // The offset is the number of rows already held, e.g. 10 after the first page, asking for
        // rows 10 to 19.
        request = new ProtocolGetRankingList(this, rankType, dataList.size(), 10, new ProtocolBase.IProtocolListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (RankingActivity.this == null || RankingActivity.this.isFinishing()) {
                    return;
                }
                // A failed load-more ends paging for this screen: the listener is removed and a
                // toast is shown.
                footView.hide();
                recyclerView.removeOnScrollListener(scrollListener);
                ToastUtils.showShortToast(RankingActivity.this, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
                request = null;
            }

            @Override
            public void onSuccess(Object obj) {
                if (RankingActivity.this == null || RankingActivity.this.isFinishing()) {
                    return;
                }
                // The size before appending is the insert position, e.g. 10 existing rows plus 7
                // new gives notifyItemRangeInserted(10, 7).
                int lastSize = dataList.size();
                if (request.mDataList.size() > 0) {
                    dataList.addAll(request.mDataList);
                    adapter.notifyItemRangeInserted(lastSize, request.mDataList.size());
                }
                // A page shorter than 10 is the last one, so paging stops and a toast is shown.
                if (request.mDataList.size() < 10) {
                    recyclerView.removeOnScrollListener(scrollListener);
                    ToastUtils.showShortToast(RankingActivity.this, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
                }
                footView.hide();
                request = null;
            }
        });
        request.postRequest();
    }

    @Override
    public String getContentId() {
        return "";
    }
}
